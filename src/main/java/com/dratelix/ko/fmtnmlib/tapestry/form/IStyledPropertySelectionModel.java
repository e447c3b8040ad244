package com.dratelix.ko.fmtnmlib.tapestry.form;

import org.apache.tapestry.form.IPropertySelectionModel;

/**
 * A property selection model that also gives a CSS style for each option. The
 * {@link StyledOptionRenderer} writes it as the option's style attribute.
 */
public interface IStyledPropertySelectionModel extends IPropertySelectionModel {

	/**
	 * Returns the CSS style of an option.
	 *
	 * @param index The option index
	 * @return The style for the option at index
	 */
	String getStyle(int index);

}
