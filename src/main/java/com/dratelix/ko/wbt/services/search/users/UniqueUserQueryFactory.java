package com.dratelix.ko.wbt.services.search.users;

import com.dratelix.ko.fmtnmlib.hibernate.IQueryFactory;
import com.dratelix.ko.wbt.domain.User;

import org.hibernate.Query;
import org.hibernate.Session;

public class UniqueUserQueryFactory implements IQueryFactory<User> {

	private Long profileId;

	/**
	 * Constructs the factory with the necessary filter values
	 *
	 * @param profileId the profile id of the user to search for
	 */
	public UniqueUserQueryFactory(Long profileId) {
		this.profileId = profileId;
	}

	/**
	 * Returns a query that searches for the profileId of a user
	 *
	 * @param session the hibernate session used in creating the query
	 * @return A Query that selects users that contain the same profileId
	 */
	public Query getQuery(Session session) {
		Query q = session.createQuery("From User u where u.profileId = :profileId");
		// profileId is unboxed to a long here, so it must not be null.
		q.setLong("profileId", profileId);
		return q;
	}

}
