/*
 * Offers every integer from the smaller to the larger constructor argument, inclusive, as a
 * selection list: option i is min + i, and its label and value are that number as text.
 */
package com.dratelix.ko.fmtnmlib.tapestry.form;

import org.apache.tapestry.form.IPropertySelectionModel;

public class IntegerRangePropertySelectionModel implements
		IPropertySelectionModel {

	private final Integer min;
	private final Integer max;

	public IntegerRangePropertySelectionModel(Integer min, Integer max) {
		super();

		// The arguments may come in either order; (5, 3) stores min 3 and max 5, giving 3 options
		// labelled "3", "4", "5".
		if (min < max) {
			this.min = min;
			this.max = max;
		} else {
			this.min = max;
			this.max = min;
		}
	}

	public String getLabel(int index) {
		return String.valueOf(min + index);
	}

	public Object getOption(int index) {
		return min + index;
	}

	public int getOptionCount() {
		return max - min + 1;
	}

	public String getValue(int index) {
		return String.valueOf(min + index);
	}

	public Object translateValue(String value) {
		return Integer.valueOf(value);
	}

	public boolean isDisabled(int index) {
		return false;
	}

}
