/*
 * Unit tests for three small counters, each driven through getNext, getPrevious and getCurrent,
 * checking where each one starts, how far it steps and how it wraps or alternates.
 */
package com.dratelix.ko.fmtnmlib.tools.beans.counting;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CountersTest {

	@Test
	public void cyclicCounterWrapsBothWays() {
		// On a fresh counter getPrevious gives the last element, "c", and getNext then wraps to
		// the first. getNext after "c" wraps to "a" again, and getCurrent returns whatever the
		// last step returned.
		CyclicCounter<String> counter = new CyclicCounter<String>(new String[] { "a", "b", "c" });
		assertEquals("c", counter.getPrevious());
		assertEquals("a", counter.getNext());
		assertEquals("b", counter.getNext());
		assertEquals("c", counter.getNext());
		assertEquals("a", counter.getNext());
		assertEquals("a", counter.getCurrent());
	}

	@Test
	public void numericCounterStepsFromItsStart() {
		// Start 10 and step 5: two steps forward give 15 and 20, and one step back gives 15. The
		// no-argument counter's first step gives 1.
		NumericCounter counter = new NumericCounter(10L, 5L);
		assertEquals(Long.valueOf(15), counter.getNext());
		assertEquals(Long.valueOf(20), counter.getNext());
		assertEquals(Long.valueOf(15), counter.getPrevious());
		assertEquals(Long.valueOf(1), new NumericCounter().getNext());
	}

	@Test
	public void oddEvenCounterAlternates() {
		// The counter starts on "even", and each step in either direction flips it, so getPrevious
		// after landing on "even" gives "odd".
		OddEvenCounter counter = new OddEvenCounter();
		assertEquals("even", counter.getCurrent());
		assertEquals("odd", counter.getNext());
		assertEquals("odd", counter.getCurrent());
		assertEquals("even", counter.getNext());
		assertEquals("odd", counter.getPrevious());
	}
}
