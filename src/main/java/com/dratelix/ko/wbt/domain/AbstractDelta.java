package com.dratelix.ko.wbt.domain;

import java.io.Serializable;

import javax.persistence.Transient;

public abstract class AbstractDelta<T> implements Serializable {

	abstract T getValue();
	abstract void setValue(T value);
	abstract T getDeltaValue();
	abstract void setDeltaValue(T deltaValue);
	
	/**
	 * Returns the value Entity relevant for display; This is either the current value entity or
	 * a delta value entity if "preferDelta" is true and a delta value is set.
	 * @param preferDelta
	 * @return
	 */
	public @Transient T getRelevantValue(boolean preferDelta) {
		// Falls back in both directions: with preferDelta false and no value, the delta is
		// returned; with no delta, the value is returned even if it is null.
		return ( ! preferDelta && getValue() != null || getDeltaValue() == null ) ? getValue() : getDeltaValue();
	};
}
