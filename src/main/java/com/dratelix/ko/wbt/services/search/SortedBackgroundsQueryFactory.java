/*
 * Builds a query returning every EvaluationBackground row in ascending id order, with no
 * filtering.
 */
package com.dratelix.ko.wbt.services.search;

import com.dratelix.ko.fmtnmlib.hibernate.IQueryFactory;
import com.dratelix.ko.wbt.domain.EvaluationBackground;

import org.hibernate.Query;
import org.hibernate.Session;

public class SortedBackgroundsQueryFactory implements IQueryFactory<EvaluationBackground> {

	public Query getQuery(Session session) {
		return session.createQuery("From EvaluationBackground b order by b.id");
	}
}
