/*
 * A Tapestry page that shows the test for one navigation node, grades a submitted attempt and
 * sends the user on. init builds the test only once per navigation id and keeps it in the TestASO
 * state object, so getCurrentTest returns that same object across requests and the answers set on
 * it stay there until grading. gradeTest saves the grade through the content service, records
 * answers only for an active module and the test stored as the content's value, and then shows the
 * score confirmation page or the next page in the chain. A failed attempt only has its incorrect
 * answers cleared.
 */
package com.dratelix.ko.wbt.tapestry.view;

import com.javaforge.tapestry.spring.annotations.InjectSpring;
import com.dratelix.ko.wbt.domain.Answers;
import com.dratelix.ko.wbt.domain.Module;
import com.dratelix.ko.wbt.domain.Navigation;
import com.dratelix.ko.wbt.domain.Questions;
import com.dratelix.ko.wbt.domain.TestData;
import com.dratelix.ko.wbt.services.IMessageService;
import com.dratelix.ko.wbt.tapestry.aso.TestASO;

import org.apache.log4j.Logger;
import org.apache.tapestry.IRequestCycle;
import org.apache.tapestry.annotations.InjectPage;
import org.apache.tapestry.annotations.InjectState;
import org.apache.tapestry.annotations.Persist;

public abstract class Test extends WBTEditableNavigatablePage {

	private static final Logger logger = Logger.getLogger(Test.class);
	
	public abstract Questions getQuestion();
	
	public abstract void setQuestion(Questions newQuestion);
	
	public abstract Answers getAnswer();
	
	public abstract void setAnswer(Answers newAnswer);
	
	/**
	 * Kept between requests by the session:page persistence strategy; init resets it to false and
	 * gradeTest sets it to true.
	 */
	@Persist("session:page")
	public abstract boolean isSubmitted();
	
	public abstract void setSubmitted(boolean submitted);
	
	@Override
	@InjectPage("EditTest")
	public abstract EditTest getEditTestPage();
	
	@InjectPage("TestRecordConfirm")
	public abstract TestRecordConfirm getTestRecordConfirmPage();
	
	@InjectState("testaso")
	public abstract TestASO getTestASO();
	
	@InjectSpring("messageService")
	public abstract IMessageService getMessageService();
	
	public abstract boolean getEditTest();
	
	public abstract void setEditTest(boolean editTest);
	
	@Override
	public void init() {
		setSubmitted(false);

		// The test is built only when the state object has none for this navigation id, so
		// activating the page again keeps a test already in progress.
		if(getTestASO().getTest(getNavId()) == null) {
			// isDeltaUser picks which version of the content is loaded, and the cast expects this
			// navigation to hold a test.
			TestData test = (TestData)getNavigation().getContent(isDeltaUser());
			test.setupTest();
			getTestASO().putTest(test, getNavId());
		}
	}

	public TestData getCurrentTest() {
		return getTestASO().getTest(getNavId());
	}

	public Module getModule() {
		return getNavigation().getModule();
	}
	
	public void gradeTest(IRequestCycle cycle) {
		setSubmitted(true);
    // released stays false for a null navigation or a null value, and is true only when the graded
    // test has the same id as the content's value.
    boolean released = false;
    if(getNavigation() != null) {
      if(getNavigation().getNullSafeContent().getValue() != null) {
        released = getCurrentTest().getId().equals(getNavigation().getNullSafeContent().getValue().getId());
      }
    }
		
		boolean recordAnswers = getModule().isActive()&& released;
		int correct = getContentService().saveGradeTest(getNavigation(), getCurrentTest(), getWbtVisit().getAuthenticatedUser(), getWbtVisit().getUser(), recordAnswers);

		// Example: with 7 correct and a pass mark of 6 the pass branch runs; with 5 correct the
		// else branch clears the wrong answers.
		if(correct >= getCurrentTest().getNumberCorrectToPass()) {
      if(getModule().isActive() && released) {
				// Integer division truncates, so 7 correct of 8 questions used gives 700 / 8 = 87.
				Integer score = (correct * 100)/getCurrentTest().getNumberOfQuestionsToUse();
				boolean reportingSuccess = true;
				getTestRecordConfirmPage().activate(cycle, getNavId(), getParentNavId(), score, reportingSuccess);
			}
			
			else {
				// A passing attempt that is not recorded moves to the next page. Delta users
				// follow the delta chain. At the end of a chain the user goes to the parent page
				// if there is one, otherwise delta users on a non-main navigation go to module
				// admin, and everyone else goes to the evaluation page.
				Navigation next = null;
				if(isDeltaUser())
					next = getNavigation().getDeltaNext();
				else
					next = getNavigation().getNext();
				if(next != null)
				((WBTEditableNavigatablePage)cycle.getPage(next.getType().name())).activate(cycle, next.getId(), getParentNavId());
				else {
					if (getParentNavId() != null)
						((WBTEditableNavigatablePage) cycle.getPage(getParentNavigation()
								.getType().name())).activate(cycle, getParentNavId(),
								null);
					else if(isDeltaUser() && !getNavigation().isMainNavigation())
						getModuleAdminPage().activate(cycle, getNavigation().getModule().getId());
					else 
						getEvaluationPage().activate(cycle, getNavigation().getModule().getId());
				}
			}
		} else {
			getCurrentTest().clearIncorrectAnswers();
		}
	}

	public void editTestSubmit(IRequestCycle cycle) {
		getEditTestPage().activate(cycle, getNavId(), getParentNavId());
	}
	
	/**
	 * This reflects only the user's role and does not look at the test itself.
	 */
	public boolean isTestCompleted(){
		return isDeltaUser();
	}
	
}
