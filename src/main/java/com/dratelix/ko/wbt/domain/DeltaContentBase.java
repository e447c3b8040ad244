/*
 * Pairs a released content item with a pending delta item, stored in the owner's columns released
 * and delta. The inherited publish makes the released reference point at the delta item.
 */
package com.dratelix.ko.wbt.domain;

import javax.persistence.CascadeType;
import javax.persistence.Embeddable;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

@Embeddable
public class DeltaContentBase extends AbstractPublishDelta<ContentBase> {
	
	ContentBase value	= null;
	ContentBase deltaValue = null;

	/**
	 * @see com.dratelix.ko.wbt.domain.AbstractDelta#getValue()
	 */
	@ManyToOne ( cascade = CascadeType.PERSIST, fetch = FetchType.LAZY )
	@JoinColumn ( name= "released" )
	public ContentBase getValue () {
		return value;
	}

	/**
	 * @see com.dratelix.ko.wbt.domain.AbstractDelta#setValue(T)
	 */
	public void setValue ( ContentBase value ) {
		this.value = value;
	}

	/**
	 * @see com.dratelix.ko.wbt.domain.AbstractDelta#getDeltaValue()
	 */
	@ManyToOne ( cascade = CascadeType.ALL, fetch = FetchType.LAZY )
	@JoinColumn ( name= "delta" )
	public ContentBase getDeltaValue () {
		return deltaValue;
	}

	/**
	 * @see com.dratelix.ko.wbt.domain.AbstractDelta#setDeltaValue(T)
	 */
	public void setDeltaValue ( ContentBase deltaValue ) {
		this.deltaValue = deltaValue;
	}

}
