package com.dratelix.ko.wbt.domain;

/**
 * Abstract super class indicating that the implemented class can be published; This can either
 * mean that the AbstractDelta's non-delta value is set to the same value as the delta-value, or
 * have the delta-value rendered ineffective.
 * Classes implementing "publish" can then make some assumptions on what "value" and "deltaValue"
 * mean in regards to the content of the delta and will implement the details of the "publish" method.	
 *
 * @param <T>
 */
public abstract class AbstractPublishDelta<T> extends AbstractDelta<T> {
	
	public void publish() {
		// Value and delta reference the same object afterwards, because the delta is not cleared.
		// A null delta clears the value.
		setValue(getDeltaValue());
	};

}
