package com.dratelix.ko.fmtnmlib.tools.beans.counting;

/**
 * Interface to cycle through a data array, such as repeating colors for
 * row messaging or toggling between numerical values
 *
 */
public interface ICounter {

	/**
	 * Gets next item iterated through
	 *
	 * @return The next item in the counter
	 */
	Object getNext();
	
	/**
	 * Gets the previous item iterated through
	 *
	 * @return The previous item in the counter
 	 */
	Object getPrevious();
	
	/**
	 * Gets the current item iterated through
	 *
	 * @return The current item in the counter
	 */
	Object getCurrent();
}
