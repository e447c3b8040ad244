/*
 * Tests how SSN keeps digits (nine digits, or a last-four fallback, and null otherwise) and how
 * Gender.parseGender reads words, abbreviations and each constant's own text.
 */
package com.dratelix.ko.fmtnmlib.types.person;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class SSNAndGenderTest {

	@Test
	public void ssnKeepsNineOrFourDigits() {
		// Non-digits are stripped, so nine digits remain, and they are formatted as 3-2-4.
		SSN full = new SSN("123 45 6789");
		assertEquals("123456789", full.getSSN());
		assertEquals("123-45-6789", full.getFormatted());
		assertEquals("6789", full.getTruncated());

		// Four digits are kept as a last four, and both the formatted and truncated forms give
		// just those digits.
		SSN lastFour = new SSN("x6789");
		assertEquals("6789", lastFour.getFormatted());
		assertEquals("6789", lastFour.getTruncated());

		// Five digits fit neither form, so the value becomes null and formatting gives an empty
		// string.
		full.setSSN("12-345");
		assertNull(full.getSSN());
		assertEquals("", full.getFormatted());
	}

	@Test
	public void genderParsesWordsAndAbbreviations() {
		assertEquals(Gender.MALE, Gender.parseGender(" MALE "));
		assertEquals(Gender.FEMALE, Gender.parseGender("girl"));
		// Input it cannot read gives UNSPECIFIED, not null.
		assertEquals(Gender.UNSPECIFIED, Gender.parseGender("?"));
		for (Gender gender : Gender.values()) {
			assertEquals(gender, Gender.parseGender(gender.toString()));
		}
		// The three-argument toString picks one string by gender, and FEMALE picks the first here.
		assertEquals("Mrs", Gender.FEMALE.toString("Mrs", "Mr", ""));
	}
}
