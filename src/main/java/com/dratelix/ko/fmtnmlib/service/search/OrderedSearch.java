package com.dratelix.ko.fmtnmlib.service.search;

import com.dratelix.ko.fmtnmlib.hibernate.ICriteriaFactory;
import com.dratelix.ko.fmtnmlib.types.IBaseDomainObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.Session;
import org.hibernate.criterion.Order;

/**
 * This is a {@link ICriteriaFactory} used to retrieve one or more objects as
 * fast and easily as possible. In order to follow up the previous word, this
 * object can only be used to create a {@link Criteria} which will
 * <b>order the result set ascending by the given fields</b>.<br>
 * <b>NOTE:</b> The final {@link Criteria} returned by {@link #getCriteria(Session)}
 * is already set to transform the result to the <i>distinct-root-entity</i>.
 * 
 * @param <T>
 *                 This must be the same type of object which you want to
 *                 retrieve in the criteria.
 * @see Criteria
 * @see ICriteriaFactory
 */
public final class OrderedSearch<T extends IBaseDomainObject> implements
		ICriteriaFactory<T>, Serializable {
	private static final long serialVersionUID = 4320027820388766235L;
	/**
	 * Only the class and the sort fields are kept. This factory adds no restriction, so every row
	 * of the class is returned.
	 */
	private final Class<? extends IBaseDomainObject> objectClass;
	private final List<String> fields;
	
	/**
	 * This constructor method will search for the given <i>{@code type}</i> and
	 * return the results ordered by <i>{@code field}</i>.<br>
	 * This method is equivalent to calling
	 * {@link #search(Class, List)} with a single item i the array of
	 * {@link List}.
	 * 
	 * @param type
	 *                  This is the actual object's class, a sub-type of
	 *                  {@link IBaseDomainObject} that was used to retrieve the
	 *                  {@link Criteria} and will be later used to apply to the
	 *                  {@link Session}.
	 * @param field
	 *                  This is the field which the result will be ordered by.
	 * @return An instance of this class, which is a
	 *         {@link ICriteriaFactory criteria factory}.
	 */
	public static <T extends IBaseDomainObject> OrderedSearch<T> search(
			Class<T> type, String field) {
		// Single-field calls resolve to this overload rather than the varargs one, because Java
		// tries non-varargs methods first.
		List<String> f = new ArrayList<String>(1);
		f.add(field);
		return new OrderedSearch<T>(type, f);
	}
	
	/**
	 * This constructor method will search for the given <i>{@code type}</i> and
	 * return the results ordered by the given fields.<br>
	 * This method is equivalent to calling
	 * {@link #search(Class, List)} wrapping the <i>fields[]</i> into a
	 * {@link List}.
	 * 
	 * @param type
	 *                   This is the actual object's class, a sub-type of
	 *                   {@link IBaseDomainObject} that was used to retrieve the
	 *                   {@link Criteria} and will be later used to apply to the
	 *                   {@link Session}.
	 * @param fields
	 *                   This is the array of fields which the result will be
	 *                   ordered by.
	 * @return An instance of this class, which is a
	 *         {@link ICriteriaFactory criteria factory}.
	 */
	public static <T extends IBaseDomainObject> OrderedSearch<T> search(
			Class<T> type, String... fields) {
		// Arrays.asList is only a view of the array, and the constructor copies it again anyway.
		return new OrderedSearch<T>(type, new ArrayList<String>(Arrays.asList(fields)));
	}
	
	/**
	 * This constructor method will search for the given <i>{@code type}</i> and
	 * return the results ordered by the given fields.
	 * 
	 * @param type
	 *                   This is the actual object's class, a sub-type of
	 *                   {@link IBaseDomainObject} that was used to retrieve the
	 *                   {@link Criteria} and will be later used to apply to the
	 *                   {@link Session}.
	 * @param fields
	 *                   This is the list of fields which the result will be
	 *                   ordered by.
	 * @return An instance of this class, which is a
	 *         {@link ICriteriaFactory criteria factory}.
	 */
	public static <T extends IBaseDomainObject> OrderedSearch<T> search(
			Class<T> type, List<String> fields) {
		return new OrderedSearch<T>(type, fields);
	}
	
	/**
	 * Private, so every instance goes through a search factory method. The list is copied, so the
	 * caller may change its list later without affecting the ordering.
	 */
	private OrderedSearch(Class<T> type, Collection<String> fields) {
		this.objectClass = type;
		this.fields = new ArrayList<String>(fields);
	}
	
	/**
	 * Builds a distinct-root-entity {@link Criteria} for the object class,
	 * ordered ascending by each field in turn.
	 * 
	 * @param s
	 *              This is the hibernate {@link Session} bound to the calling
	 *              thread.
	 * @return The ordered {@link Criteria}.
	 * @see ICriteriaFactory#getCriteria(Session)
	 */
	@Override
	public Criteria getCriteria(final Session s) {
		// DISTINCT_ROOT_ENTITY removes repeated root objects from the returned rows in memory
		// rather than in SQL. Ordering still happens in the query.
		final Criteria crit = s.createCriteria(objectClass).setResultTransformer(Criteria.DISTINCT_ROOT_ENTITY);
		// The first field is the primary sort key, and an empty list gives an unordered criteria.
		for (final String property : fields) {
			crit.addOrder(Order.asc(property));
		}
		return crit;
	}
}
