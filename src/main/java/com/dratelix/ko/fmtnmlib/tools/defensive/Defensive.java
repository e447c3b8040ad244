package com.dratelix.ko.fmtnmlib.tools.defensive;

import java.util.Collection;

import org.apache.commons.lang.StringUtils;

/**
 * Argument checks for public entry points. A null value fails with
 * {@link NullPointerException}; any other broken rule fails with
 * {@link IllegalArgumentException}. Each message names the checked value.
 */
public final class Defensive {

	/**
	 * Private constructor
	 */
	private Defensive() {

	}

	/**
	 * Checks that a value is not null.
	 *
	 * @param value The value to check
	 * @param name The name of the value, used in the message
	 * @throws NullPointerException if value null
	 */
	public static void notNull(Object value, String name) {
		if (value == null) {
			throw new NullPointerException(name + " must not be null");
		}
	}

	/**
	 * Checks that an array holds at least one element.
	 *
	 * @param value The array to check
	 * @param name The name of the value, used in the message
	 * @throws NullPointerException if value null
	 * @throws IllegalArgumentException if value has no elements
	 */
	public static void notEmpty(Object[] value, String name) {
		notNull(value, name);
		if (value.length == 0) {
			throw new IllegalArgumentException(name + " must not be empty");
		}
	}

	/**
	 * Checks that a string holds something other than whitespace.
	 *
	 * @param value The string to check
	 * @param name The name of the value, used in the message
	 * @throws NullPointerException if value null
	 * @throws IllegalArgumentException if value empty or whitespace only
	 */
	public static void notBlank(String value, String name) {
		notNull(value, name);
		if (StringUtils.isBlank(value)) {
			throw new IllegalArgumentException(name + " must not be blank");
		}
	}

	/**
	 * Checks that a number is zero or more.
	 *
	 * @param value The number to check
	 * @param name The name of the value, used in the message
	 * @throws IllegalArgumentException if value below zero
	 */
	public static void notNegative(int value, String name) {
		if (value < 0) {
			throw new IllegalArgumentException(name + " must not be negative, was " + value);
		}
	}

	/**
	 * Checks that a number is zero or more.
	 *
	 * @param value The number to check
	 * @param name The name of the value, used in the message
	 * @throws NullPointerException if value null
	 * @throws IllegalArgumentException if value below zero
	 */
	public static void notNegative(Integer value, String name) {
		notNull(value, name);
		notNegative(value.intValue(), name);
	}

	/**
	 * Checks that a number is not zero.
	 *
	 * @param value The number to check
	 * @param name The name of the value, used in the message
	 * @throws NullPointerException if value null
	 * @throws IllegalArgumentException if value zero
	 */
	public static void notZero(Integer value, String name) {
		notNull(value, name);
		if (value.intValue() == 0) {
			throw new IllegalArgumentException(name + " must not be zero");
		}
	}

	/**
	 * Checks that two collections hold the same number of elements.
	 *
	 * @param first The first collection
	 * @param second The second collection
	 * @param firstName The name of the first collection, used in the message
	 * @param secondName The name of the second collection, used in the message
	 * @throws NullPointerException if either collection null
	 * @throws IllegalArgumentException if the sizes differ
	 */
	public static void sameSize(Collection<?> first, Collection<?> second, String firstName, String secondName) {
		notNull(first, firstName);
		notNull(second, secondName);
		if (first.size() != second.size()) {
			throw new IllegalArgumentException(firstName + " (" + first.size() + ") and " + secondName
					+ " (" + second.size() + ") must have the same size");
		}
	}

	/**
	 * Checks that a value is an instance of a type.
	 *
	 * @param value The value to check
	 * @param type The type the value must have
	 * @param name The name of the value, used in the message
	 * @throws NullPointerException if value null
	 * @throws IllegalArgumentException if value not an instance of type
	 */
	public static void instanceOf(Object value, Class<?> type, String name) {
		notNull(value, name);
		if (!type.isInstance(value)) {
			throw new IllegalArgumentException(name + " must be an instance of " + type.getName()
					+ ", was " + value.getClass().getName());
		}
	}
}
