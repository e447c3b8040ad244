package com.dratelix.ko.fmtnmlib.collection;

import java.lang.reflect.InvocationTargetException;
import java.util.Collection;
import java.util.Iterator;

import org.apache.commons.beanutils.BeanUtils;

/**
 * Utility methods for Collections, complimentary to Apache Commons CollectionUtils
 */
public final class CollectionUtils {

	/**
	 * Glue between imploded values
	 */
	private static final String DEFAULT_GLUE = ", ";

	/**
	 * Private constructor
	 */
	private CollectionUtils() {

	}

	/**
	 * Tests whether a collection holds a string equal to the given one, ignoring case.
	 *
	 * @param col The strings to search
	 * @param value The string to look for, may be null
	 * @return true if col holds value, ignoring case
	 * @throws NullPointerException if col null
	 */
	public static boolean containsIgnoreCase(Collection<String> col, String value) {
		for (String s : col) {
			if (value == null ? s == null : value.equalsIgnoreCase(s)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Joins the given property of each bean in a collection, in iteration order. For example,
	 * beans whose property reads "a" and "b" give "a, b".
	 *
	 * @param col The beans
	 * @param property The name of the property to read from each bean
	 * @return The property values joined with ", "
	 * @throws IllegalAccessException
	 * @throws InvocationTargetException
	 * @throws NoSuchMethodException
	 * @throws NullPointerException if col null
	 */
	public static String implodeBeanCollection(Collection<?> col, String property) throws IllegalAccessException, InvocationTargetException, NoSuchMethodException {
		StringBuilder impl = new StringBuilder();
		for (Iterator<?> i = col.iterator(); i.hasNext(); ) {
			impl.append(BeanUtils.getProperty(i.next(), property));
			if (i.hasNext()) {
				impl.append(DEFAULT_GLUE);
			}
		}
		return impl.toString();
	}
}
