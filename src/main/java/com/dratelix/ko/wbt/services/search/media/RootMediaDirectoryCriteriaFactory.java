package com.dratelix.ko.wbt.services.search.media;

import com.dratelix.ko.fmtnmlib.hibernate.ICriteriaFactory;
import com.dratelix.ko.wbt.domain.MediaDirectory;

import org.hibernate.Criteria;
import org.hibernate.Session;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;

/**
 * Does the same as RootMediaCriteriaFactory, but for directories: top-level entries only, sorted
 * by name ignoring case.
 */
public class RootMediaDirectoryCriteriaFactory implements ICriteriaFactory {

	/**
	 * Retrieves a criteria for returning a list of orphaned (parent == null) media directories.
	 *
	 * @param session the hibernate session used in creating the criteria
	 * @return A criteria for querying the media_directory table to return orphaned media_directories
	 */
	public Criteria getCriteria(Session session) {
		Criteria crit = session.createCriteria(MediaDirectory.class);
		crit.add(Restrictions.isNull("parent"));
		crit.addOrder(Order.asc("name").ignoreCase());

		return crit;
	}

}
