package com.dratelix.ko.wbt.services.util.domContentWorkers;

/**
 * The Static Validator is used to validate the attribute value against a known set of values.
 */
public class StaticValidator extends AbstractNullCheckingAttributeValidator {

	private String[] allowedValues;

	/**
	 * Initialize the validator with the set of allowable values.
	 * @param values : Set of values to allow as valid for the given Node attribute.
	 */
	public StaticValidator(String[] values) {
		this.allowedValues = values;
	}

	@Override
	protected boolean processAttributeValue(String attrValue) {
		boolean value = false;
		// Exact, case-sensitive match; an empty allowedValues array rejects every value, and a
		// null one throws NullPointerException.
		for (String values : this.allowedValues) {
			if (attrValue.equals(values)) {
				value = true;
			}
		}
		return value;
	}

}
