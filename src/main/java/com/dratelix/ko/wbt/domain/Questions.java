/*
 * Persists one test question with its ordered answers, plus transient fields that hold a user's
 * attempt and its grading. The answer list keeps its order through the answerOrder index column,
 * and resetIndexes rewrites each answer's order to match. setUserAnswer flags the chosen answer,
 * gradeQuestion compares each answer's correct flag with its user flag and records logs, and
 * getResponse turns the result into text. copy duplicates the content fields for a new question.
 */
package com.dratelix.ko.wbt.domain;

import com.dratelix.ko.fmtnmlib.types.ICopyable;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Transient;

import org.hibernate.annotations.IndexColumn;

@Entity
@Table(name = "wbt_questions")
public class Questions extends WBTBase implements ICopyable<Questions> {
	private static final long serialVersionUID = 2445939838458193833L;
	private String question;
	private List<Answers> answers = new ArrayList<Answers>();
	private boolean multipleAnswer;
	private Integer questionOrder;
	private String incorrectResponse;
	private TestData test;
	private Long userAnswer;
	private boolean correct;
	private boolean unanswered;
	private Set<AnswerLog> answerLog;

	public Questions() {
	}

	/**
	 * Creates answerSize default answers with the first marked correct; for example, 3 gives
	 * [correct, default, default]. Zero or a negative size leaves the list empty.
	 */
	public Questions(int answerSize) {
		if(answerSize > 0) {
			Answers first = new Answers();
			first.setCorrect(true);
			getAnswers().add(first);
			for(int i = 1; i < answerSize; i++) {
				getAnswers().add(new Answers());
			}
		}
	}

	/**
	 * Copies the text, flags, order, incorrect response, version and a copy of each answer. The
	 * test link and the transient attempt fields stay at their defaults.
	 */
	public Questions copy() {
		Questions copy = new Questions();
		copy.setQuestion(this.getQuestion());
		copy.setMultipleAnswer(this.isMultipleAnswer());
		copy.setQuestionOrder(this.getQuestionOrder());
		copy.setIncorrectResponse(this.getIncorrectResponse());
		for(Answers answer : this.getAnswers()) {
			copy.getAnswers().add(answer.copy());
		}
		copy.setVersion(this.getVersion());
		return copy;
	}

	@Transient
	public String toString() {
		StringBuffer buff = new StringBuffer();
		buff.append(" " + this.getQuestion() + "\n");
		for(Answers a : getAnswers()) {
			buff.append(a.toString());
		}
		return buff.toString();
	}

	/**
	 * The list position is stored in answerOrder, counting from 0.
	 */
	@OneToMany(cascade = CascadeType.ALL, fetch = FetchType.LAZY)
	@JoinColumn(name = "question_id")
	@IndexColumn(name = "answerOrder", base = 0)
	public List<Answers> getAnswers() {
		return answers;
	}

	public void setAnswers(List<Answers> answers) {
		this.answers = answers;
	}

	@Column(length = 4000)
	public String getQuestion() {
		return question;
	}

	public void setQuestion(String question) {
		this.question = question;
	}

	public Integer getQuestionOrder() {
		return questionOrder;
	}

	public void setQuestionOrder(Integer questionOrder) {
		this.questionOrder = questionOrder;
	}

	public boolean isMultipleAnswer() {
		return multipleAnswer;
	}

	public void setMultipleAnswer(boolean multipleAnswer) {
		this.multipleAnswer = multipleAnswer;
	}

	@Transient
	public Long getUserAnswer() {
		return userAnswer;
	}

	/**
	 * Takes an answer id. The answer with that id is flagged as chosen and every other answer is
	 * cleared; null leaves all flags untouched. Every answer needs a non-null id, since getId is
	 * dereferenced.
	 */
	public void setUserAnswer(Long userAnswer) {
		this.userAnswer = userAnswer;
		if(userAnswer != null) {
			for(Answers a : this.getAnswers()) {
				if(a.getId().equals(userAnswer)) {
					a.setUserAnswer(true);
				} else {
					a.setUserAnswer(false);
				}
			}
		}
	}

	@Transient
	public boolean isUnanswered() {
		return unanswered;
	}

	public void setUnanswered(boolean unanswered) {
		this.unanswered = unanswered;
	}

	@Transient
	public boolean isCorrect() {
		return correct;
	}

	public void setCorrect(boolean correct) {
		this.correct = correct;
	}

	@Transient
    public Set<AnswerLog> getAnswerLog() {
		return answerLog;
	}

	public void setAnswerLog(Set<AnswerLog> answerLog) {
		this.answerLog = answerLog;
	}

	/**
	 * This link is read-only through this entity, because insertable and updatable are false;
	 * setTest changes only the object in memory.
	 */
	@ManyToOne
	@JoinColumn(name = "test_id", insertable = false, updatable = false)
	public TestData getTest() {
		return test;
	}

	public void setTest(TestData test) {
		this.test = test;
	}

	/**
	 * The question is correct only if every answer's correct flag equals its user flag, so missing
	 * or extra choices fail. For example, correct {A} with chosen {A,B} fails on B and logs two
	 * entries. Each chosen answer gets an AnswerLog stamped with the current time for the user.
	 * The call replaces any earlier log set, and unanswered stays true when nothing was chosen.
	 */
	public boolean gradeQuestion(User user) {
		boolean correct = true;
		this.setUnanswered(true);
		Set<AnswerLog> answerLog = new HashSet<AnswerLog>();
		for(Answers answer : this.getAnswers()) {
			if(answer.isUserAnswer()) {
				this.setUnanswered(false);
				AnswerLog log = new AnswerLog();
				log.setSubmitDate(new Date(System.currentTimeMillis()));
				log.setAnswer(answer);
				log.setUser(user);
				answerLog.add(log);
			}
			if(answer.isCorrect() != answer.isUserAnswer()) {
				correct = false;
				this.setCorrect(false);
			}
		}
		this.setCorrect(correct);
		this.setAnswerLog(answerLog);
		return correct;
	}

	@Transient
	public String getResponse() {
		// Unanswered is checked first: a question with no correct answers and none chosen grades
		// as correct yet reports "Unanswered".
		if(this.isUnanswered()){
			return "Unanswered";
		} else if (this.isCorrect()) {
			return "Correct";
		} else {
			return getIncorrectResponse();
		}
	}

	@Column(length = 4000)
	public String getIncorrectResponse() {
		return incorrectResponse;
	}

	public void setIncorrectResponse(String incorrectResponse) {
		this.incorrectResponse = incorrectResponse;
	}

	@Transient
	public void resetIndexes() {
		int index = 0;
		for(Answers a : this.getAnswers()) {
			a.setAnswerOrder(index++);
		}
	}
}
