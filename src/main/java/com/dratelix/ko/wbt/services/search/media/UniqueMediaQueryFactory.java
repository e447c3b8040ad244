package com.dratelix.ko.wbt.services.search.media;

import com.dratelix.ko.fmtnmlib.hibernate.IQueryFactory;
import com.dratelix.ko.wbt.domain.Media;

import org.hibernate.Query;
import org.hibernate.Session;

public class UniqueMediaQueryFactory implements IQueryFactory<Media> {

	private String name;
	private String path;

	/**
	 * Constructs the factory with the necessary filter values.
	 *
	 * @param name the name of the media to search for
	 * @param path the parent path of the media to search for
	 */
	public UniqueMediaQueryFactory(String name, String path) {
		this.name = name;
		this.path = path;
	}

	/**
	 * Returns a query that searches for the existence of a Media which contains the same name and path
	 *
	 * @param session the hibernate session used in creating the query
	 * @return A Query that selects Media that contain the same name and path
	 */
	public Query getQuery(Session session) {
		// There is no ignoreCase here, unlike UniqueFileManageableCriteriaFactory, so whether case
		// matters is left to the database. A null name or path binds as "= null" and matches
		// nothing.
		Query query = session.createQuery("From Media m where m.name = :name and m.path = :path");
		query.setString("name", name);
		query.setString("path", path);

		return query;
	}

}
