package com.dratelix.ko.wbt.services.util.contentBaseVisitor;

import com.dratelix.ko.wbt.domain.Content;
import com.dratelix.ko.wbt.domain.ContentBase;
import com.dratelix.ko.wbt.domain.Navigation;
import com.dratelix.ko.wbt.domain.TestData;

/**
 * Returns an editable {@link ContentBase} corresponding to the passed in navigation. It should be used if the
 * ContentBase object is going to be modified.
 */
public class ContentBaseVisitorEditExtractor implements ContentBaseVisitor {

	private ContentBase content;

	/**
	 * Uses the passed in navigation's delta ContentBase if there is one, otherwise a copy of the current
	 * ContentBase.
	 * 
	 * @param nav : Navigation object from which the ContentBase will be taken.
	 */
	public ContentBaseVisitorEditExtractor(final Navigation nav) {
		// An existing delta is handed out as is, so edits go straight into it; otherwise the
		// current value is copied, leaving it unchanged. With neither, the content stays null.
		if (nav.getNullSafeContent().getDeltaValue() != null) {
			nav.getNullSafeContent().getDeltaValue().accept(this);
		}
		else if (nav.getNullSafeContent().getValue() != null) {
			nav.getNullSafeContent().getValue().copy().accept(this);
		}
	}

	public void visit(final TestData data) {
		setContent(data);
	}

	public void visit(final Content content) {
		setContent(content);
	}

	public ContentBase getContent() {
		return this.content;
	}

	public void setContent(final ContentBase content) {
		this.content = content;
	}
}
