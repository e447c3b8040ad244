package com.dratelix.ko.fmtnmlib.tools.defensive;

import org.apache.commons.lang.StringUtils;

/**
 * Replacements for missing values.
 */
public final class Defaults {

	/**
	 * Private constructor
	 */
	private Defaults() {

	}

	/**
	 * Returns the value, or an empty string when the value is null or whitespace only.
	 *
	 * @param value The string to check
	 * @return value, or "" if value is blank
	 */
	public static String emptyIfBlank(String value) {
		return StringUtils.isBlank(value) ? "" : value;
	}
}
