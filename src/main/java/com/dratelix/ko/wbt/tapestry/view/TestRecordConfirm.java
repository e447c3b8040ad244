/*
 * A page that shows the score after a passed test is recorded. Its activate overload stores the
 * navigation ids, score and reporting flag and then shows the page without calling init.
 * getCurrentTest reads the test that the Test page put in the shared test state object.
 */
package com.dratelix.ko.wbt.tapestry.view;

import com.dratelix.ko.wbt.domain.TestData;
import com.dratelix.ko.wbt.tapestry.aso.TestASO;

import org.apache.tapestry.IRequestCycle;
import org.apache.tapestry.annotations.InjectState;

public abstract class TestRecordConfirm extends WBTEditableNavigatablePage {

	public abstract void setScore(Integer score);
	
	public abstract Integer getscore();
	
	public abstract boolean getReportingSuccess();
	
	public abstract void setReportingSuccess(boolean reportingSuccess);
	
	@InjectState("testaso")
	public abstract TestASO getTestASO();

	/**
	 * Nothing needs setting up here, because the score and ids are already set by the
	 * five-argument activate.
	 */
	@Override
	public void init() {
		
	}
	
	public TestData getCurrentTest() {
		return getTestASO().getTest(getNavId());
	}
	
	public void activate(IRequestCycle cycle, Long navId, Long parentNavId, Integer score, boolean reportingSuccess) {
		setNavId(navId);
		setParentNavId(parentNavId);
		setScore(score);
		setReportingSuccess(reportingSuccess);
		cycle.activate(this);
	}

}
