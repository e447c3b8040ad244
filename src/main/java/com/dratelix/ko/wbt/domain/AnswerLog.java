package com.dratelix.ko.wbt.domain;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Transient;

/**
 * One answer a user selected when a test was graded, kept per module.
 */
@Entity
@Table(name = "wbt_answer_log")
public class AnswerLog extends WBTBase implements Comparable<AnswerLog> {
	private static final long serialVersionUID = 1L;
	private Date submitDate;
	private Answers answer;
	private User user;
	private Module module;

	public Date getSubmitDate() {
		return submitDate;
	}

	public void setSubmitDate(Date submitDate) {
		this.submitDate = submitDate;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	public Answers getAnswer() {
		return answer;
	}

	public void setAnswer(Answers answer) {
		this.answer = answer;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "module_id")
	public Module getModule() {
		return module;
	}

	public void setModule(Module module) {
		this.module = module;
	}

	/**
	 * Whether the selected answer is a correct one.
	 */
	@Transient
	public boolean isCorrect() {
		return answer != null && answer.isCorrect();
	}

	/**
	 * Orders by submit date, then by identity, so logs stamped in the same millisecond are all
	 * kept in a sorted set.
	 */
	public int compareTo(AnswerLog o) {
		int order = submitDate.compareTo(o.getSubmitDate());
		return order != 0 ? order : Integer.compare(System.identityHashCode(this), System.identityHashCode(o));
	}
}
