/*
 * A content item that carries its page data in a lazily loaded BlobFile and records the name of
 * the unit it belongs to. It reports the View navigation type and lets visitors handle it through
 * double dispatch in accept.
 */
package com.dratelix.ko.wbt.domain;

import com.dratelix.ko.wbt.domain.types.NavigationType;
import com.dratelix.ko.wbt.services.util.contentBaseVisitor.ContentBaseVisitor;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.OneToOne;
import javax.persistence.Table;
import javax.persistence.Transient;

@Entity
@Table ( name = "wbt_content" )
public class Content extends ContentBase {
	private static final long		serialVersionUID	= -8493628140943460563L;
	private BlobFile			content				= null;
	private String				unitName			= null;

	/**
	 * returns the name of the unit this chapter belongs to.
	 * @return the unitName
	 */
	public String getUnitName () {
		return unitName;
	}

	/**
	 * sets the name of the unit of this chapter.
	 * @param unitName to set
	 */
	public void setUnitName ( String unitName ) {
		this.unitName = unitName;
	}

	// Cascade ALL means that persisting or deleting this content also persists or deletes its
	// blob.
	@OneToOne ( cascade = CascadeType.ALL, fetch = FetchType.LAZY )
	public BlobFile getContent () {
		return content;
	}

	public void setContent ( BlobFile content ) {
		this.content = content;
	}

	// The base copy fills in the name, and then the unit name is added; the blob is not copied, so
	// the copy starts without page data.
	@Override
	public ContentBase copy () {
		Content c = new Content ();
		c = (Content) super.copy (c);
		c.setUnitName ( this.getUnitName () );
		return c;
	}
	
	@Override
	public @Transient NavigationType getType () {
		return NavigationType.View;
	}

	/**
	 * 
	 * @see com.dratelix.ko.wbt.domain.ContentBase#accept(com.dratelix.ko.wbt.services.util.contentBaseVisitor.ContentBaseVisitor)
	 */
	@Override
	public void accept ( ContentBaseVisitor visitor ) {
		visitor.visit( this );
		
	}

}
