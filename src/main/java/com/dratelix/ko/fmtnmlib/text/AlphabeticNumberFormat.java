package com.dratelix.ko.fmtnmlib.text;

import com.dratelix.ko.fmtnmlib.tools.defensive.Defensive;

import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;

/**
 * Singleton class extending Format for converting numbers
 * to an alphabetical representation, where upper case
 * values are assigned 1-26 A-Z, 27-702 AA-ZZ and so on
 */
public class AlphabeticNumberFormat extends Format {

	/**
	 * Class serial version
	 */
	private static final long serialVersionUID = -8433275216745531858L;

	/**
	 * Singleton instance
	 */
	private static final AlphabeticNumberFormat singleton = new AlphabeticNumberFormat();
	
	/**
	 * Returns an instance of basic alphabetic numeral format
	 *
	 * @return Basic instance of AlphabeticNumberFormat
	 */
	public static AlphabeticNumberFormat getInstance() {
		return singleton;
	}
	
	/**
	 * Private constructor
	 */
	private AlphabeticNumberFormat() {
		
	}
	
	/**
     * Formats a number to an alphabetic representation and appends the resulting text to the given string buffer.
     * The number must be greater than or equal to 1
     *
     * Examples:
     *		0 -> UnsupportedOperationException
     *      1 -> A
     *		2 -> B
     *		3 -> C
     *		...
     *		26 -> Z
     *		27 -> AA
     *		28 -> AB
     *		...
     *		42 -> AP
     *		...
     *		702 -> ZZ
     *		703 -> AAA
     *		704 -> AAB
     *		...
     *		18278 -> ZZZ
     * <br>
     * @param obj The object to format.  Must either be an Integer or Long
     * @param toAppendTo the buffer to which to append the result text
     * @param pos on input: an alignment field, if desired on output: the offsets of the alignment field.
     * @return the text buffer
     * @throws NullPointerException if obj null
     * @throws NullPointerException if toAppendTo null
     * @throws NullPointerException if pos null
     * @throws IllegalArgumentException if obj not integer or long
     * @throws UnsupportedOperationException if obj an integer or long < 1
     */	
	@Override	
	public StringBuffer format(Object obj, StringBuffer toAppendTo, FieldPosition pos) {
		Defensive.notNull(obj, "obj");
		Defensive.notNull(toAppendTo, "toAppendTo");
		Defensive.notNull(pos, "pos");
		long l;
		// Only Integer and Long are accepted. Other Number types, such as Short or BigInteger, are
		// rejected.
		if (obj instanceof Integer || obj instanceof Long) {
			if (obj instanceof Integer) {
				l = ((Integer)obj).longValue();
			} else {
				l = (Long)obj;
			}
		} else {
			throw new IllegalArgumentException("RomanNumeralFormat can only format integer or long values");
		}
		// pos is checked but never read or updated.
		return toAppendTo.append(toAlpha(l));
	}

	/**
	 * Not currently supported
	 * 
	 * @param source Not Supported
	 * @param pos not supported
	 * @return null
	 */
	@Override
	public Object parseObject(String source, ParsePosition pos) {
		// Returning null leaves pos unchanged, so the inherited Format.parseObject(String) reports
		// a ParseException.
		return null;
	}		

	/**
	 * Takes a number and converts it to an alphabetical representation, noting that no value less than 1 is supported
	 *
	 * @param l The number to convert
	 * @return An alphabetic representation of the number
	 * @throws UnsupportedOperationException if l less than 1
	 */
	private String toAlpha(long l) { 
		if (l < 1) {
			throw new UnsupportedOperationException("Cannot convert " + l + " to an alphabetic format");
		}
		StringBuilder alpha = new StringBuilder();
		// 65 is 'A', so 1 maps to 'A' and 26 maps to 'Z'.
		if (l <= 26) {
			alpha.append((char)(65L + l - 1));
		} else {
			// This is bijective base 26, with no zero digit. For 28: remainder 2 and quotient 1
			// give format(1) + 'B', which is "AB". For 52: remainder 0 and quotient 2 give
			// format(1) + 'Z', which is "AZ".
			long remainder = l % 26;
			long quotient = l / 26;
			if (remainder == 0) {
				// an exact multiple of 26 ends in Z, borrowing one from the quotient
				alpha.append(format(quotient - 1)).append('Z');
			} else {
				// l > 26 here, so the quotient passed to the recursion is at least 1. In the
				// remainder-zero branch l is at least 52, so quotient - 1 is also at least 1, and
				// the recursion never reaches the < 1 throw.
				alpha.append(format(quotient)).append((char)(65L + remainder - 1));
			}
		}
		return alpha.toString();
	}
}
