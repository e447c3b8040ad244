/*
 * Persistent test content item that holds an ordered question list, delivery options and per-user
 * result logs. setupTest prepares the question list in place: it shuffles questions and answers,
 * trims questions at random and drops blank answers. gradeTest counts correct questions, and
 * clearIncorrectAnswers and resetTest wipe the user's answers. All of these mutate the same
 * question list, and resetIndexes renumbers it so the persisted questionOrder column matches list
 * positions. copy builds a new test with deep-copied questions but the same log entries.
 */
package com.dratelix.ko.wbt.domain;

import com.dratelix.ko.wbt.domain.types.NavigationType;
import com.dratelix.ko.wbt.services.util.contentBaseVisitor.ContentBaseVisitor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.TreeSet;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Transient;

import org.hibernate.annotations.IndexColumn;

@Entity
@Table(name = "wbt_test")
public class TestData extends ContentBase {

	private static final long serialVersionUID = 8821764503168398439L;

	private List<Questions> questions = new ArrayList<Questions>();
	private boolean emailCertificate;
	private boolean randomizeQuestions;
	private boolean randomizeAnswers;
	private boolean activateNextButton;

	/**
	 * Zero means every question is used; setupTest only trims the list when this is nonzero.
	 */
	private int numberOfQuestionsToUse = 0;
	private int numberCorrectToPass = 0;
	private int numberStartAt = 1;
	private boolean clearIncorrectAnswer;
	private boolean logTestResults;
	/**
	 * Sorted set of result entries; copy hands the same entries to the new test rather than
	 * copying them.
	 */
	private Set<TestLog> testLogs = new TreeSet<TestLog>();

	private String instructions;
	
	@Column(length=4000)
	public String getInstructions() {
		return instructions;
	}

	public void setInstructions(String instructions) {
		this.instructions = instructions;
	}

	public boolean isLogTestResults() {
		return logTestResults;
	}

	public void setLogTestResults(boolean logTestResults) {
		this.logTestResults = logTestResults;
	}

	public boolean isEmailCertificate() {
		return emailCertificate;
	}

	public void setEmailCertificate(boolean emailCertificate) {
		this.emailCertificate = emailCertificate;
	}

	public int getNumberCorrectToPass() {
		return numberCorrectToPass;
	}

	public void setNumberCorrectToPass(int numberCorrectToPass) {
		this.numberCorrectToPass = numberCorrectToPass;
	}

	public int getNumberOfQuestionsToUse() {
		return numberOfQuestionsToUse;
	}

	public void setNumberOfQuestionsToUse(int numberOfQuestionsToUse) {
		this.numberOfQuestionsToUse = numberOfQuestionsToUse;
	}

	public boolean isRandomizeAnswers() {
		return randomizeAnswers;
	}

	public void setRandomizeAnswers(boolean randomizeAnswers) {
		this.randomizeAnswers = randomizeAnswers;
	}

	public boolean isRandomizeQuestions() {
		return randomizeQuestions;
	}

	public void setRandomizeQuestions(boolean randomizeQuestions) {
		this.randomizeQuestions = randomizeQuestions;
	}

	/**
	 * Questions are cascaded with the test and stored with a zero-based questionOrder column,
	 * which resetIndexes keeps in step with list position.
	 */
	@OneToMany(cascade = CascadeType.ALL, fetch = FetchType.LAZY)
	@JoinColumn(name = "test_id")
	@IndexColumn(name = "questionOrder", base = 0)
	public List<Questions> getQuestions() {
		return questions;
	}

	public void setQuestions(List<Questions> multipleChoiceQuestions) {
		this.questions = multipleChoiceQuestions;
	}

	/**
	 * Always true for a test.
	 */
	@Transient
	public boolean isTest() {
		return true;
	}

	public boolean isClearIncorrectAnswer() {
		return clearIncorrectAnswer;
	}

	public void setClearIncorrectAnswer(boolean clearIncorrectAnswer) {
		this.clearIncorrectAnswer = clearIncorrectAnswer;
	}

	/**
	 * Logs have no cascade, so persisting or removing the test does not persist or remove its log
	 * entries.
	 */
	@OneToMany(fetch = FetchType.LAZY)
	@JoinColumn(name = "test_id")
	public Set<TestLog> getTestLogs() {
		return testLogs;
	}

	public void setTestLogs(Set<TestLog> testLogs) {
		this.testLogs = testLogs;
	}

	public int getNumberStartAt() {
		return numberStartAt;
	}

	public void setNumberStartAt(int numberStartAt) {
		this.numberStartAt = numberStartAt;
	}

	public boolean isActivateNextButton() {
		return activateNextButton;
	}

	public void setActivateNextButton(boolean activateNextButton) {
		this.activateNextButton = activateNextButton;
	}

	/**
	 * True only when logging is on and some log entry belongs to the given user; User.equals
	 * compares by user name, so a user with a null name never matches.
	 */
	@Transient
	public boolean isBookmarked(User user) {
		boolean bookmarked = false;
		if (isLogTestResults()) {
			Set<TestLog> log = getTestLogs();
			for (TestLog entry : log) {
				if (entry.getUser().equals(user)) {
					bookmarked = true;
				}
			}
		}
		return bookmarked;
	}

	/**
	 * A test can be bookmarked when its results are logged.
	 */
	@Transient
	public boolean isBookmarkable() {
		return isLogTestResults();
	}

