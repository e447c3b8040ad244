/*
 * Builds a query for distinct modules that are not retired, are active and have unrestricted user
 * access on, for any user.
 */
package com.dratelix.ko.wbt.services.search;

import com.dratelix.ko.fmtnmlib.hibernate.IQueryFactory;
import com.dratelix.ko.wbt.domain.Module;

import org.hibernate.Query;
import org.hibernate.Session;

public class UnrestrictedModuleQueryFactory implements IQueryFactory<Module> {

	public Query getQuery(Session session) {
		return session.createQuery("select distinct m From Module m where m.retired = 0 and active = 1 and m.unrestrictedUserAccess = 1");
	}

}
