/*
 * A stored media file inside a directory: its blob content, a stored path prefix, a file type kept
 * by enum name, and the blobs that reference it. The name and the parent come from the shared file
 * base.
 */
package com.dratelix.ko.wbt.domain;

import com.dratelix.ko.wbt.domain.types.ValidBlobFileTypes;

import java.util.Set;
import java.util.TreeSet;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.ManyToMany;
import javax.persistence.OneToOne;
import javax.persistence.Table;

@Entity
@Table ( name = "wbt_media" )
public class Media extends FileManageable {
	private static final long		serialVersionUID	= 828198702538524032L;
	private BlobFile				content				= null;
	private Set<BlobFile>			references			= new TreeSet<BlobFile> ();
	private String					path				= null;
	private ValidBlobFileTypes		fileType			= null;
	

	@OneToOne ( cascade = CascadeType.ALL, fetch = FetchType.LAZY )
	public BlobFile getContent () {
		return this.content;
	}

	public void setContent ( final BlobFile content ) {
		this.content = content;
	}

	// This is the inverse side of BlobFile.getReferencedMedia, so changes made only to this set
	// are not written to the join table.
	@ManyToMany ( mappedBy = "referencedMedia", targetEntity = BlobFile.class, fetch = FetchType.LAZY )
	public Set<BlobFile> getReferences () {
		return references;
	}

	public void setReferences ( final Set<BlobFile> references ) {
		this.references = references;
	}

	public String getPath () {
		return this.path;
	}

	public void setPath ( final String path ) {
		this.path = path;
	}

	// Joins the stored path and the name without adding a separator. For example, "/media/img/"
	// and "a.png" give "/media/img/a.png", so the path needs a trailing slash.
	public String generatePath() {
		return ( this.getPath() + this.getName() );
	}

	@Enumerated ( EnumType.STRING )
	public ValidBlobFileTypes getFileType () {
		return this.fileType;
	}

	public void setFileType ( final ValidBlobFileTypes fileType ) {
		this.fileType = fileType;
	}
	
}
