package com.dratelix.ko.fmtnmlib.text;

import com.dratelix.ko.fmtnmlib.tools.defensive.Defensive;

import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;

/**
 * Singleton class extending Format for converting numbers to a textual representation
 */
public class TextualNumberFormat extends Format {

	/**
	 * Class serial version
	 */
	private static final long serialVersionUID = 3327941910328717960L;

	/**
	 * Singleton instance
	 */
	private static final TextualNumberFormat singleton = new TextualNumberFormat();
	
	/**
	 * Returns an instance of textual number format
	 *
	 * @return Basic instance of TextualNumberFormat
	 */
	public static TextualNumberFormat getInstance() {
		return singleton;
	}

	/**
	 * Number to words hash of base values,  where e.g. 0 maps to zero and so forth
	 */
	private static final String[] ONES = {
		  "zero","one","two", "three","four","five",
		  "six","seven","eight","nine","ten",
		  "eleven","twelve","thirteen","fourteen",
		  "fifteen","sixteen","seventeen","eighteen",
		  "nineteen"};

	/**
	 * Number to words of tens array, indexed by the tens digit minus one
	 */
	private static final String[] TENS = {
		  "",
		  "twenty",
		  "thirty", 
		  "forty", 
		  "fifty",
		  "sixty",
		  "seventy", 
		  "eighty", 
		  "ninety"};

	/**
	 * Values to have words appended to them
	 */
	private static final String[] SCALE = {
		  "hundred", // 10^2(10x10)
		  "thousand", // 10^3(10x10x10)
		  "million", // 10^6(10x10x10x10x10x10)
		  "billion", // 10^9(10x10x10x10x10x10x10x10x10)
		  "trillion", // 10^12(10x10x10x10x10x10x10x10x10x10x10x10)
		  "quadrillion", // 10^15
		  "quintillion"}; // 10^18
	
	
	
	/**
	 * Private constructor
	 */
	private TextualNumberFormat() {
		
	}
	
	/**
     * Formats a number to its textual representation and appends the resulting text to the given string buffer.
     * This works up to & including values of long.max_long; negatives are prefixed with "negative"
     * <p>
     * For example, 101 would become,<b>one hundred one</b> 
     * @param obj The object to format.  Must either be an Integer or Long
     * @param toAppendTo the buffer to which to append the result text
     * @param pos on input: an alignment field, if desired on output: the offsets of the alignment field.
     * @return the text buffer
     * @throws NullPointerException if obj null
     * @throws NullPointerException if toAppendTo null
     * @throws NullPointerException if pos null
     * @throws IllegalArgumentException if obj not integer or long
     */	
	@Override	
	public StringBuffer format(Object obj, StringBuffer toAppendTo, FieldPosition pos) {
		Defensive.notNull(obj, "obj");
		Defensive.notNull(toAppendTo, "toAppendTo");
		Defensive.notNull(pos, "pos");
		long l;
		if (obj instanceof Integer || obj instanceof Long) {
			if (obj instanceof Integer) {
				l = ((Integer)obj).longValue();
			} else {
				l = (Long)obj;
			}
		} else {
			throw new IllegalArgumentException("TextualNumberFormat can only format integer or long values");
		}
		return toAppendTo.append(asText(l));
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
		return null;
	}	
	
	/**
	 * Converts a long number to a textual representation, good for upto and including 9223372036854775807, the max long
	 * @param l The value to be converted
	 * @return The string representation 
	 */
	private String asText(long l) {
	  // Zero is handled here because the scale loop would append nothing for it.
	  if (l == 0) {
	     return ONES[ 0 ];
	  } else {
		// This is true once any word has been written in the loop, so later words get a leading
		// space. It starts false because "negative " already ends in a space.
		boolean wordWritten = false;
	    StringBuilder buf = new StringBuilder();
	    if (l < 0) {
	    	buf.append("negative ");
	        // Long.MIN_VALUE stays negative here, but read unsigned it is its own magnitude, which is
	        // why the loop below compares and divides unsigned.
	        l *= -1;
	     }
	     // The loop runs from the largest scale down. i = 0 uses factor 10^0 for the last three
	     // digits, and SCALE[i] for i >= 1 names 10^(3i). 1234567 gives "one million", then "two
	     // hundred thirty four thousand", then "five hundred sixty seven".
	     for (int i = SCALE.length - 1; i >= 0; i--) {
	        // Powers of ten up to 10^18 are exact in a double, so the cast loses nothing.
	        long scaleFactor = (long)Math.pow(10, (i * 3));
	        if (Long.compareUnsigned(l, scaleFactor) >= 0) {
	            // get the amount of this scale factor
	            int scaleAmount = (int)Long.divideUnsigned(l, scaleFactor);
	            if (scaleAmount >= 100) {
	               // This is the hundreds digit within the current three-digit group. 101 gives
	               // "one hundred", and then " one" from the units step.
	               buf.append(wordWritten?" ":"").append(ONES[scaleAmount / 100]).append(' ').append(SCALE[ 0 ]);
	               scaleAmount %= 100;
	               wordWritten = true;
	            }
	            if (scaleAmount >= 20) {
					// TENS is indexed by the tens digit minus one, so 45 uses TENS[3], "forty".
					// Its empty entry is unreachable because scaleAmount is at least 20 here.
					buf.append(wordWritten?" ":"").append(TENS[(scaleAmount / 10)-1]);
					scaleAmount %= 10;
	                wordWritten = true;
	            }
	            // Values 1 to 19 come straight from ONES, and no hyphen is added, so 45 reads
	            // "forty five".
	            if (scaleAmount >= 1) {
					buf.append(wordWritten?" ":"").append(ONES[scaleAmount]);
	                wordWritten = true;
	            }
	            // The last group (i = 0) gets no scale word.
	            if (i != 0) {
	               buf.append(' ').append(SCALE[i]);
	            }
	            l = Long.remainderUnsigned(l, scaleFactor);
	        }
	    }
	    return buf.toString();
	  }
	}
}
