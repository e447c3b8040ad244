/*
 * Persists one training module as a JPA/Hibernate entity. The name, description, header and footer
 * are each stored as an embedded delta pair of a value and a deltaValue. The module also holds
 * state flags, a numbering style, and lazily loaded collections of pages, evaluations and answer
 * logs that are joined through a module_id column. Main pages and link pages come from the same
 * Navigation table and join column and are told apart only by the mainNavigation filter. The
 * getNullSafe accessors put an empty delta object in place of a null field, and compareTo orders
 * modules by name through them.
 */
package com.dratelix.ko.wbt.domain;

import com.dratelix.ko.wbt.domain.types.ModuleNumbering;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

import javax.persistence.AssociationOverride;
import javax.persistence.AssociationOverrides;
import javax.persistence.AttributeOverride;
import javax.persistence.AttributeOverrides;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Embedded;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToMany;
import javax.persistence.OneToMany;
import javax.persistence.OrderBy;
import javax.persistence.Table;
import javax.persistence.Transient;

import org.hibernate.annotations.Sort;
import org.hibernate.annotations.SortType;
import org.hibernate.annotations.Where;

/**
 * Header and footer are two embedded DeltaBlobFile objects of the same type, so their value and
 * deltaValue associations would otherwise take the same default join column names; these overrides
 * give each of the four links its own foreign key column.
 */
@Entity
@Table(name = "wbt_module")
@AssociationOverrides( {
  @AssociationOverride(name = "header.value", joinColumns = @JoinColumn(name = "header_id")),
  @AssociationOverride(name = "header.deltaValue", joinColumns = @JoinColumn(name = "deltaHeader_id")),
  @AssociationOverride(name = "footer.value", joinColumns = @JoinColumn(name = "footer_id")),
  @AssociationOverride(name = "footer.deltaValue", joinColumns = @JoinColumn(name = "deltaFooter_id"))})
public class Module extends WBTBase implements Comparable<Module> {
	private static final long serialVersionUID = 4116089512238406266L;
	// All flags start false for a newly constructed module, and numbering starts at
	// ModuleNumbering.None.
	private boolean active = false;
	private boolean retired = false;
	private boolean testAnswersExist = false;
	private boolean unrestrictedUserAccess = false;
	private DeltaString name = new DeltaString();
	private DeltaString description = new DeltaString();
	private Set<Navigation> mainPages = new TreeSet<Navigation>();
	private Set<Navigation> linkPages = new TreeSet<Navigation>();
	private SortedSet<EvaluationData> evaluations = new TreeSet<EvaluationData>();
	private List<AnswerLog> answerLog = new ArrayList<AnswerLog>();
	private DeltaBlobFile header = new DeltaBlobFile();
	private DeltaBlobFile footer = new DeltaBlobFile();
	private ModuleNumbering numbering = ModuleNumbering.None;
	private boolean skipFinishedChapters = false;
	// Unlike the other collections, users has no initializer, so getUsers returns null on a new
	// module until Hibernate loads it or setUsers is called.
	private Set<User> users;

	public Module() {
	}

	// Inverse side of the User.moduleAccess mapping: the join rows are owned by User, so changes
	// made only to this set are not written to the database.
	@ManyToMany(mappedBy = "moduleAccess", targetEntity = User.class, fetch = FetchType.LAZY)
	public Set<User> getUsers() {
		return users;
	}

	public void setUsers(Set<User> users) {
		this.users = users;
	}	

	// Stored as the enum constant's name, so renaming a ModuleNumbering constant leaves rows
	// already saved unreadable.
	@Enumerated(EnumType.STRING)
	public ModuleNumbering getNumbering() {
		return numbering;
	}

	public void setNumbering(ModuleNumbering numbering) {
		this.numbering = numbering;
	}

	@Embedded
	public DeltaBlobFile getHeader() {
		return header;
	}

	public void setHeader(DeltaBlobFile header) {
		this.header = header;
	}

	// Transient so Hibernate does not map it as a second property. It creates and keeps an empty
	// DeltaBlobFile when header is null, which Hibernate produces for an embedded object whose
	// columns are all null. It is synchronized on the module so concurrent callers share one new
	// instance.
	@Transient
	public synchronized DeltaBlobFile getNullSafeHeader() {
		if (header == null) {
			header = new DeltaBlobFile();
		}
		return header;
	}

	@Embedded
	public DeltaBlobFile getFooter() {
		return footer;
	}

	public void setFooter(DeltaBlobFile footer) {
		this.footer = footer;
	}

