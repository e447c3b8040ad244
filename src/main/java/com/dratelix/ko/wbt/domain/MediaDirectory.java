/*
 * A directory in the media tree that holds its files and subdirectories as sorted, lazily loaded
 * sets, whose contents are saved and deleted with it. Its path is not stored but is rebuilt on
 * each call by walking up the parent chain.
 */
package com.dratelix.ko.wbt.domain;

import java.util.SortedSet;
import java.util.TreeSet;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Transient;

import org.hibernate.annotations.Sort;
import org.hibernate.annotations.SortType;

@Entity
@Table ( name = "wbt_directory" )
public class MediaDirectory extends FileManageable {
	private static final long		serialVersionUID	= 3778008071762523758L;
	private SortedSet<Media>		files				= new TreeSet<Media> ();
	private SortedSet<MediaDirectory>		children			= new TreeSet<MediaDirectory> ();
	
	// NATURAL sorting keeps the loaded sets in name order regardless of case, and an entry whose
	// name equals another's apart from case is not added.
	@OneToMany ( cascade = CascadeType.ALL, fetch = FetchType.LAZY )
	@JoinColumn ( name = "directory_id" )
	@Sort(type=SortType.NATURAL)
	public SortedSet<Media> getFiles () {
		return this.files;
	}

	public void setFiles ( final SortedSet<Media> files ) {
		this.files = files;
	}

	@OneToMany ( cascade = CascadeType.ALL, fetch = FetchType.LAZY )
	@JoinColumn ( name = "parent_id" )
	@Sort(type=SortType.NATURAL)
	public SortedSet<MediaDirectory> getChildren () {
		return this.children;
	}

	public void setChildren ( final SortedSet<MediaDirectory> children ) {
		this.children= children;
	}

	/**
	 * returns the hierarchical path from the root to this directory
	 * i.e. /dir/subdir/
	 * @return
	 */
	@Transient
	public String getPath () {
		// The recursion ends at a directory without a parent. For example, a root named "media"
		// gives "/media/", and its child "img" gives "/media/img/".
		if ( this.getParent () == null ) {
			return "/" + this.getName() + "/";
		} else {
			return this.getParent().getPath () + this.getName() + "/";
		}
		
	}

}
