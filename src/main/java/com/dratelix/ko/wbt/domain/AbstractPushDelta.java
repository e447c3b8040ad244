package com.dratelix.ko.wbt.domain;

/**
 * Abstract super class indicating that the implemented class can be pushed;
 * This essentially means that one values is used to set the other. 
 * Pushing should generally get the value in the deltaValue to the value of the AbstractPushDelta
 * 
 * @param <T>
 */
public abstract class AbstractPushDelta<T> extends AbstractDelta<T> {

	/**
	 * Returns false and changes nothing when there is no delta. Otherwise it moves the delta into
	 * the value and clears the delta.
	 */
	public boolean push() {
		boolean pushed = false;
		if(getDeltaValue() != null) {
			setValue(getDeltaValue());
			setDeltaValue(null);
			pushed = true;
		}
		return pushed;
	};

}
