package com.dratelix.ko.fmtnmlib.service.search;

import com.dratelix.ko.fmtnmlib.hibernate.ICriteriaFactory;
import com.dratelix.ko.fmtnmlib.types.IBaseDomainObject;

import java.io.Serializable;
import java.util.Map;

import org.hibernate.Criteria;
import org.hibernate.Session;
import org.hibernate.criterion.Disjunction;
import org.hibernate.criterion.MatchMode;
import org.hibernate.criterion.Restrictions;
import org.hibernate.criterion.SimpleExpression;

/**
 * This {@link ICriteriaFactory} is used to retrieve one or more objects and it
 * enables search with any kind of field in the given object class.<br>
 * The search may be executed <i>ignore-case and match-modes</i> only for
 * <code>CHAR/VARCHAR</code> fields. These properties can be determined through
 * the following {@link MappedFieldValuesSearch#MappedFieldValuesSearch(Class, Map, boolean, boolean, MatchMode)
 * class constructor}, the others normally assume exact values field search.<br>
 * It is also possible to change an <i>and</i> relation of several fields into
 * an <i>or</i> relation, which means that the {@link Criteria} returned by
 * search will either include all of them, as you'd normally expect, or it will
 * be included if at least one of the given fields match the search.
 * <code>{field1 = value1 AND field2 = value2 AND ...}</code> is an example of
 * the default use of thid algoritm, but setting the boolean flag
 * {@link MappedFieldValuesSearch#disjunct} to <code>true</code> results in
 * this search query: <code>{field1 = value1 OR field2 = value2 OR ...}</code>
 * 
 * @param <T>
 *                 This must be the same type of object which you want to
 *                 retrieve in the criteria.
 * @see ICriteriaFactory
 */
public class MappedFieldValuesSearch<T extends IBaseDomainObject> implements
		ICriteriaFactory<T>, Serializable {
	private static final long serialVersionUID = -8935557695979650242L;
	
	/**
	 * The map is stored as given, not copied. Its entries are read on every getCriteria call, so
	 * changes the caller makes after construction show up in later queries.
	 */
	private final Map<String, Object> fields;
	private final Class<T> objectClass;
	private final boolean ignoreCase;
	private final MatchMode matchMode;
	private final boolean disjunct;
	
	/**
	 * This is a constructor class. It assumes that the mapped fields are
	 * case-sensitive and will search for exact matches. <u>It is equivalent to
	 * calling
	 * {@link MappedFieldValuesSearch#MappedFieldValuesSearch(Class, Map, boolean, boolean, MatchMode)}
	 * with <code>false, MatchMode.EXACT</code></u>, the boolean
	 * {@link MappedFieldValuesSearch#disjunct} being passed to the same
	 * instance field.
	 * 
	 * @param type
	 *                      This is the actual object's class, a sub-type of
	 *                      {@link IBaseDomainObject} that was used to retrieve
	 *                      the search.
	 * @param fields
	 *                      This map is the list of field names to search in and
	 *                      the values to search for in each one.
	 * @param disjunct
	 *                      This value must be <code>true</code> if the Set of
	 *                      {@link Criterion Criterions} that result from the
	 *                      mapped
	 *                      {@link MappedFieldValuesSearch#fields fields} are
	 *                      supposed to answer a disjunctive query.
	 */
	public MappedFieldValuesSearch(Class<T> type, Map<String, Object> fields,
			boolean disjunct) {
		this.objectClass = type;
		this.fields = fields;
		this.disjunct = disjunct;
		this.ignoreCase = false;
		// With EXACT and no ignore-case, LIKE on String values compares the whole value,
		// case-sensitive.
		this.matchMode = MatchMode.EXACT;
	}
	
	/**
	 * This is the only class constructor where it is possible to alter the
	 * default behavior of the {@link Criteria} that is returned by the
	 * {@link MappedFieldValuesSearch#getCriteria(Session)} default algorithm.
	 * 
	 * @param type
	 *                       This is the actual object's class, a sub-type of
	 *                       {@link IBaseDomainObject} that was used to retrieve
	 *                       the search.
	 * @param fields
	 *                       This map is the list of field names to search in
	 *                       and the values to search for in each one.
	 * @param disjunct
	 *                       This value must be <code>true</code> if the Set of
	 *                       {@link Criterion Criterions} that result from the
	 *                       mapped
	 *                       {@link MappedFieldValuesSearch#fields fields} are
	 *                       supposed to answer a disjunctive query.
	 * @param ignoreCase
	 *                       This boolean value determines whether the search
	 *                       will be case-sensitive (<code>false</code>) or not
	 *                       (<code>true</code>). Only works with
	 *                       <code>CHAR/VARCHAR</code> fields!
	 * @param matchMode
	 *                       This value determines the type of match that is
	 *                       required when searching <code>CHAR/VARCHAR</code>
	 *                       fields.
	 */
	public MappedFieldValuesSearch(Class<T> type, Map<String, Object> fields,
			boolean disjunct, boolean ignoreCase, MatchMode matchMode) {
		this.objectClass = type;
		this.fields = fields;
		this.disjunct = disjunct;
		this.ignoreCase = ignoreCase;
		this.matchMode = matchMode;
	}
	
	/**
	 * Builds one condition per map entry. String values use LIKE with the configured mode and case
	 * handling, and any other value, including null, uses equality. Terms are ANDed directly on
	 * the criteria, or ORed through one disjunction when disjunct is true. No ordering is added.
	 */
	@Override
	public Criteria getCriteria(final Session s) {
		final Criteria crit = s.createCriteria(objectClass);
		// Created even when disjunct is false, but only attached to crit in the disjunct case.
		Disjunction dis = Restrictions.disjunction();
		for (final Map.Entry<String, Object> entry : fields.entrySet()) {
			SimpleExpression expression;
			// The runtime type decides the branch: a number or date value never gets the match
			// mode or ignore-case, even on a text column.
			if (entry.getValue() instanceof String) {
				expression = Restrictions.like(entry.getKey(),
						(String) entry.getValue(), matchMode);
				if (ignoreCase) {
					expression = expression.ignoreCase();
				}
			} else {
				expression = Restrictions.eq(entry.getKey(), entry.getValue());
			}
			if (disjunct) {
				dis.add(expression);
			} else {
				// Each Criteria.add is ANDed with the ones before, so every entry must match.
				crit.add(expression);
			}
		}
		// Added after the loop so that all entries sit inside one OR group. Map iteration order
		// only changes the order of the terms, not the rows matched.
		if (disjunct) {
			crit.add(dis);
		}
		return crit;
	}
}
