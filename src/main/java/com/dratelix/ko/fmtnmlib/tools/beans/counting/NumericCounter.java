package com.dratelix.ko.fmtnmlib.tools.beans.counting;

/**
 * Counter implementation for iterating through numerical values
 */
public class NumericCounter implements ICounter {

	/**
	 * Current value
	 */
	private Long currentValue;
	
	/**
	 * Incrementing/Decrementing step size
	 */
	private Long step;
	
	/**
	 * Constructor with step of 1 and initialing value of 0
	 */
	public NumericCounter() {
		// The value advances before it is returned, so the first getNext here gives 1, not 0.
		currentValue = 0L;
		step = 1L;
	}
	
	/**
	 * Constructor with step of 1 and initialing value set
	 * @param initialValue The value to start on
	 */
	public NumericCounter(Long initialValue) {
		// A null initial value is accepted here, but it makes the first getNext or getPrevious
		// throw NullPointerException when it is unboxed.
		currentValue = initialValue;
		step = 1L;
	}
	
	/**
	 * Constructor for initial value and step size
	 * @param initialValue The value to start on
	 * @param step The size of incrementing/decrementing 
	 */
	public NumericCounter(Long initialValue, Long step) {
		this.currentValue = initialValue;
		this.step = step;
	}
	
	/**
	 * Sets the initial value available when using default constructor
	 * 
	 * @param initialValue The value to be used as the initial counter value
	 */
	public void setValue(Long initialValue) {
		this.currentValue = initialValue;
	}

	/**
	 * Sets the step value available when using default constructor
	 * 
	 * @param currentStep The step value to be set for the counter 
	 */
	public void setStep(Long currentStep) {
		this.step = currentStep;
	}
	
	/**
	 * Returns next value in counter
	 * @see com.dratelix.ko.fmtnmlib.tools.beans.counting.ICounter#getNext()
	 */
	@Override
	public Long getNext() {
		// Example: value 10 with step 5 gives 15 here, and getPrevious then gives 10 again. Long
		// arithmetic wraps silently past Long.MAX_VALUE.
		currentValue = currentValue + step;
		return currentValue;
	}
	
	/**
	 * Returns previous value in counter
	 * @see com.dratelix.ko.fmtnmlib.tools.beans.counting.ICounter#getPrevious()
	 */
	@Override
	public Long getPrevious() {
		currentValue = currentValue - step;
		return currentValue;
	}
	
	/**
	 * Returns current value in counter
	 * @return The current value
	 */
	@Override
	public Object getCurrent() {
		return currentValue;
	}
}
