package com.dratelix.ko.wbt.services.search.navigation;

import com.dratelix.ko.fmtnmlib.hibernate.IQueryFactory;
import com.dratelix.ko.wbt.domain.Module;
import com.dratelix.ko.wbt.domain.Navigation;

import org.hibernate.Query;
import org.hibernate.Session;

/**
 * Query for finding navigation that can be deleted from the current release.
 *  These are the navigation of the module that are flagged as deleted.
 *
 */
public class DeletableUponReleaseQueryFactory implements IQueryFactory<Navigation> {

	private Module module;

	/**
	 * The module is bound by its identifier, so it must be a persisted instance.
	 */
	public DeletableUponReleaseQueryFactory(Module module) {
		this.module = module;
	}

	public Query getQuery(Session session) {
		StringBuffer queryString = new StringBuffer();
		// Only navigation of this module still flagged as deleted qualifies.
		queryString.append("From Navigation n where n.module = :module " +
								   "and n.deleted = 1 ");
		Query query = session.createQuery(queryString.toString());
		query.setEntity("module", module);
		return query;
	}

}
