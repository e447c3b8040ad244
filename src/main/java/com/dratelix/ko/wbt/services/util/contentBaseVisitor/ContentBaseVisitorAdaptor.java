package com.dratelix.ko.wbt.services.util.contentBaseVisitor;

import com.dratelix.ko.wbt.domain.Content;
import com.dratelix.ko.wbt.domain.TestData;

/**
 * ContentBaseVisitorAdaptor acts as the default interface implementation for all usages of the visitor pattern. Due to
 * the fact that there are currently two subclasses of ContentBase ({@link TestData}, and {@link Content}) implemented,
 * the adaptor exists to remove code clutter. Visitors that only handle a single subclass of ContentBase can extend
 * the adaptor and override just the method they need.
 */
public class ContentBaseVisitorAdaptor implements ContentBaseVisitor {

	/**
	 * Both methods do nothing, so a subclass that overrides only one silently ignores the other
	 * ContentBase subclass.
	 */
	public void visit(final TestData testData) {}

	public void visit(final Content contentBase) {}

}
