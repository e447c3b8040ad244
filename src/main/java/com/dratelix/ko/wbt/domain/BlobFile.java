/*
 * Persistent holder of binary data stored as a LOB, which also records which media files and
 * navigation entries that data refers to. Both reference sets are lazily loaded many-to-many
 * links, each kept in its own join table keyed by BLOB_ID.
 */
package com.dratelix.ko.wbt.domain;

import java.sql.Blob;
import java.util.Set;
import java.util.TreeSet;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.Lob;
import javax.persistence.ManyToMany;
import javax.persistence.Table;

@Entity
@Table ( name = "wbt_blobs" )
public class BlobFile extends WBTBase {
	private static final long	serialVersionUID	= 2146948373490824060L;
	private Blob				data				= null;
	// A TreeSet relies on the elements' natural order, which for Media is the case-insensitive
	// name, so two media whose names differ only in case count as one element.
	private Set<Media>			referencedMedia		= new TreeSet<Media> ();
	private Set<Navigation>		referencedNavigation	= new TreeSet<Navigation> ();

	public BlobFile () {
		super ();
	}

	public BlobFile ( final Blob data ) {
		super ();
		this.data = data;
	}

	@Lob
	public Blob getData () {
		return this.data;
	}

	public void setData ( final Blob data ) {
		this.data = data;
	}

	// This is the owning side of the link, and Media.getReferences maps back to it, so only
	// changes made to this set are written to WBT_MEDIA_REFERENCE.
	@ManyToMany ( targetEntity = Media.class, fetch = FetchType.LAZY )
	@JoinTable ( name = "WBT_MEDIA_REFERENCE", joinColumns = { @JoinColumn ( name = "BLOB_ID" ) }, inverseJoinColumns = { @JoinColumn ( name = "MEDIA_ID" ) } )
	public Set<Media> getReferencedMedia () {
		return referencedMedia;
	}

	public void setReferencedMedia ( Set<Media> referencedMedia ) {
		this.referencedMedia = referencedMedia;
	}

	@ManyToMany ( targetEntity = Navigation.class , fetch = FetchType.LAZY )
	@JoinTable ( name = "WBT_NAVIGATION_REFERENCE", joinColumns = { @JoinColumn ( name = "BLOB_ID" ) }, inverseJoinColumns = { @JoinColumn ( name = "Navigation_ID" ) } )
	public Set<Navigation> getReferencedNavigation () {
		return referencedNavigation;
	}

	public void setReferencedNavigation ( Set<Navigation> referencedNavigation ) {
		this.referencedNavigation = referencedNavigation;
	}

	
}
