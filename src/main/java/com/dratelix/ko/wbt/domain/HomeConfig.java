/*
 * Configuration of the home page holding a single header blob, which is saved and deleted together
 * with this entity through cascade ALL and is loaded only when first accessed.
 */
package com.dratelix.ko.wbt.domain;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.OneToOne;
import javax.persistence.Table;

@Entity
@Table ( name = "wbt_home" )
public class HomeConfig extends WBTBase {
	private static final long serialVersionUID = 3443174406408420339L;
	private BlobFile header;

	/**
	 * @return the header
	 */
	@OneToOne ( cascade = CascadeType.ALL, fetch = FetchType.LAZY )
	public BlobFile getHeader () {
		return this.header;
	}

	/**
	 * @param header the header to set
	 */
	public void setHeader ( final BlobFile header ) {
		this.header = header;
	}

}
