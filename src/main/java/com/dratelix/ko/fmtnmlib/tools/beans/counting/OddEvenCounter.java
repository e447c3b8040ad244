package com.dratelix.ko.fmtnmlib.tools.beans.counting;

/**
 * Implementation of the ICounter interface that
 * simply, alternates between two string implementing odd and even
 */
public class OddEvenCounter implements ICounter {

	/**
	 * Default odd string value
	 */
	private static final String DEFAULT_ODD_STRING = "odd";
	
	/**
	 * Default even string value
	 */
	private static final String DEFAULT_EVEN_STRING = "even";
	
	/**
	 * String representing odd number
	 */
	private final String oddString;
	
	/**
	 * String representing even number
	 */
	private final String evenString;
	
	/**
	 * Boolean variable storing the state of the counter
	 */
	private boolean odd = false;
	
	/**
	 * Default constructor using default odd/even strings
	 */
	public OddEvenCounter () {
		this.oddString = DEFAULT_ODD_STRING;
		this.evenString = DEFAULT_EVEN_STRING;
	}
	
	/**
	 * Constructor setting the odd and even values to that of the
	 * passed parameters
	 *
	 * @param odd The representation of odd
	 * @param even The representation of even
	 */
	public OddEvenCounter(String odd, String even) {
		this.oddString = odd;
		this.evenString = even;
	}
	
	/**
	 * @see com.dratelix.ko.fmtnmlib.tools.beans.counting.ICounter#getNext()
	 */
	@Override
	public String getNext() {
		// odd records whether oddString was the last value returned. It starts false, so the
		// sequence is oddString, evenString, oddString, and so on.
		String next = (odd ? evenString : oddString);
		odd = !odd;
		return next;
	}

	/**
	 * @see com.dratelix.ko.fmtnmlib.tools.beans.counting.ICounter#getPrevious()
	 */
	@Override
	public String getPrevious() {
		// With only two states, stepping back gives the same value as stepping forward, so this
		// only toggles.
		return this.getNext();
	}
	
	/**
	 * Checks if the current value is odd
	 *
	 * @return true if odd, false otherwise
	 */
	public boolean isOdd() {
		return odd;
	}
	
	/**
	 * Sets the state of the counter 
	 * false for even
	 * true for odd
	 *
	 * @param odd The value of the odd or even state
	 */
	public void setOdd(boolean odd) {
		// Setting true makes the next getNext return evenString and makes getCurrent return
		// oddString.
		this.odd = odd;
	}

	/**@see com.dratelix.ko.fmtnmlib.tools.beans.counting.ICounter#getCurrent()*/
	@Override
	public Object getCurrent() {
		// This returns the value the last getNext produced. Before any call it returns evenString.
		return odd ? oddString : evenString ;
	}
}
