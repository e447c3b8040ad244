/*
 * One submitted course evaluation for a module: the date it was given, the respondent's background
 * choices, a knowledge level, six ratings and five free-text answers. The ratings and the level
 * are stored by enum constant name, the texts are stored in columns of up to 4000 characters, and
 * evaluations are ordered by date.
 */
package com.dratelix.ko.wbt.domain;

import com.dratelix.ko.wbt.domain.types.KnowledgeLevel;
import com.dratelix.ko.wbt.domain.types.TrainingRating;

import java.util.Date;
import java.util.Set;
import java.util.TreeSet;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

@Entity
@Table ( name = "wbt_evaluations" )
public class EvaluationData extends WBTBase implements Comparable<EvaluationData> {
	
	private static final long	serialVersionUID	= -8521555013440999705L;

	// This is the date of collection. compareTo relies on it, so it must be set before evaluations
	// are sorted or placed in a sorted set.
	private Date evalDate;
	// The TreeSet orders backgrounds by their case-insensitive name, so two backgrounds whose
	// names match when case is ignored count as one entry.
	private Set<EvaluationBackground> background = new TreeSet<EvaluationBackground> ();
	private KnowledgeLevel knowledgeLevel;
	private TrainingRating expectations;
	private TrainingRating quality;
	private TrainingRating amount;
	private TrainingRating jobHelp;
	private TrainingRating userFriendly;
	private TrainingRating reaction;
	private String usefulLesson;
	private String moduleDrop;
	private String moduleAdd;
	private String likeLeast;
	private String likeMost;

	// The evaluated module, joined through column module_id and loaded lazily on first access.
	Module module;
	
	
	/**
	 * The module which is relevant for this evaluation
	 * @return the module
	 */
	@ManyToOne ( fetch = FetchType.LAZY )
	@JoinColumn ( name = "module_id" )
	public Module getModule () {
		return this.module;
	}


	/**
	 * @param module the module to set
	 */
	public void setModule ( Module module ) {
		this.module = module;
	}


	// STRING stores the constant name, so renaming a TrainingRating constant leaves existing rows
	// unable to map back, while reordering the constants has no effect.
	@Enumerated( EnumType.STRING )
	public TrainingRating getAmount () {
		return amount;
	}

	public void setAmount ( TrainingRating amount ) {
		this.amount = amount;
	}

	// Links evaluations to backgrounds through the join table WBT_EVAL_BACKGROUND. The evaluation
	// side owns the link, so adding to this set is what records a background choice.
	@ManyToMany ( targetEntity = EvaluationBackground.class, fetch = FetchType.LAZY )
	@JoinTable (	name = "WBT_EVAL_BACKGROUND",
					joinColumns = { @JoinColumn ( name = "EVAL_ID" ) },
					inverseJoinColumns = { @JoinColumn ( name = "BACKGROUND_ID" ) } )
	public Set<EvaluationBackground> getBackground () {
		return background;
	}

	// Replacing the set discards the TreeSet created at construction, and whatever set is passed
	// in becomes the one that is persisted.
	public void setBackground ( Set<EvaluationBackground> background ) {
		this.background = background;
	}

	@Enumerated( EnumType.STRING )
	public TrainingRating getExpectations () {
		return expectations;
	}

	public void setExpectations ( TrainingRating expectations ) {
		this.expectations = expectations;
	}

	@Enumerated( EnumType.STRING )
	public TrainingRating getJobHelp () {
		return jobHelp;
	}

	public void setJobHelp ( TrainingRating jobHelp ) {
		this.jobHelp = jobHelp;
	}

	// The knowledge level is stored by constant name, the same way as the ratings.
	@Enumerated( EnumType.STRING )
	public KnowledgeLevel getKnowledgeLevel () {
		return knowledgeLevel;
	}

	public void setKnowledgeLevel ( KnowledgeLevel knowledgeLevel ) {
		this.knowledgeLevel = knowledgeLevel;
	}

	// The 4000-character column length applies to all five free-text answers.
	@Column ( length = 4000 )
	public String getLikeLeast () {
		return likeLeast;
	}

	public void setLikeLeast ( String likeLeast ) {
		this.likeLeast = likeLeast;
	}

	@Column ( length = 4000 )
	public String getLikeMost () {
		return likeMost;
	}

	public void setLikeMost ( String likeMost ) {
		this.likeMost = likeMost;
	}

	@Column ( length = 4000 )
	public String getModuleAdd () {
		return moduleAdd;
	}

	public void setModuleAdd ( String moduleAdd ) {
		this.moduleAdd = moduleAdd;
	}

	@Column ( length = 4000 )
	public String getModuleDrop () {
		return moduleDrop;
	}

	public void setModuleDrop ( String moduleDrop ) {
		this.moduleDrop = moduleDrop;
	}

	@Enumerated( EnumType.STRING )
	public TrainingRating getQuality () {
		return quality;
	}

	public void setQuality ( TrainingRating quality ) {
		this.quality = quality;
	}

	@Enumerated( EnumType.STRING )
	public TrainingRating getReaction () {
		return reaction;
	}

	public void setReaction ( TrainingRating reaction ) {
		this.reaction = reaction;
	}

	@Column ( length = 4000 )
	public String getUsefulLesson () {
		return usefulLesson;
	}

	public void setUsefulLesson ( String usefulLesson ) {
		this.usefulLesson = usefulLesson;
	}

	@Enumerated( EnumType.STRING )
	public TrainingRating getUserFriendly () {
		return userFriendly;
	}

	public void setUserFriendly ( TrainingRating userFriendly ) {
		this.userFriendly = userFriendly;
	}


	/**
	 * @return the date the data was collected
	 */
	public Date getEvalDate () {
		return this.evalDate;
	}


	/**
	 * @param evalDate the date to set
	 */
	public void setEvalDate ( Date evalDate ) {
		this.evalDate = evalDate;
	}


	// An earlier evalDate sorts first; both dates must be set.
	@Override
	public int compareTo ( EvaluationData o ) {
		return this.getEvalDate ().compareTo ( o.getEvalDate () );
	}
}
