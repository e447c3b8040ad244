/*
 * Embeddable link pair for a navigation page. next is the owned foreign key in column "next", and
 * prevSet is a read-only reverse view of every page whose next points to this page.
 */
package com.dratelix.ko.wbt.domain;

import java.io.Serializable;
import java.util.Set;

import javax.persistence.CascadeType;
import javax.persistence.Embeddable;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Transient;

@Embeddable
public class NavigationBundle implements Serializable {
	private Navigation next;
	private Set<Navigation> prevSet;

	@ManyToOne(cascade = CascadeType.ALL, fetch = FetchType.LAZY)
	@JoinColumn(name = "next")
	public Navigation getNext() {
		return next;
	}

	public void setNext(Navigation next) {
		this.next = next;
	}

	/**
	 * Marked insertable and updatable false so only next writes the column; to change a page's
	 * previous page, set the other page's next.
	 */
	@OneToMany(fetch = FetchType.LAZY)
	@JoinColumn(name = "next", insertable = false, updatable = false)
	public Set<Navigation> getPrevSet() {
		return prevSet;
	}

	public void setPrevSet(Set<Navigation> prevSet) {
		this.prevSet = prevSet;
	}

	/**
	 * Returns the first element from the set's iterator if several pages point here, and null when
	 * the set is null or empty.
	 */
	@Transient
	public Navigation getPrev() {
		Set<Navigation> prev = getPrevSet();
		if ((prev != null) && (prev.size() > 0)) {
			return prev.iterator().next();
		}
		return null;
	}
}
