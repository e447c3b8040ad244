package com.dratelix.ko.fmtnmlib.service.search;

import com.dratelix.ko.fmtnmlib.hibernate.ICriteriaFactory;
import com.dratelix.ko.fmtnmlib.types.IBaseDomainObject;

import java.io.Serializable;

import org.hibernate.Criteria;
import org.hibernate.Session;
import org.hibernate.criterion.Disjunction;
import org.hibernate.criterion.MatchMode;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;
import org.hibernate.criterion.SimpleExpression;

/**
 * This is a {@link ICriteriaFactory} used to retrieve one or more CHAR/VARCHAR
 * field (which is of this same attribute except the enum <code>type</code>)s'
 * values as if it were one condition, connected through a
 * {@link Disjunction OR statement}. It is a useful search for search fields,
 * it enables the user to give one search input while the server checks for
 * several db fields.
 * It <u>does</u> order the result set ascending by all the fields <b>in the
 * given order</b>!
 * 
 * @param <T>
 *                 This must be the same type of object which you want to
 *                 retrieve in the criteria.
 * @see Disjunction
 * @see ICriteriaFactory
 */
public class DisjunctFieldValueSearch<T extends IBaseDomainObject> implements
		ICriteriaFactory<T>, Serializable {
	/**
	 * Kept fixed so that instances serialized earlier can still be read back.
	 */
	private static final long serialVersionUID = -1607709208689001795L;
	
	/**
	 * The order of this array is both the order of the OR terms and the sort priority of the
	 * result.
	 */
	private final String[] fields;
	private final Class<?> objectClass;
	private final boolean ignoreCase;
	private final String searchString;
	private final MatchMode matchMode;
	
	/**
	 * This is a constructor class.
	 * 
	 * @param type
	 *                     The object's class, a sub-type of
	 *                     {@link IBaseDomainObject}, on which to perform the
	 *                     search.
	 * @param ignoreCase
	 *                     This determines whether to ignore case in the search
	 *                     field, or not.
	 * @param matchMode
	 *                     This determines the {@link MatchMode} in which to
	 *                     search the object's field.
	 * @param searchString
	 *                     This is the search string used to search for the
	 *                     objects.
	 * @param fields
	 *                     This array is an ordered list of the fields to
	 *                     perform the search upon. It is the only text-based or
	 *                     text-able user-input so the algorithm will search
	 *                     them all for the {@link DisjunctFieldValueSearch#searchString}.
	 */
	public DisjunctFieldValueSearch(Class<T> type, boolean ignoreCase,
			MatchMode matchMode, String searchString, String... fields) {
		this.objectClass = type;
		this.ignoreCase = ignoreCase;
		this.matchMode = matchMode;
		this.searchString = searchString;
		// Cloning means later changes to the caller's array do not alter this search. A null array
		// throws NullPointerException here, and an empty one yields no terms and no ordering.
		this.fields = fields.clone();
	}
	
	/**
	 * This is a constructor class.<br>
	 * It wraps
	 * {@link #DisjunctFieldValueSearch(Class, boolean, MatchMode, String, String...)}
	 * to ignore case and to search anywhere in the searched-upon fields. <b>If
	 * you wish not to ignore case or to change the matched modes, please use the
	 * {@link #DisjunctFieldValueSearch(Class, boolean, MatchMode, String, String...)}
	 * class constructor!</b>
	 * 
	 * @param type
	 *                     The object's class, a sub-type of
	 *                     {@link IBaseDomainObject}, on which to perform the
	 *                     search.
	 * @param searchString
	 *                     This is the search string used to search for the
	 *                     objects.
	 * @param fields
	 *                     This array is an ordered list of the fields to
	 *                     perform the search upon. It is the only text-based or
	 *                     text-able user-input so the algorithm will search
	 *                     them all for the {@link DisjunctFieldValueSearch#searchString}.
	 */
	public DisjunctFieldValueSearch(Class<T> type, String searchString,
			String... fields) {
		this.objectClass = type;
		this.ignoreCase = true;
		// ANYWHERE wraps the value in wildcards, so "abc" is matched as LIKE '%abc%'.
		this.matchMode = MatchMode.ANYWHERE;
		this.searchString = searchString;
		this.fields = fields.clone();
	}
	
	/**
	 * Builds a {@link Criteria} that matches the search string against any of
	 * the fields and orders the result ascending by each field in turn.
	 * 
	 * @param s
	 *                  This is the hibernate {@link Session} bound to the
	 *                  calling thread.
	 * @return The {@link Criteria} for the search.
	 * @see ICriteriaFactory#getCriteria(Session)
	 */
	@Override
	public Criteria getCriteria(final Session s) {
		final Criteria crit = s.createCriteria(objectClass);
		final Disjunction dis = Restrictions.disjunction();
		// Every field gets the same string and the same mode, so a match in any one field is
		// enough for a row to be returned.
		for (final String property : fields) {
			SimpleExpression expression = Restrictions.like(property,
					searchString, matchMode);
			if (ignoreCase) {
				// Hibernate then compares lowercased column and value, so "ABC" finds "abc".
				expression = expression.ignoreCase();
			}
			dis.add(expression);
		}
		// The disjunction is added once, as a single condition, after all its terms are collected.
		// Adding each term to crit directly would AND them instead.
		crit.add(dis);
		// Orders apply in array order: the first field is the primary sort key, and later fields
		// only break ties.
		for (final String property : fields) {
			crit.addOrder(Order.asc(property));
		}
		return crit;
	}
}
