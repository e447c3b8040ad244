package com.dratelix.ko.fmtnmlib.lang;

/**
 * String searches on any {@link CharSequence}, such as a {@link StringBuilder} that is still
 * being filled, without copying it to a String first.
 */
public final class CharSequenceUtils {

	/**
	 * Private constructor
	 */
	private CharSequenceUtils() {

	}

	/**
	 * Tests whether a sequence ends with the given text.
	 *
	 * @param sequence The sequence to test
	 * @param suffix The text looked for at the end
	 * @return true if sequence ends with suffix
	 */
	public static boolean endsWith(CharSequence sequence, String suffix) {
		return regionMatches(sequence, sequence.length() - suffix.length(), suffix);
	}

	/**
	 * Tests whether a sequence starts with the given text.
	 *
	 * @param sequence The sequence to test
	 * @param prefix The text looked for at the start
	 * @return true if sequence starts with prefix
	 */
	public static boolean startsWith(CharSequence sequence, String prefix) {
		return regionMatches(sequence, 0, prefix);
	}

	/**
	 * Returns the part of a sequence before the last occurrence of the given text. For example
	 * "a,b\r\n" before "\r\n" gives "a,b".
	 *
	 * @param sequence The sequence to cut
	 * @param separator The text to look for
	 * @return The part before the last separator, or the whole sequence if separator is absent
	 */
	public static CharSequence subsequenceBeforeLast(CharSequence sequence, String separator) {
		int index = lastIndexOf(sequence, separator);
		return index < 0 ? sequence : sequence.subSequence(0, index);
	}

	/**
	 * Returns the part of a sequence after the first occurrence of the given text. For example
	 * "\"x,y\"" after "\"" gives "x,y\"".
	 *
	 * @param sequence The sequence to cut
	 * @param separator The text to look for
	 * @return The part after the first separator, or an empty sequence if separator is absent
	 */
	public static CharSequence subsequenceAfter(CharSequence sequence, String separator) {
		int index = indexOf(sequence, separator, 0);
		return index < 0 ? "" : sequence.subSequence(index + separator.length(), sequence.length());
	}

	/**
	 * Replaces every occurrence of the given text, scanning from left to right. For example
	 * "a\"\"b" with "\"\"" replaced by "\"" gives "a\"b".
	 *
	 * @param sequence The sequence to search
	 * @param search The text to replace
	 * @param replacement The text put in its place
	 * @return A new sequence with the replacements made
	 */
	public static CharSequence replace(CharSequence sequence, String search, String replacement) {
		if (search.length() == 0) {
			return sequence;
		}
		StringBuilder result = new StringBuilder(sequence.length());
		int start = 0;
		int index;
		while ((index = indexOf(sequence, search, start)) >= 0) {
			result.append(sequence, start, index).append(replacement);
			start = index + search.length();
		}
		result.append(sequence, start, sequence.length());
		return result;
	}

	private static boolean regionMatches(CharSequence sequence, int offset, String text) {
		if (offset < 0 || offset + text.length() > sequence.length()) {
			return false;
		}
		for (int i = 0; i < text.length(); i++) {
			if (sequence.charAt(offset + i) != text.charAt(i)) {
				return false;
			}
		}
		return true;
	}

	private static int indexOf(CharSequence sequence, String text, int from) {
		for (int i = from; i + text.length() <= sequence.length(); i++) {
			if (regionMatches(sequence, i, text)) {
				return i;
			}
		}
		return -1;
	}

	private static int lastIndexOf(CharSequence sequence, String text) {
		for (int i = sequence.length() - text.length(); i >= 0; i--) {
			if (regionMatches(sequence, i, text)) {
				return i;
			}
		}
		return -1;
	}
}
