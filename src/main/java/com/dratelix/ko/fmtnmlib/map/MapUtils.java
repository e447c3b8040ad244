package com.dratelix.ko.fmtnmlib.map;

import com.dratelix.ko.fmtnmlib.tools.defensive.Defensive;

import java.lang.reflect.InvocationTargetException;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.beanutils.PropertyUtils;

/**
 * Utility methods for Maps, complimentary to Apache Commons MapUtils
 */
public final class MapUtils {

	/**
	 * Default implode separator
	 */
	public static final String DEFAULT_SEPERATOR = ":";
	
	/**
	 * Default implode glue
	 */
	public static final String DEFAULT_GLUE = ", ";
	
	/**
	 * Private constructor
	 */
	private MapUtils() {
	
	}

	/**
	 * Construct a map of key value pairs from a collection of objects 
	 * where in a property with a given name contains the key to the map.
	 *
	 * @param <T> The type of the key to the map
	 * @param <S> The type of the value to the map
	 * @param property The name of the property to use as the key
	 * @param col The collection with which to construct the map
	 * @return A map allow direct access by property to underlying collection
	 * @throws IllegalAccessException 
	 * @throws InvocationTargetException 
	 * @throws NoSuchMethodException 
	 * @throws NullPointerException if property null
	 * @throws NullPointerException if col null
	 */
	public static <T, S> Map<T, S> constructMapOnProperty (String property, Collection<S> col) throws IllegalAccessException, InvocationTargetException, NoSuchMethodException {
		// Both arguments are checked before the map is built, so a null fails at once even when
		// the collection is empty.
		Defensive.notNull(property, "property");
		Defensive.notNull(col, "collection");
		Map<T, S> map = new HashMap<T, S>();
		// Elements that share a key value overwrite each other, and the last one iterated wins.
		// The map can therefore hold fewer entries than col has elements.
		for (S s : col) {
			// The cast is unchecked, so a property of a different type than T only fails later,
			// when the caller reads a key as T.
			@SuppressWarnings("unchecked")
			T t = (T)PropertyUtils.getProperty(s, property);
			map.put(t, s);
		}
		return map;
	}
	
	
	/**
	 * Construct a map of key value pairs from a collection of objects 
	 * where in a property with a given name contains the key to the map.
	 *
	 * @param <T> The type of the value to the map
	 * @param property The name of the property to use as the key
	 * @param col The collection with which to construct the map
	 * @param toLowerCase lowercase the key representation
	 * @return A map allow direct access by property to underlying collection
	 * @throws IllegalAccessException 
	 * @throws InvocationTargetException 
	 * @throws NoSuchMethodException 
	 * @throws NullPointerException if property null
	 * @throws NullPointerException if col null
	 */
	public static <T> Map<String, T> constructMapOnPropertyAsString (String property, Collection<T> col, boolean toLowerCase) throws IllegalAccessException, InvocationTargetException, NoSuchMethodException {
		Defensive.notNull(property, "property");
		Defensive.notNull(col, "collection");
		Map<String, T> map = new HashMap<String, T>();
		for (T t : col) {
			String key = BeanUtils.getProperty(t, property);
			// Lowercasing uses the default locale, and keys that differ only in case (e.g. "Bob"
			// and "bob") collapse into one entry, with the later element winning.
			if (toLowerCase) {
				map.put(key.toLowerCase(), t);
			} else {
				map.put(key, t);
			}
		}
		return map;
	}	

	/**
	 * Extract vertical pairs of a map in implode form.  This method calls
	 * implode(map, separator, glue) using default implode separator
	 * and glue values.
	 *
	 * @param <T> The type of the key to the map
	 * @param <S> The type of the value to the map
	 * @param ofMap The map to implode
	 * @return String format of key, value pairs of map
	 * @throws NullPointerException if ofMap null
	 * @throws NullPointerException if separator null
	 * @throws NullPointerException if glue null
	 */
	public static <T, S> String implode(Map<T, S> ofMap) {
		return implode(ofMap, DEFAULT_SEPERATOR, DEFAULT_GLUE);
	}
	
	/**
	 * Extract vertical pairs of a map in implode form.
	 *
	 * @param <T> The type of the key to the map
	 * @param <S> The type of the value to the map
	 * @param separator The string to separate the key and value 
	 * @param glue The string to join key value pairs
	 * @param ofMap The map to implode
	 * @return String format of key, value pairs of map
	 * @throws NullPointerException if ofMap null
	 * @throws NullPointerException if separator null
	 * @throws NullPointerException if glue null
	 */
	public static <T, S> String implode(Map<T, S> ofMap, String separator, String glue) {
		// ofMap has no explicit check, but entrySet() on null throws NullPointerException. A null
		// key or value also throws, from toString().
		Defensive.notNull(separator, "separator");
		Defensive.notNull(glue, "glue");
		StringBuilder impl = new StringBuilder();
		// The pair order follows the map's iteration order. With the defaults, a map iterating a=1
		// then b=2 gives "a:1, b:2".
		for (Iterator<Map.Entry<T, S>> i = ofMap.entrySet().iterator(); i.hasNext(); ) {
			Map.Entry<T, S> me = i.next();
			impl.append(me.getKey().toString())
				.append(separator)
				.append(me.getValue().toString());
			// Glue goes only between pairs, so there is no trailing glue and an empty map gives
			// "".
			if (i.hasNext()) {
				impl.append(glue);
			}
		}
		return impl.toString();
	}
	
	/**
	 * Invert a map by swapping keys with values, keeping in mind as 
	 * might be the case that values may not be unique.
	 *
	 * @param <S> The type of the key to the submitted map
	 * @param <T> The type of the value to the submitted map
	 * @param map The map to invert
	 * @return A map of inverted values to keys
	 * @throws NullPointerException if map null
	 */
	public static <S, T> Map<T, S> invert(Map<S, T> map) {
		Defensive.notNull(map, "map");
		Map<T, S> inverted = new HashMap<T, S>();
		// When several keys share one value, the key iterated last wins. The result can be smaller
		// than the input, and for a HashMap which key survives is unspecified.
		for (Map.Entry<S, T> e : map.entrySet()) {
			inverted.put(e.getValue(), e.getKey());
		}
		return inverted;
	}	
}
