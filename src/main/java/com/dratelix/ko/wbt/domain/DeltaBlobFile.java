/*
 * Pairs a released BlobFile with a pending delta BlobFile. The inherited publish sets the released
 * reference to the delta, after which both references point at the same blob.
 */
package com.dratelix.ko.wbt.domain;

import javax.persistence.CascadeType;
import javax.persistence.Embeddable;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;

@Embeddable
public class DeltaBlobFile extends AbstractPublishDelta<BlobFile> {
	
	BlobFile	value		= null;
	BlobFile	deltaValue	= null;

	/**
	 * @see com.dratelix.ko.wbt.domain.AbstractDelta#getValue()
	 */
	@ManyToOne ( cascade = CascadeType.ALL, fetch = FetchType.LAZY )
	public BlobFile getValue () {
		return value;
	}

	/**
	 * @see com.dratelix.ko.wbt.domain.AbstractDelta#setValue(T)
	 */
	public void setValue ( BlobFile value ) {
		this.value = value;
	}

	/**
	 * @see com.dratelix.ko.wbt.domain.AbstractDelta#getDeltaValue()
	 */
	@ManyToOne ( cascade = CascadeType.ALL, fetch = FetchType.LAZY )
	public BlobFile getDeltaValue () {
		return deltaValue;
	}

	/**
	 * @see com.dratelix.ko.wbt.domain.AbstractDelta#setDeltaValue(T)
	 */
	public void setDeltaValue ( BlobFile deltaValue ) {
		this.deltaValue = deltaValue;
	}

}
