package com.dratelix.ko.fmtnmlib.lang;

import org.apache.commons.lang.StringUtils;

/**
 * String formatting helpers, complimentary to Apache Commons StringUtils
 */
public final class StringFormattingUtils {

	/**
	 * Private constructor
	 */
	private StringFormattingUtils() {

	}

	/**
	 * Removes one trailing separator, the first of the given ones the value ends with. For
	 * example "Jr." with "." and "," gives "Jr".
	 *
	 * @param value The string to chomp, may be null
	 * @param separators The endings to remove
	 * @return value without its trailing separator, or value if it ends with none
	 */
	public static String chompAny(String value, String[] separators) {
		if (value == null) {
			return null;
		}
		for (String separator : separators) {
			if (StringUtils.isNotEmpty(separator) && value.endsWith(separator)) {
				return value.substring(0, value.length() - separator.length());
			}
		}
		return value;
	}
}
