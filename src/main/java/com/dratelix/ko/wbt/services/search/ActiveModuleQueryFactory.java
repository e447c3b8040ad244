/*
 * Builds a query for distinct modules that are not retired, are active, have unrestricted user
 * access off and include the given user among their users.
 */
package com.dratelix.ko.wbt.services.search;

import com.dratelix.ko.fmtnmlib.hibernate.IQueryFactory;
import com.dratelix.ko.wbt.domain.Module;
import com.dratelix.ko.wbt.domain.User;

import org.hibernate.Query;
import org.hibernate.Session;

public class ActiveModuleQueryFactory implements IQueryFactory<Module> {
	private User user;
	
	public ActiveModuleQueryFactory(User user) {
		this.user = user;
	}

	public Query getQuery(Session session) {
		Query query = session.createQuery("select distinct m From Module m join m.users as u where m.retired = 0 and active = 1 and m.unrestrictedUserAccess = 0 and u = :user");
		query.setEntity("user", user);
		return query;
	}
}
