/*
 * Renders each enabled entry of a selection model as an option element and marks the one equal to
 * the current value as selected. When the model implements IStyledPropertySelectionModel, each
 * option also gets the style that model gives for its index.
 */
package com.dratelix.ko.fmtnmlib.tapestry.form;

import org.apache.tapestry.IMarkupWriter;
import org.apache.tapestry.IRequestCycle;
import org.apache.tapestry.form.IOptionRenderer;
import org.apache.tapestry.form.IPropertySelectionModel;

public class StyledOptionRenderer implements IOptionRenderer {

	public void renderOptions(IMarkupWriter writer, IRequestCycle cycle,
			IPropertySelectionModel model, Object value) {
		int count = model.getOptionCount();
		// Checked once before the loop; the cast inside the loop depends on this flag.
		boolean isStyledModel = model instanceof IStyledPropertySelectionModel;
		for (int i = 0; i < count; i++) {
			// If the option *is* disabled, then we don't render it.
			if (model.isDisabled(i))
				continue;
			Object option = model.getOption(i);
			writer.begin("option");
			if (isStyledModel) {
				IStyledPropertySelectionModel styledModel = (IStyledPropertySelectionModel) model;
				writer.appendAttribute("style", styledModel.getStyle(i));
			}
			writer.attribute("value", model.getValue(i));
			if (isEqual(option, value))
				writer.attribute("selected", "selected");
			// Prints an extra line feed on all but the first option.
			if (i > 0)
				writer.printRaw("\n");
			writer.print(model.getLabel(i));
			writer.end(); // OPTION
			writer.println();
		}
	}

	/**
	 * Identical references or two nulls match, a single null never does, and otherwise equals
	 * decides, so a null model option can be selected by a null current value.
	 */
	protected boolean isEqual(Object left, Object right) {
		// Simple cases ...
		if (left == right)
			return true;

		if ((left == null) || (right == null))
			return false;
		return left.equals(right);
	}

}
