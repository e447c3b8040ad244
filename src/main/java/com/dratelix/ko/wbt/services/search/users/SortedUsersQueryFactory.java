package com.dratelix.ko.wbt.services.search.users;

import com.dratelix.ko.fmtnmlib.hibernate.IQueryFactory;
import com.dratelix.ko.wbt.domain.User;

import org.hibernate.Query;
import org.hibernate.Session;

/**
 * Builds a query of all users in the database.  Filters out users who have been disabled.
 *
 */
public class SortedUsersQueryFactory implements IQueryFactory<User> {

	public Query getQuery(Session session) {
		// Unlike the media factories, the name sort here does not ignore case.
		return session.createQuery("From User u where disabled = 0 order by u.name");
	}

}