	// Same lazy replacement as getNullSafeHeader, applied to the footer.
	@Transient
	public synchronized DeltaBlobFile getNullSafeFooter() {
		if (footer == null) {
			footer = new DeltaBlobFile();
		}
		return footer;
	}

	@Embedded
	@AttributeOverrides( {
	  // Maps the DeltaString's value and delta value to the name and deltaName columns of
	  // wbt_module.
	  @AttributeOverride(name = "value", column = @Column(name = "name")),
	  @AttributeOverride(name = "deltaValue", column = @Column(name = "deltaName"))})
	public DeltaString getName() {
		return name;
	}

	public void setName(DeltaString name) {
		this.name = name;
	}

	// Same lazy replacement as getNullSafeHeader, applied to the name; compareTo relies on it.
	@Transient
	public synchronized DeltaString getNullSafeName() {
		if (name == null) {
			name = new DeltaString();
		}
		return name;
	}

	@Embedded
	@AttributeOverrides( {
	  // Both description columns allow up to 4000 characters.
	  @AttributeOverride(name = "value", column = @Column(name = "description", length = 4000)),
	  @AttributeOverride(name = "deltaValue", column = @Column(name = "deltaDescription", length = 4000))})
	public DeltaString getDescription() {
		return description;
	}

	public void setDescription(DeltaString description) {
		this.description = description;
	}

	@Transient
	public synchronized DeltaString getNullSafeDescription() {
		if (description == null) {
			description = new DeltaString();
		}
		return description;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	// Holds only Navigation rows with this module_id and mainNavigation=1. The SQL filter is
	// applied on load, so a page whose flag changes appears in the other set only after a reload.
	// Cascade ALL saves and deletes the pages with the module.
	@OneToMany(cascade = CascadeType.ALL, fetch = FetchType.LAZY)
	@JoinColumn(name = "module_id")
	@Where(clause = "mainNavigation=1")
	public Set<Navigation> getMainPages() {
		return mainPages;
	}

	public void setMainPages(Set<Navigation> pages) {
		this.mainPages = pages;
	}

	// Counterpart of mainPages for rows with mainNavigation=0; the two sets share the join column
	// and differ only in this filter.
	@OneToMany(cascade = CascadeType.ALL, fetch = FetchType.LAZY)
	@JoinColumn(name = "module_id")
	@Where(clause = "mainNavigation=0")
	public Set<Navigation> getLinkPages() {
		return linkPages;
	}

	public void setLinkPages(Set<Navigation> pages) {
		this.linkPages = pages;
	}

	// Delegates to DeltaString's own ordering. Both modules go through getNullSafeName, so a
	// missing name compares as an empty DeltaString, and the null field on either side is replaced
	// as a side effect. A null argument throws.
	public int compareTo(Module module) {
		return getNullSafeName().compareTo(module.getNullSafeName());
	}

	public boolean isSkipFinishedChapters() {
		return skipFinishedChapters;
	}

	public void setSkipFinishedChapters(boolean skipFinishedChapters) {
		this.skipFinishedChapters = skipFinishedChapters;
	}

	// NATURAL sort makes Hibernate keep the loaded collection sorted by EvaluationData's
	// compareTo.
	@OneToMany(cascade = CascadeType.ALL, fetch = FetchType.LAZY)
	@JoinColumn(name = "module_id")
	@Sort(type = SortType.NATURAL)
	public SortedSet<EvaluationData> getEvaluations() {
		return evaluations;
	}

	public void setEvaluations(SortedSet<EvaluationData> evaluations) {
		this.evaluations = evaluations;
	}

	// Loaded in ascending submitDate order.
	@OneToMany(cascade = CascadeType.ALL, fetch = FetchType.LAZY)
	@JoinColumn(name = "module_id")
	@OrderBy("submitDate")
	public List<AnswerLog> getAnswerLog() {
		return answerLog;
	}

	public void setAnswerLog(List<AnswerLog> answerLog) {
		this.answerLog = answerLog;
	}

	public boolean isRetired() {
		return retired;
	}

	public void setRetired(boolean retired) {
		this.retired = retired;
	}

	public boolean isTestAnswersExist() {
		return testAnswersExist;
	}

	public void setTestAnswersExist(boolean testAnswersExist) {
		this.testAnswersExist = testAnswersExist;
	}

	public boolean isUnrestrictedUserAccess() {
		return unrestrictedUserAccess;
	}

	public void setUnrestrictedUserAccess(boolean unrestrictedUserAccess) {
		this.unrestrictedUserAccess = unrestrictedUserAccess;
	}
}
