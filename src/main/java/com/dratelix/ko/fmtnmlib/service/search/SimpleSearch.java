package com.dratelix.ko.fmtnmlib.service.search;

import com.dratelix.ko.fmtnmlib.hibernate.ICriteriaFactory;
import com.dratelix.ko.fmtnmlib.types.IBaseDomainObject;

import java.io.Serializable;

import org.hibernate.Criteria;
import org.hibernate.Session;
import org.hibernate.criterion.MatchMode;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;
import org.hibernate.criterion.SimpleExpression;

/**
 * This is an object search criteria factory that will perform an instance's retrieval using
 * a field to search ON and its value to search FOR.<br>
 * A {@link String} value is matched with a <i>LIKE</i> restriction using the configured
 * {@link MatchMode} and case handling; any other value is matched for equality.
 * The result may optionally be sorted by one field.<br><br>
 *
 * This does not handle OR-ed relations.
 *
 * @param <T>
 *            This must be the same type of object which you want to
 *            retrieve in the criteria.
 * @see Criteria
 */
public class SimpleSearch<T extends IBaseDomainObject> implements ICriteriaFactory<T>, Serializable {
	
	private static final long serialVersionUID = -3214501020265412090L;
	
	private final Class<T> objectClass;
	
	private final String searchField;
	private final Object searchValue;
	
	private final String sortField;
	
	private final MatchMode matchMode;
	private final boolean ignoreCase;
	
	private final boolean sortAsc;
	
	// STATIC INITIALIZATION METHODS
	public static <T extends IBaseDomainObject> SimpleSearch<T> simpleStringSearch(final Class<T> objectClass, final String searchField, final String searchValue) {
		// Sorts ascending by the searched field, ignoring case and matching the value anywhere in
		// it.
		return new SimpleSearch<T>(objectClass, searchField, searchValue, searchField, true, MatchMode.ANYWHERE, true);
	}
	
	public static <T extends IBaseDomainObject> SimpleSearch<T> simpleStringSearchExact(final Class<T> objectClass, final String searchField, final String searchValue) {
		// EXACT still ignores case here: "abc" matches "ABC" but not "abcd".
		return new SimpleSearch<T>(objectClass, searchField, searchValue, searchField, true, MatchMode.EXACT, true);
	}
	
	public static <T extends IBaseDomainObject> SimpleSearch<T> simpleObjectSearch(final Class<T> objectClass, final String searchField, final Object searchValue) {
		// A null sort field means getCriteria adds no ordering.
		return new SimpleSearch<T>(objectClass, searchField, searchValue, null, true);
	}
	
	public static <T extends IBaseDomainObject> SimpleSearch<T> simpleObjectSortedSearch(final Class<T> objectClass, final String searchField, final Object searchValue) {
		return new SimpleSearch<T>(objectClass, searchField, searchValue, searchField, true);
	}
	
	/**
	 * This is a class constructor. It builds a {@link SimpleSearch} criteria factory
	 * which uses a <u>CHARACTER</u> field as search object. If you to perform an object
	 * field search please use {@link #SimpleSearch(Class, String, Object, String, boolean)}.
	 */
	public SimpleSearch(final Class<T> objectClass,
			final String searchField, final String searchValue, final String sortField,
			final boolean ignoreCase, final MatchMode matchMode, final boolean sortAsc) {
		this.objectClass = objectClass;
		
		this.searchField = searchField;
		this.searchValue = searchValue;
		
		this.sortField = sortField;
		
		this.matchMode = matchMode;
		this.ignoreCase = ignoreCase;
		
		this.sortAsc = sortAsc;
	}
	
	/**
	 * This is a class constructor. It builds a {@link SimpleSearch} criteria factory
	 * which uses an {@link Object} field as search object. If you to perform an string field
	 * search please use {@link #SimpleSearch(Class, String, String, String, boolean, MatchMode, boolean)}.
	 */
	public SimpleSearch(final Class<T> objectClass,
			final String searchField, final Object searchValue, final String sortField,
			final boolean sortAsc) {
		// Mode and case are fixed to EXACT and case-sensitive, but they only take effect if
		// searchValue is a String at runtime.
		this.objectClass = objectClass;
		
		this.searchField = searchField;
		this.searchValue = searchValue;
		
		this.sortField = sortField;
		
		this.matchMode = MatchMode.EXACT;
		this.ignoreCase = false;
		
		this.sortAsc = sortAsc;
	}
	
	/**
	 * @see com.dratelix.ko.fmtnmlib.hibernate.ICriteriaFactory#getCriteria(org.hibernate.Session)
	 */
	@Override
	public Criteria getCriteria(final Session s) {
		final Criteria crit = s.createCriteria(objectClass);
		// Object search
		SimpleExpression exp;
		// The branch depends on the runtime type, not on the constructor used: a String passed as
		// Object still goes through LIKE. A null value takes the equality branch.
		if (searchValue instanceof String) {
			exp = Restrictions.like(searchField, (String)searchValue, matchMode);
			if (ignoreCase) {
				exp = exp.ignoreCase();
			}
		} else {
			exp = Restrictions.eq(searchField, searchValue);
		}
		crit.add(exp);
		// Sorting options
		if (sortField != null) {
			if (sortAsc) {
				crit.addOrder(Order.asc(sortField));
			} else {
				// When sortAsc is false the result sorts descending. The flag has no effect when
				// sortField is null.
				crit.addOrder(Order.desc(sortField));
			}
		}
		return crit;
	}
	
}
