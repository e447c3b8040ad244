package com.dratelix.ko.wbt.services.search.media;

import com.dratelix.ko.fmtnmlib.hibernate.ICriteriaFactory;
import com.dratelix.ko.wbt.domain.Media;

import org.hibernate.Criteria;
import org.hibernate.Session;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;

/**
 * Lists only top-level media, the ones with no parent directory.
 */
public class RootMediaCriteriaFactory implements ICriteriaFactory<Media> {

	/**
	 * Retrieves a criteria for returning a list of orphaned (parent == null) media.
	 *
	 * @param session the hibernate session used in creating the criteria
	 * @return A criteria for querying the Media table to return orphaned media
	 */
	public Criteria getCriteria(Session session) {
		Criteria crit = session.createCriteria(Media.class);
		// Only media with no parent count as root.
		crit.add(Restrictions.isNull("parent"));
		// The sort ignores case so that "b" and "B" fall next to each other.
		crit.addOrder(Order.asc("name").ignoreCase());

		return crit;
	}

}
