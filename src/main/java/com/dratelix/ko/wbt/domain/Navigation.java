/*
 * Persists one page of a module's navigation as a JPA entity. It holds a name, a type, position
 * numbers and workflow flags, plus embedded delta pairs for its content and for its next/previous
 * links, so a value and its pending delta are stored side by side. Pages are chained through the
 * bundle's next reference, and the previous page is read back through the reverse join. Content
 * and test data are obtained from visitor classes that are handed this page. getStatusString
 * combines the deleted, pending and moved flags with the presence of a content delta into a label.
 */
package com.dratelix.ko.wbt.domain;

import com.dratelix.ko.wbt.domain.types.NavigationType;
import com.dratelix.ko.wbt.services.util.contentBaseVisitor.ContentBaseResolverVisitor;
import com.dratelix.ko.wbt.services.util.contentBaseVisitor.ContentBaseTestDataVisitor;
import com.dratelix.ko.wbt.services.util.contentBaseVisitor.ContentBaseVisitorEditExtractor;

import java.util.Set;
import java.util.TreeSet;

import javax.persistence.Embedded;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Transient;

@Entity
@Table(name = "wbt_navigation")
public class Navigation extends WBTBase implements Comparable<Navigation> {
	private static final long serialVersionUID = -5978062530020974034L;
	private String name;
	private Integer navIndex;
	private Integer navIndexOutOf;
	private DeltaNavigationBundle bundle = new DeltaNavigationBundle();
	private DeltaContentBase content = new DeltaContentBase();
	/**
	 * New pages start pending, so getStatusString reports them as Edited until pending is cleared.
	 */
	private boolean pending = true;
	private boolean moved = false;
	private boolean deleted = false;
	private NavigationType type;
	private Module module;
	/**
	 * Decides whether the page loads into Module.mainPages (true) or Module.linkPages (false).
	 */
	private boolean mainNavigation;
	/**
	 * Inverse side owned by BlobFile.referencedNavigation, so edits to this set alone are not
	 * persisted.
	 */
	private Set<BlobFile> references = new TreeSet<BlobFile>();

	public Navigation() {
	}

	@ManyToMany(mappedBy = "referencedNavigation", targetEntity = BlobFile.class, fetch = FetchType.LAZY)
	public Set<BlobFile> getReferences() {
		return references;
	}

	public void setReferences(Set<BlobFile> references) {
		this.references = references;
	}

	public boolean isMainNavigation() {
		return mainNavigation;
	}

	public void setMainNavigation(boolean mainNavigation) {
		this.mainNavigation = mainNavigation;
	}

	/**
	 * Optional false: a page must have its module set before it is saved.
	 */
	@ManyToOne(fetch = FetchType.LAZY, optional = false)
	@JoinColumn(name = "module_id")
	public Module getModule() {
		return module;
	}

