/*
 * A pair of a released and a pending string whose ordering and printed form both use the released
 * text, falling back to the pending text when none has been released.
 */
package com.dratelix.ko.wbt.domain;

import javax.persistence.Embeddable;

@Embeddable
public class DeltaString extends AbstractPublishDelta<String> implements Comparable<DeltaString> {
	
	String value	= null;
	String deltaValue = null;

	/**
	 * @see com.dratelix.ko.wbt.domain.AbstractDelta#getValue()
	 */
	public String getValue () {
		return value;
	}

	/**
	 * @see com.dratelix.ko.wbt.domain.AbstractDelta#setValue(T)
	 */
	public void setValue ( String value ) {
		this.value = value;
	}

	/**
	 * @see com.dratelix.ko.wbt.domain.AbstractDelta#getDeltaValue()
	 */
	public String getDeltaValue () {
		return deltaValue;
	}

	/**
	 * @see com.dratelix.ko.wbt.domain.AbstractDelta#setDeltaValue(T)
	 */
	public void setDeltaValue ( String deltaValue ) {
		this.deltaValue = deltaValue;
	}

	/**
	 * Comparator that uses getRelevantValue to compare
	 */
	@Override
	public int compareTo ( DeltaString o ) {
		return this.getRelevantValue ( false ).compareTo ( o.getRelevantValue ( false ) );
	}
	
	/**
	 * prints the relevant value
	 */
	@Override
	public String toString () {
		return this.getRelevantValue ( false );
	}


}
