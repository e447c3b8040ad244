/*
 * Abstract root of the content types, stored with joined inheritance, so wbt_content_base holds
 * the shared name and each subclass adds its own joined table. Subclasses supply their navigation
 * type and their visitor dispatch.
 */
package com.dratelix.ko.wbt.domain;

import com.dratelix.ko.fmtnmlib.types.ICopyable;
import com.dratelix.ko.wbt.domain.types.NavigationType;
import com.dratelix.ko.wbt.services.util.contentBaseVisitor.ContentBaseVisitor;

import javax.persistence.Entity;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.Table;
import javax.persistence.Transient;

@Entity
@Table ( name = "wbt_content_base" )
@Inheritance ( strategy = InheritanceType.JOINED )
public abstract class ContentBase extends WBTBase implements ICopyable<ContentBase> {
	private static final long	serialVersionUID	= -5978062530020974034L;
	private String				name				= null;


	public abstract void accept(ContentBaseVisitor visitor);

	/**
	 * @return the name
	 */
	public String getName () {
		return this.name;
	}

	/**
	 * @param name the name to set
	 */
	public void setName ( String name ) {
		this.name = name;
	}

	@Transient
	public abstract NavigationType getType ();
	
	// Copies only the name into a target created by the subclass and returns that same target,
	// which the subclass copy methods cast back to their own type.
	public ContentBase copy (ContentBase target) {
		target.setName ( this.getName () );
		return target;
	}

}
