/*
 * Writes one option element for each enabled entry of a selection model. The options are tagged
 * alternately with the classes "even" and "odd", the option equal to the current value is marked
 * selected, and labels after the first index are indented with a non-breaking space.
 */
package com.dratelix.ko.fmtnmlib.tapestry.form;

import org.apache.tapestry.IMarkupWriter;
import org.apache.tapestry.IRequestCycle;
import org.apache.tapestry.form.IOptionRenderer;
import org.apache.tapestry.form.IPropertySelectionModel;

public class OddEvenOptionRenderer implements IOptionRenderer {

	public void renderOptions(IMarkupWriter writer, IRequestCycle cycle,
			IPropertySelectionModel model, Object value) {
		int count = model.getOptionCount();

		// The flag flips only when an option is written, so skipped disabled entries do not break
		// the alternation; the first written option is "even".
		boolean odd = false;
		for (int i = 0; i < count; i++) {
			// If the option *is* disabled, then we don't render it.
			if (model.isDisabled(i))
				continue;

			Object option = model.getOption(i);

			writer.begin("option");
			writer.attribute("value", model.getValue(i));
			writer.attribute("class", odd ? "odd" : "even");
			odd = !odd;

			if (isEqual(option, value))
				writer.attribute("selected", "selected");

			// Prefixes every option but the first with a non-breaking space.

			if (i > 0)
				writer.printRaw("&nbsp;");

			writer.print(model.getLabel(i));

			writer.end(); // OPTION

			writer.println();
		}
	}

	/**
	 * Two nulls or identical references match, a single null never does, otherwise equals decides.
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
