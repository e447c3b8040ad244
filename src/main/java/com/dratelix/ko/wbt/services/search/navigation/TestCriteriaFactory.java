package com.dratelix.ko.wbt.services.search.navigation;

import com.dratelix.ko.fmtnmlib.hibernate.ICriteriaFactory;
import com.dratelix.ko.wbt.domain.Module;
import com.dratelix.ko.wbt.domain.TestData;

import org.hibernate.Criteria;
import org.hibernate.Session;
import org.hibernate.criterion.Restrictions;

public class TestCriteriaFactory implements ICriteriaFactory<TestData> {
	
	private Module module;

	/**
	 * Constructs the factory for a module.
	 * @param module an optional module for which we want to retrieve TestData.
	 */
	public TestCriteriaFactory(Module module) {
		this.module = module;
	}
	
	/**
	 * Secondary constructor -- use if no module is available.
	 */
	public TestCriteriaFactory() {
		this.module = null;
	}

	public Criteria getCriteria(Session session) {
		Criteria crit = session.createCriteria(TestData.class);
		if(null != module)
		{
			// The subcriteria is an inner join on testLogs. Only TestData with at least one log
			// for the module is returned, once per matching log.
			crit.createCriteria("testLogs").add(Restrictions.eq("module", module));
		}
		return crit;
	}
	
}
