/*
 * A persistent answer option of a question, holding its text, a correctness flag and a display
 * order, plus a userAnswer flag that is kept only in memory and never stored. Copies are made
 * through copy, and each answer links back to its question through a read-only many-to-one
 * association.
 */
package com.dratelix.ko.wbt.domain;

import com.dratelix.ko.fmtnmlib.types.ICopyable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Transient;

@Entity
@Table(name = "wbt_answers")
public class Answers extends WBTBase implements ICopyable<Answers> {
	private static final long	serialVersionUID	= -2835939013479228477L;
	private String				answer				= null;
	private boolean				correct				= false;
	private Integer				answerOrder			= null;
	private Questions			questions			= null;
	private boolean				userAnswer			= false;

	/**
	 * Builds a new answer with the same text, correctness, order and version. The question link
	 * and the userAnswer flag stay at their defaults, so the caller must attach the copy to a
	 * question itself.
	 */
	@Override
	public Answers copy() {
		Answers a = new Answers();
		a.setAnswer ( this.getAnswer () );
		a.setCorrect ( this.isCorrect () );
		a.setAnswerOrder ( this.getAnswerOrder () );
		a.setVersion ( this.getVersion () );
		return a;
	}

	@Override
	public @Transient String toString () {
		return "  " + this.getAnswer () + "\n";
	}

	/**
	 * Because insertable and updatable are false, this mapping never writes question_id, and
	 * setQuestions only changes the in-memory link.
	 */
	@ManyToOne ( fetch = FetchType.LAZY )
	@JoinColumn ( name = "question_id", insertable = false, updatable = false )
	public Questions getQuestions () {
		return questions;
	}

	public void setQuestions ( Questions questions ) {
		this.questions = questions;
	}

	@Column ( length = 4000 )
	public String getAnswer () {
		return answer;
	}

	public void setAnswer ( String value ) {
		this.answer = value;
	}

	public boolean isCorrect () {
		return correct;
	}

	public void setCorrect ( boolean correct ) {
		this.correct = correct;
	}

	public Integer getAnswerOrder () {
		return answerOrder;
	}

	public void setAnswerOrder ( Integer answerOrder ) {
		this.answerOrder = answerOrder;
	}

	public @Transient boolean isUserAnswer () {
		return userAnswer;
	}

	public void setUserAnswer ( boolean userAnswer ) {
		this.userAnswer = userAnswer;
	}

}