	public void setModule(Module module) {
		this.module = module;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Integer getNavIndex() {
		return navIndex;
	}

	public void setNavIndex(Integer navIndex) {
		this.navIndex = navIndex;
	}

	/**
	 * Returns false when the type is null.
	 */
	@Transient
	public boolean isTest() {
		return getType() == NavigationType.Test;
	}

	@Enumerated(EnumType.STRING)
	public NavigationType getType() {
		return type;
	}

	public void setType(NavigationType type) {
		this.type = type;
	}

	/**
	 * Builds a new test-data visitor on each call. It is true only when the visitor finds a test
	 * and that test reports the given user as bookmarked.
	 */
	@Transient
	public boolean isBookmarked(User user) {
		ContentBaseTestDataVisitor visitor = new ContentBaseTestDataVisitor(this);
		return (visitor.isTest() && visitor.getTest().isBookmarked(user));
	}

	@Transient
	public boolean isBookmarkable() {
		ContentBaseTestDataVisitor visitor = new ContentBaseTestDataVisitor(this);
		return (visitor.isTest() && visitor.getTest().isBookmarkable());
	}

	public Integer getNavIndexOutOf() {
		return navIndexOutOf;
	}

	public void setNavIndexOutOf(Integer navIndexOutOf) {
		this.navIndexOutOf = navIndexOutOf;
	}

	/**
	 * Deleted takes precedence, then Released requires both not pending and no content delta;
	 * anything else is Edited. Moved adds a suffix, e.g. deleted and moved gives "Delete and
	 * Moved". It may create empty content through getNullSafeContent.
	 */
	@Transient
	public String getStatusString() {
		StringBuffer buff = new StringBuffer();
		if (isDeleted()) {
			buff.append("Delete");
		} else if (!isPending() && (getNullSafeContent().getDeltaValue() == null)) {
			buff.append("Released");
		} else {
			buff.append("Edited");
		}
		if (isMoved()) {
			buff.append(" and Moved");
		}
		return buff.toString();
	}

	public boolean isDeleted() {
		return deleted;
	}

	public void setDeleted(boolean deleted) {
		this.deleted = deleted;
	}

	public boolean isPending() {
		return pending;
	}

	public void setPending(boolean pending) {
		this.pending = pending;
	}

	public boolean isMoved() {
		return moved;
	}

	public void setMoved(boolean moved) {
		this.moved = moved;
	}

	@Embedded
	public DeltaContentBase getContent() {
		return content;
	}

	public void setContent(DeltaContentBase content) {
		this.content = content;
	}

	/**
	 * Lazily replaces null content, as Hibernate leaves it null when all its embedded columns are
	 * null; synchronized so concurrent callers share one instance.
	 */
	@Transient
	public synchronized DeltaContentBase getNullSafeContent() {
		if (content == null) {
			content = new DeltaContentBase();
		}
		return content;
	}

	/**
	 * Transient overload of the mapped getContent getter; the content returned is resolved by
	 * ContentBaseResolverVisitor from this page and the flag.
	 */
	@Transient
	public ContentBase getContent(boolean deltaUser) {
		return new ContentBaseResolverVisitor(this, deltaUser).getContent();
	}

	@Transient
	public ContentBase getEditableContent() {
		return new ContentBaseVisitorEditExtractor(this).getContent();
	}

	/**
	 * Expects type to be set; produces text such as "Test : Quiz 1".
	 */
	@Transient
	public String toString() {
		return getType().name() + " : " + getName();
	}

	/**
	 * Null names count as "Unnamed" and both sides are lowercased, so "alpha" sorts before "Beta".
	 * Names that differ only in case compare as 0, so a TreeSet keeps just one of them.
	 */
	public int compareTo(Navigation nav) {
		String thisName = getName();
		String thatName = nav.getName();
		if (thisName == null) {
			thisName = "Unnamed";
		}
		if (thatName == null) {
			thatName = "Unnamed";
		}
		return thisName.toLowerCase().compareTo(thatName.toLowerCase());
	}

	@Embedded
	public DeltaNavigationBundle getBundle() {
		return bundle;
	}

	public void setBundle(DeltaNavigationBundle bundle) {
		this.bundle = bundle;
	}

	@Transient
	public synchronized DeltaNavigationBundle getNullSafeBundle() {
		if (bundle == null) {
			bundle = new DeltaNavigationBundle();
		}
		return bundle;
	}

	@Transient
	public Navigation getNext() {
		return getNullSafeBundle().getNext();
	}

	/**
	 * Writes into the bundle's value bundle, while getNext reads through
	 * DeltaNavigationBundle.getNext; setDeltaNext writes the delta bundle instead.
	 */
	@Transient
	public void setNext(Navigation next) {
		getNullSafeBundle().getValue().setNext(next);
	}

	@Transient
	public Navigation getDeltaNext() {
		return getNullSafeBundle().getDeltaNext();
	}

	@Transient
	public void setDeltaNext(Navigation next) {
		getNullSafeBundle().getDeltaValue().setNext(next);
	}

	/**
	 * There is no setter for the previous page: it is derived from the reverse next join, so it
	 * changes only when another page's next is set.
	 */
	@Transient
	public Navigation getPrev() {
		return getNullSafeBundle().getPrev();
	}

	@Transient
	public Navigation getDeltaPrev() {
		return getNullSafeBundle().getDeltaPrev();
	}
}
