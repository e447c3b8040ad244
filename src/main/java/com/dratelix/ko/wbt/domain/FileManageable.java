/*
 * Shared base for stored files and directories: a name, a parent directory, and an ordering by
 * name that ignores case. As a mapped superclass it has no table of its own, and its fields are
 * mapped into each subclass's table.
 */
package com.dratelix.ko.wbt.domain;

import javax.persistence.FetchType;
import javax.persistence.ManyToOne;
import javax.persistence.MappedSuperclass;

@MappedSuperclass
public class FileManageable extends WBTBase implements Comparable<FileManageable> {
	private static final long	serialVersionUID	= -4297485672920125525L;
	private String				name				= null;
	private MediaDirectory		parent				= null;


	public String getName () {
		return this.name;
	}

	public void setName ( final String name ) {
		this.name = name;
	}

	/**
	 * A null argument counts as equal. For example, "Readme" and "readme" compare as 0.
	 */
	@Override
	public int compareTo ( FileManageable o ) {
		return o != null ? this.getName ().toLowerCase ().compareTo ( o.getName ().toLowerCase () ) : 0;
	}

	

	/**
	 * @return the parent
	 */
	@ManyToOne ( fetch = FetchType.LAZY )
	public MediaDirectory getParent () {
		return this.parent;
	}

	/**
	 * @param parent the parent to set
	 */
	public void setParent ( MediaDirectory parent ) {
		this.parent = parent;
	}

}
