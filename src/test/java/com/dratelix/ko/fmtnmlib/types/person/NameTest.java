/*
 * Tests that Name normalizes each part as it is set (capitalization, trailing punctuation, title
 * and suffix words) and treats blank parts as absent. It also tests that ${...} templates and
 * toString render the parts without doubled spaces or stray separators.
 */
package com.dratelix.ko.fmtnmlib.types.person;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

public class NameTest {

	@Test
	public void partsAreNormalizedWhenSet() {
		// Parts are trimmed. "doctor" becomes the title "Dr", "jr." becomes "Jr", and trailing
		// periods and commas are dropped. The all-caps first name is recapitalized, while the
		// lower-case middle initial and the mixed-case surname keep their case.
		Name name = new Name(" doctor ", "JOHN", "q.", "McDonald,", "jr.");
		assertEquals("Dr", name.getTitle());
		assertEquals("John", name.getFirst());
		assertEquals("q", name.getMiddle());
		assertEquals("McDonald", name.getSurname());
		assertEquals("Jr", name.getSuffix());
		assertEquals("III", new Name(null, "a", null, "b", "the third").getSuffix());
		assertEquals("Esq", new Name(null, "a", null, "b", "Esq").getSuffix());
		// A blank part is stored as null. In equals a blank part matches a null one, and "JANE"
		// matches "Jane".
		assertNull(new Name("  ", "x", "y").getFirst());
		assertEquals(new Name("JANE", null, "ROE"), new Name("Jane", "", "Roe"));
	}

	@Test
	public void formatsAndPrintsWithoutGaps() {
		Name name = new Name("Jane", null, "Roe");
		// The missing middle name takes its space with it, giving "Jane Roe". ${x.} gives an
		// initial with a period, or nothing when the part is absent.
		assertEquals("Jane Roe", name.format("${first} ${middle} ${surname}"));
		assertEquals("R., J.", name.format("${s.}, ${f.}${m.}"));
		assertEquals("Roe, Jane", name.toString());

		Name full = new Name("dr", "John", "Quincy", "Public", "2nd");
		// Title, surname and suffix go before the comma, and the first name and middle initial
		// after it. "2nd" is normalized to "II".
		assertEquals("Dr Public II, John Q.", full.toString());
		assertEquals("Dr John Q. Public II", full.getFriendlyName());
		assertEquals("JQP", full.format("${f}${m}${s}"));
	}

	@Test
	public void formatRefusesNullTemplate() {
		try {
			new Name().format(null);
			fail("a null template must be refused");
		} catch (NullPointerException expected) {
			// The exception's message must mention the format argument.
			assertTrue(expected.getMessage().contains("format"));
		}
	}
}
