/*
 * Callbacks a ContentBase calls from accept, one overload for each of its two concrete types.
 */
package com.dratelix.ko.wbt.services.util.contentBaseVisitor;

import com.dratelix.ko.wbt.domain.Content;
import com.dratelix.ko.wbt.domain.TestData;

public interface ContentBaseVisitor {

	public void visit(final TestData testData);

	public void visit(final Content content);

}
