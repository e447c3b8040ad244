package com.dratelix.ko.fmtnmlib.tools.beans.counting;

/**
 * Implementation of ICounter for cycling through an array of objects
 */
public class CyclicCounter<T> implements ICounter {

	/**
	 * Array of object to be incremented through
	 */
	private final T[] objectArray;
	
	/**
	 * Current count
	 */
	private int count;
	
	/**
	 * Constructor, setting the current count to an impossible value of -1
	 * @param objectArray The array of objects to have counting through
	 */
	public CyclicCounter(T[] objectArray) {
		// The array is copied, so later changes to the caller's array do not alter the cycle. An
		// empty array makes getNext throw ArithmeticException from the modulo by zero.
		this.objectArray = objectArray.clone();
		// Starting at -1 makes the first getNext return element 0 and the first getPrevious return
		// the last element. getCurrent before either call throws ArrayIndexOutOfBoundsException.
		this.count = -1;
	}
	
	/**
	 * Gets the next object in the count cycle
	 * @see com.dratelix.ko.fmtnmlib.tools.beans.counting.ICounter#getNext()
	 */
	@Override
	public T getNext() {
		// With three elements the positions run 0, 1, 2, 0, and so on.
		count = (count+1) % objectArray.length;
		return objectArray[count];
	}
	
	/**
	 * Gets the previous object in the count cycle
	 * @see com.dratelix.ko.fmtnmlib.tools.beans.counting.ICounter#getPrevious()
	 */
	@Override
	public T getPrevious() {
		count--;
		if (count < 0) {
			count = objectArray.length-1;
		}
		return objectArray[count];
	}
	
	/**
	 * Returns the current position in the cycle
	 * @return The current position in the cycle
	 */
	public T getCurrent() {
		return objectArray[count];
	}
}
