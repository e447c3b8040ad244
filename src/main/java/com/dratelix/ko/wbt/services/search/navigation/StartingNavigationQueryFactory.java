/*
 * Builds an HQL query for a module's starting Navigation rows, those whose bundle value has an
 * empty prevSet, filtered by the main-navigation flag and ordered by name. The constructor flags
 * decide in getQuery which clauses are appended: deleted rows can be kept, the delta or regular
 * bundle chain is tested, and listed ids can be excluded.
 */
package com.dratelix.ko.wbt.services.search.navigation;

import com.dratelix.ko.fmtnmlib.hibernate.IQueryFactory;
import com.dratelix.ko.wbt.domain.Module;
import com.dratelix.ko.wbt.domain.Navigation;

import java.util.List;

import org.hibernate.Query;
import org.hibernate.Session;

/**
 * Query for finding all starting navigation for a module.
 *
 */
public class StartingNavigationQueryFactory implements IQueryFactory<Navigation> {
	private Module module;
	private boolean mainNavigation;
	private boolean includeDeleted;
	private boolean deltaChain;
	private List<Long> notInList;

	public StartingNavigationQueryFactory(Module module, boolean mainNavigation, boolean deltaChain, boolean includeDeleted) {
		this.module = module;
		this.mainNavigation = mainNavigation;		
		this.deltaChain = deltaChain;
		this.includeDeleted = includeDeleted;
	}
	
	/**
	 * The four-argument constructor leaves notInList null, which skips the exclusion clause.
	 */
	public StartingNavigationQueryFactory(Module module, boolean mainNavigation, boolean deltaChain, boolean includeDeleted, List<Long> notInList) {
		this(module, mainNavigation, deltaChain, includeDeleted);
		this.notInList = notInList;
	}
	
	public Query getQuery(Session session) {
		StringBuffer queryString = new StringBuffer();
		queryString.append("From Navigation n where n.module = :module and n.mainNavigation = :mainNavigation ");
		if(!includeDeleted)
			queryString.append("and n.deleted = 0 "); 
		// Only the non-delta branch also drops pending rows; the delta branch tests deltaValue
		// instead of value.
		if(deltaChain)
			queryString.append("and n.bundle.deltaValue.prevSet is empty ");
		else
		{
			queryString.append("and n.bundle.value.prevSet is empty ");
			queryString.append("and n.pending = 0 ");
		}
		// The clause and its binding use the same check, so the named parameter is bound exactly
		// when it appears in the query.
		if(null != notInList && notInList.size() > 0)
			queryString.append("and n.id not in (:notInList) ");
		queryString.append("order by name");
		Query query = session.createQuery(queryString.toString());
		query.setEntity("module", module);
		query.setBoolean("mainNavigation", mainNavigation);
		if(null != notInList && notInList.size() > 0)
			query.setParameterList("notInList", notInList);			
		return query;
	}

}
