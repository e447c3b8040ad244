package com.dratelix.ko.wbt.services.util.contentBaseVisitor;

import com.dratelix.ko.wbt.domain.Content;
import com.dratelix.ko.wbt.domain.Navigation;
import com.dratelix.ko.wbt.domain.TestData;

/**
 * Returns either a {@link Content} object or a {@link TestData} object from the given {@link Navigation} object. The
 * boolean flag (<code>showWorkingImage</code>) determines whether the delta objects are used, or the actual
 * {@link ContentBase} object is acted. This is not to be used if the {@link ContentBase} is going to be modified, copies
 * are not created in this process. The {@link ContentBaseVisitorEditExtractor} class should be used if the object is
 * going to be modified.
 * <p>
 * This visitor should be considered for use anytime a class implementing the {@link ContentBaseVisitor} interface only
 * handles a single subclass, see {@link ContentBaseVisitorAdaptor} for informaton about removing un-needed code
 * clutter.
 * </p>
 */
public class ContentBaseVisitorResolvingExtractor implements ContentBaseVisitor {

	private Content content;

	private TestData test;

	public ContentBaseVisitorResolvingExtractor(final Navigation nav, final boolean showWorkingImage) {
		// An existing delta is ignored unless showWorkingImage is true.
		if ((showWorkingImage) && (nav.getNullSafeContent().getDeltaValue() != null)) {
			nav.getNullSafeContent().getDeltaValue().accept(this);
		}
		else if (nav.getNullSafeContent().getValue() != null) {
			nav.getNullSafeContent().getValue().accept(this);
		}
	}

	public void visit(final TestData data) {
		setTest(data);
	}

	public void visit(final Content content) {
		setContent(content);
	}

	public Content getContent() {
		return this.content;
	}

	public void setContent(final Content content) {
		this.content = content;
	}

	/**
	 * A null content means the visited object was not a Content or nothing was visited.
	 */
	public boolean isContent() {
		return this.content != null;
	}

	public TestData getTest() {
		return this.test;
	}

	public void setTest(final TestData test) {
		this.test = test;
	}

	public boolean isTest() {
		return this.test != null;
	}
}
