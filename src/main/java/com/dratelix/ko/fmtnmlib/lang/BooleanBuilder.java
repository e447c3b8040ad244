package com.dratelix.ko.fmtnmlib.lang;

import java.util.Arrays;
import java.util.List;

/**
 * Reads a boolean from text. Words such as "true", "yes", "y", "on" and "1" read as true,
 * and "false", "no", "n", "off" and "0" as false, ignoring case and surrounding whitespace.
 * Anything else, null included, gives the builder's default value.
 */
public final class BooleanBuilder {

	/**
	 * Text read as true
	 */
	private static final List<String> TRUE_VALUES = Arrays.asList("true", "t", "yes", "y", "on", "1");

	/**
	 * Text read as false
	 */
	private static final List<String> FALSE_VALUES = Arrays.asList("false", "f", "no", "n", "off", "0");

	/**
	 * Builder giving true for unrecognized text
	 */
	private static final BooleanBuilder defaultTrueValueInstance = new BooleanBuilder(true);

	/**
	 * Builder giving false for unrecognized text
	 */
	private static final BooleanBuilder defaultFalseValueInstance = new BooleanBuilder(false);

	/**
	 * Value given for unrecognized text
	 */
	private final boolean defaultValue;

	/**
	 * Reads text with the builder whose default value is true, so only a false word gives false.
	 *
	 * @param input The text to read, may be null
	 * @return false if input is a false word, true otherwise
	 */
	public static Boolean evaluateDefaultTrueValueBooleanBuilderInstance(String input) {
		return defaultTrueValueInstance.evaluate(input);
	}

	/**
	 * Reads text with the builder whose default value is false, so only a true word gives true.
	 *
	 * @param input The text to read, may be null
	 * @return true if input is a true word, false otherwise
	 */
	public static Boolean evaluateDefaultFalseValueBooleanBuilderInstance(String input) {
		return defaultFalseValueInstance.evaluate(input);
	}

	/**
	 * Constructor
	 * @param defaultValue The value given for unrecognized text
	 */
	private BooleanBuilder(boolean defaultValue) {
		this.defaultValue = defaultValue;
	}

	/**
	 * Reads a boolean from text.
	 *
	 * @param input The text to read, may be null
	 * @return The value the text names, or the default value
	 */
	private Boolean evaluate(String input) {
		if (input != null) {
			String word = input.trim().toLowerCase();
			if (TRUE_VALUES.contains(word)) {
				return Boolean.TRUE;
			}
			if (FALSE_VALUES.contains(word)) {
				return Boolean.FALSE;
			}
		}
		return Boolean.valueOf(defaultValue);
	}
}