	/**
	 * super.copy fills the base fields first, then each setting is copied; each question gets its
	 * own copy via Questions.copy, the log set receives the same TestLog objects, and the version
	 * is carried over as well.
	 */
	public ContentBase copy() {
		TestData copy = new TestData();
		copy = (TestData) super.copy(copy);
		copy.setEmailCertificate(isEmailCertificate());
		copy.setRandomizeQuestions(isRandomizeQuestions());
		copy.setRandomizeAnswers(isRandomizeAnswers());
		copy.setNumberOfQuestionsToUse(getNumberOfQuestionsToUse());
		copy.setNumberCorrectToPass(getNumberCorrectToPass());
		copy.setNumberStartAt(getNumberStartAt());
		copy.setClearIncorrectAnswer(isClearIncorrectAnswer());
		copy.setLogTestResults(isLogTestResults());
		copy.setInstructions(getInstructions());
		copy.setActivateNextButton(isActivateNextButton());
		for (Questions question : getQuestions()) {
			copy.getQuestions().add(question.copy());
		}
		copy.getTestLogs().addAll(getTestLogs());
		copy.setVersion(getVersion());
		return copy;
	}

	/**
	 * Clears the user's answers on incorrectly answered questions, if enabled.
	 */
	public void clearIncorrectAnswers() {
		// A null list becomes an empty one, so the loop below simply does nothing.
		if (getQuestions() == null) {
			setQuestions(new ArrayList<Questions>());
		}
		for (Questions q : getQuestions()) {
			// Nothing is cleared unless the clearIncorrectAnswer option is set; then each wrong
			// question loses its chosen answer and every answer's user flag is reset.
			if (clearIncorrectAnswer && !q.isCorrect()) {
				q.setUserAnswer(null);
				if (q.getAnswers() == null) {
					q.setAnswers(new ArrayList<Answers>());
				}
				for (Answers a : q.getAnswers()) {
					a.setUserAnswer(false);
				}
			}
		}
	}

	public void resetTest() {
		if (getQuestions() == null) {
			setQuestions(new ArrayList<Questions>());
		}
		for (Questions q : getQuestions()) {
			q.setUserAnswer(null);
			// Every question is marked correct again, so a following clearIncorrectAnswers leaves
			// it alone until it is regraded.
			q.setCorrect(true);
			if (q.getAnswers() == null) {
				q.setAnswers(new ArrayList<Answers>());
			}
			for (Answers a : q.getAnswers()) {
				a.setUserAnswer(false);
			}
		}
	}

	/**
	 * Works on the persistent question list itself: optional shuffles, random removal down to
	 * numberOfQuestionsToUse, then blank-answer pruning.
	 */
	public void setupTest() {
		// randomize the question list
		if (randomizeQuestions) {
			Collections.shuffle(questions);
		}
		// randomize the answer list
		if (randomizeAnswers) {
			for (Questions question : questions) {
				Collections.shuffle(question.getAnswers());
			}
		}
		if (questions != null) {
			// remove any extra questions; a number to use left at 0 uses them all
			int numberOfQuestionsToRemove = numberOfQuestionsToUse == 0 ? 0 : questions.size()
					- numberOfQuestionsToUse;
			// If numberOfQuestionsToUse exceeds the list size the removal count is negative and
			// nothing is removed; with 10 questions and 7 to use, 3 random ones are removed.
			Random rand = new Random(System.currentTimeMillis());
			for (int i = 0; i < numberOfQuestionsToRemove; i++) {
				questions.remove(rand.nextInt(questions.size()));
			}

			// remove any answers without text
			Iterator<Questions> qiter = questions.iterator();
			while (qiter.hasNext()) {
				Questions question = qiter.next();
				Iterator<Answers> aiter = question.getAnswers().iterator();
				// answers to drop from this question
				Set<Answers> removeAnswers = new HashSet<Answers>();
				while (aiter.hasNext()) {
					Answers a = aiter.next();
					if (a.getAnswer() == null
							|| a.getAnswer().trim().length() == 0) {
						removeAnswers.add(a); // remove the answer
					}
					// if we are not randomizing answers, blank answers
					// followed by a filled-in answer are kept
					else {
						// With answer order kept, each filled answer empties the pending set, so
						// only blanks after the last filled answer go: A, blank, B, blank drops
						// just the final blank. With answers shuffled, every blank is dropped.
						if (!isRandomizeAnswers()) {
							removeAnswers.clear();
						}
					}
				}
				question.getAnswers().removeAll(removeAnswers);
			}
		}
	}

	/**
	 * Returns how many questions gradeQuestion reports as correct; it does not compare the count
	 * with numberCorrectToPass.
	 */
	public int gradeTest(User user) {
		int correct = 0;
		for (Questions question : questions) {
			if (question.gradeQuestion(user))
				correct++;
		}
		return correct;
	}

	@Transient
	public Set<AnswerLog> getAnswerLog() {
		// The log is merged into a TreeSet, so order and any dropping of duplicates follow
		// AnswerLog's own ordering.
		Set<AnswerLog> log = new TreeSet<AnswerLog>();
		for (Questions question : questions) {
			log.addAll(question.getAnswerLog());
		}
		return log;
	}

	@Override
	@Transient
	public String toString() {
		StringBuffer buff = new StringBuffer();
		buff.append("TEST: " + getName() + "\n");
		for (Questions q : getQuestions()) {
			buff.append(q.toString());
		}
		return buff.toString();
	}

	@Transient
	public void resetIndexes() {
		// Numbers questions from 0 to match the IndexColumn base, then lets each question renumber
		// its own children.
		int index = 0;
		for (Questions q : getQuestions()) {
			q.setQuestionOrder(index++);
			q.resetIndexes();
		}
	}

	@Override
	@Transient
	public NavigationType getType() {
		// Marks this content as a test for navigation, as opposed to the View type.
		return NavigationType.Test;
	}

	@Override
	public void accept(ContentBaseVisitor visitor) {
		visitor.visit(this);
	}
}
