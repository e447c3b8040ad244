/*
 * Maps one row of wbt_test_log: a user's score out of a number of questions on a test within a
 * module, with the completion date. The user, module and test are lazy many-to-one links, and the
 * id and version come from WBTBase. Logs sort in order of completion date.
 */
package com.dratelix.ko.wbt.domain;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

/**
 * The result of one passed test for a user.
 */
@Entity
@Table(name = "wbt_test_log")
public class TestLog extends WBTBase implements Comparable<TestLog> {
	private static final long serialVersionUID = 1L;
	private User user;
	private Date completionDate;
	private int score;
	private int numberOfQuestions;
	/**
	 * This link has no JoinColumn, so its foreign key column takes the provider's default name.
	 */
	private Module module;
	private TestData test;

	@ManyToOne(fetch = FetchType.LAZY)
	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public Date getCompletionDate() {
		return completionDate;
	}

	public void setCompletionDate(Date completionDate) {
		this.completionDate = completionDate;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public int getNumberOfQuestions() {
		return numberOfQuestions;
	}

	public void setNumberOfQuestions(int numberOfQuestions) {
		this.numberOfQuestions = numberOfQuestions;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	public Module getModule() {
		return module;
	}

	public void setModule(Module module) {
		this.module = module;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "test_id")
	public TestData getTest() {
		return test;
	}

	public void setTest(TestData test) {
		this.test = test;
	}

	/**
	 * Orders by completion date, then by identity, so results of the same millisecond are all kept.
	 */
	public int compareTo(TestLog o) {
		// Throws NullPointerException if either completion date is null, so a log needs its date
		// set before it is sorted.
		int order = completionDate.compareTo(o.getCompletionDate());
		// The order among logs with equal dates is arbitrary and may differ from one run to the
		// next.
		return order != 0 ? order : Integer.compare(System.identityHashCode(this), System.identityHashCode(o));
	}
}
