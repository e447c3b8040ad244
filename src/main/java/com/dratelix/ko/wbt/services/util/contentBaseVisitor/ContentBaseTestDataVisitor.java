/*
 * Checks whether a navigation's current value, never its delta, is test data; the constructor
 * hands itself to accept, and only the TestData visit stores it.
 */
package com.dratelix.ko.wbt.services.util.contentBaseVisitor;

import com.dratelix.ko.wbt.domain.Navigation;
import com.dratelix.ko.wbt.domain.TestData;

public class ContentBaseTestDataVisitor extends ContentBaseVisitorAdaptor {

	private TestData data = null;

	public ContentBaseTestDataVisitor(final Navigation nav) {
		if (nav.getNullSafeContent().getValue() != null) {
			nav.getNullSafeContent().getValue().accept(this);
		}
	}

	@Override
	public void visit(final TestData data) {
		this.data = data;
	}

	public TestData getTest() {
		return this.data;
	}

	/**
	 * False for Content or no value.
	 */
	public boolean isTest() {
		return this.data != null;
	}

}
