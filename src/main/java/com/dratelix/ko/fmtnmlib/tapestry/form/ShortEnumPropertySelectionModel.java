/*
 * Lists the constants of an enum type by name, with each option being its position as a Short; for
 * an enum {A, B}, index 1 has label "B", value "1" and option (short) 1.
 */
package com.dratelix.ko.fmtnmlib.tapestry.form;

import org.apache.tapestry.form.IPropertySelectionModel;

public final class ShortEnumPropertySelectionModel<T extends Enum<T>> implements IPropertySelectionModel {

	private final Class<T> enumType;

	public ShortEnumPropertySelectionModel(Class<T> enumType) {
		this.enumType = enumType;
	}

	public String getLabel(int index) {
		return enumType.getEnumConstants()[index].name();
	}

	public Object getOption(int index) {
		return Integer.valueOf(index).shortValue();
	}

	public int getOptionCount() {
		return enumType.getEnumConstants().length;
	}

	public String getValue(int index) {
		return String.valueOf(index);
	}

	/**
	 * Returns a Short, so a submitted value equals the Short options, whereas an Integer current
	 * value would not.
	 */
	public Object translateValue(String value) {
		return Short.parseShort(value);
	}
	
	public boolean isDisabled(int index) {
		return false;
	}
}
