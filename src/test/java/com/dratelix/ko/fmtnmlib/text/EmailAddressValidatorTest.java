/*
 * Checks EmailAddressValidator with and without a list of allowed domains. Without a list, any
 * well-formed address passes, including one with a display name and the address in angle brackets.
 * With a list, only an exact domain match passes, with case ignored.
 */
package com.dratelix.ko.fmtnmlib.text;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

public class EmailAddressValidatorTest {

	@Test
	public void anyDomainIsAcceptedWithoutAList() {
		EmailAddressValidator validator = new EmailAddressValidator();
		assertTrue(validator.isValid("jane.doe@example.com"));
		assertTrue(validator.isValid("Jane Doe <jane@example.com>"));
		assertFalse(validator.isValid("  "));
		assertFalse(validator.isValid("jane@"));
		assertFalse(validator.isValid("no address"));
	}

	@Test
	public void listedDomainsMatchExactlyIgnoringCase() {
		EmailAddressValidator validator = new EmailAddressValidator(Arrays.asList("example.com"));
		assertTrue(validator.isValid("jane@EXAMPLE.com"));
		assertFalse(validator.isValid("jane@mail.example.com"));
		// A subdomain of a listed domain fails, and an empty list accepts no address at all,
		// unlike having no list.
		assertFalse(new EmailAddressValidator(Collections.<String>emptyList()).isValid("jane@example.com"));
	}
}
