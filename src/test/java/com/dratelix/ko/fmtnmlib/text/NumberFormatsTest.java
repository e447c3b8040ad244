/*
 * Checks AlphabeticNumberFormat and TextualNumberFormat through the Format interface, including
 * the values each one refuses.
 */
package com.dratelix.ko.fmtnmlib.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.text.Format;

import org.junit.Test;

/**
 * The number formats as pages use them, through Format.format.
 */
public class NumberFormatsTest {

	@Test
	public void alphabeticFormatCountsInLetters() {
		Format format = AlphabeticNumberFormat.getInstance();
		// Letters count in bijective base 26, with no zero digit: 27 is AA, 52 is 26 + 26 so AZ,
		// 702 is 26 × 26 + 26 so ZZ, and 703 rolls over to AAA; Long values are accepted too.
		assertEquals("A", format.format(1));
		assertEquals("Z", format.format(26));
		assertEquals("AA", format.format(27));
		assertEquals("AZ", format.format(52L));
		assertEquals("ZZ", format.format(702));
		assertEquals("AAA", format.format(703));
	}

	@Test
	public void textualFormatSpellsNumbers() {
		Format format = TextualNumberFormat.getInstance();
		assertEquals("zero", format.format(0));
		// Negatives take a negative prefix, and no and is inserted. Groups of three digits take
		// billion, million and thousand, and zero groups are skipped, as 3000000019 shows.
		assertEquals("negative forty five", format.format(-45));
		assertEquals("one hundred ten", format.format(110));
		assertEquals("one million two hundred thirty four thousand five hundred sixty seven", format.format(1234567));
		assertEquals("three billion nineteen", format.format(3000000019L));
	}

	@Test
	public void formatsRefuseValuesTheyCannotWrite() {
		try {
			// Zero has no letter form and is refused with UnsupportedOperationException.
			AlphabeticNumberFormat.getInstance().format(0);
			fail("there is no letter for zero");
		} catch (UnsupportedOperationException expected) {
			// documented
		}
		try {
			// A double is refused, since only Integer and Long values are spelled out.
			TextualNumberFormat.getInstance().format(1.5d);
			fail("only integer and long values are formatted");
		} catch (IllegalArgumentException expected) {
			// documented
		}
		try {
			// The null check names the parameter obj.
			TextualNumberFormat.getInstance().format(null);
			fail("null must be refused");
		} catch (NullPointerException expected) {
			assertTrue(expected.getMessage().contains("obj"));
		}
	}
}
