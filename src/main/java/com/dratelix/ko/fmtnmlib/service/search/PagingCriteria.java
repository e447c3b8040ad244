package com.dratelix.ko.fmtnmlib.service.search;

import com.dratelix.ko.fmtnmlib.hibernate.ICriteriaFactory;
import com.dratelix.ko.fmtnmlib.tools.defensive.Defensive;

import org.hibernate.Criteria;
import org.hibernate.Session;

/**
 * This is a special {@link ICriteriaFactory} implementation that enables the
 * user to search through a query result in several parts, either it being
 * forwards or backwards. <b>It will slice the full {@link List} into a part of
 * it enabling the navigation through the previous or next page.</b>.
 * 
 * @see ICriteriaFactory
 */
public class PagingCriteria implements ICriteriaFactory {
	
	/**
	 * The wrapped factory. Its criteria is built fresh on each getCriteria call and then limited
	 * to one page.
	 */
	private final ICriteriaFactory criteriaFactory;
	/**
	 * Not final: the public setters change these, and getCriteria reads the values current at call
	 * time.
	 */
	private Integer pageSize;
	private Integer page;
	
	/**
	 * This is a class constructor which initializes this {@link ICriteriaFactory}
	 * with the given {@link ICriteriaFactory} and the given values of
	 * {@link #pageSize} and page (@link #page}.
	 * 
	 * @param criteriaFactory
	 *                            The {@link Criteria} returned by this
	 *                            {@link ICriteriaFactory} will be decorated
	 *                            with pagination parameters.
	 * @param pageSize
	 *                            This is an {@link Integer} representing the
	 *                            size of each page in the list/querying.
	 * @param page
	 *                            This is an {@link Integer} representing the
	 *                            user's current page index. Pages are
	 *                            identified from zero (0) to n - 1.
	 * @return A new instance of {@link PagingCriteria} decorated with the given
	 *         {@link ICriteriaFactory criteria}.
	 */
	public static PagingCriteria search(final ICriteriaFactory criteriaFactory,
			final Integer pageSize, final Integer page) {
		return new PagingCriteria(criteriaFactory, pageSize, page);
	}
	
	/**
	 * This is a class constructor which initializes this {@link ICriteriaFactory}
	 * with the given {@link ICriteriaFactory} and the given values of
	 * {@link #pageSize} and page (@link #page}.<br>
	 * This method will assume that the first page is desired!
	 * 
	 * @param criteriaFactory
	 *                            The {@link Criteria} returned by this
	 *                            {@link ICriteriaFactory} will be decorated
	 *                            with pagination parameters.
	 * @param pageSize
	 *                            This is an {@link Integer} representing the
	 *                            size of each page in the list/querying.
	 * @return A new instance of {@link PagingCriteria} decorated with the given
	 *         {@link ICriteriaFactory criteria}.
	 */
	public static PagingCriteria search(final ICriteriaFactory criteriaFactory,
			final Integer pageSize) {
		return new PagingCriteria(criteriaFactory, pageSize, 0);
	}
	
	private PagingCriteria(ICriteriaFactory criteriaFactory,
			Integer pageSize, Integer page) {
		// A null factory is rejected here rather than on the first query.
		Defensive.notNull(criteriaFactory, "criteriaFactory");
		this.criteriaFactory = criteriaFactory;
		// Set through the setters so that construction, nextPage and previousPage all pass the
		// same checks.
		setPageSize(pageSize);
		setPage(page);
	}
	
	/**
	 * This method will decorate the original {@link Criteria} with pagination
	 * parameters using the hibernate's standard method {@link Criteria#setFirstResult(int)}
	 * and {@link Criteria#setMaxResults(int)}.
	 */
	@Override
	public Criteria getCriteria(final Session s) {
		final Criteria crit = criteriaFactory.getCriteria(s);
		// The zero-based page times the size gives the first row. For example, page 2 with size 20
		// starts at row 40 and returns rows 40 to 59.
		crit.setFirstResult(page * pageSize);
		crit.setMaxResults(pageSize);
		return crit;
	}
	
	/**
	 * This method will {@link ResultSet query} the next page of data.<br>
	 * This is a <b>lazy method</b> which, in order to not perform unnecessary
	 * database transactions, will not guarantee if the next page exists! It is
	 * up to the user to find out if the {@link ResultSet} outcome is actually
	 * returned instead of raising an exception or no kind of response.
	 */
	public PagingCriteria nextPage() {
		// Returns a new instance, and this one keeps its page. Whether the next page has any rows
		// is not checked.
		return new PagingCriteria(criteriaFactory, pageSize, page + 1);
	}
	
	/**
	 * This method will {@link ResultSet query} the previous page of data.<br>
	 * The current {@link #page indexed page} must be greater than zero,
	 * otherwise the defensive check on the page index fails.
	 */
	public PagingCriteria previousPage() {
		// Checked before building the new instance, so calling this on page 0 fails on the value
		// -1 instead of producing a page.
		Defensive.notNegative(page - 1, "page");
		return new PagingCriteria(criteriaFactory, pageSize, page - 1);
	}
	
	/**
	 * This method will evaluate if the {@link #page indexed page} is greater
	 * than <i>zero (0)</i>, that is, if the current page is not the first one.
	 * 
	 * @return <i>true</i> if and only if a previous page can be requested.
	 * @see #page
	 */
	public boolean canGetPreviousPage() {
		// This is the same condition previousPage checks, so a true result means previousPage will
		// pass its check.
		return page > 0;
	}
	
	/**
	 * This method sets the size of the current {@link ResultSet} pagination
	 * state.
	 * 
	 * @param pageSize
	 *                     This is a strictly positive number that represents
	 *                     the number of results in each retrieved
	 *                     <i>page</i>.
	 */
	public void setPageSize(Integer pageSize) {
		Defensive.notNull(pageSize, "pageSize");
		// Null is checked first, then negative and zero, so only sizes of 1 or more are stored. A
		// zero size would make every page empty and start at row 0.
		Defensive.notNegative(pageSize, "pageSize");
		Defensive.notZero(pageSize, "pageSize");
		this.pageSize = pageSize;
	}
	
	/**
	 * This method sets the <i>indexed page</i> of the current {@link ResultSet}
	 * pagination state.
	 * 
	 * @param page
	 *                 This is a positive number that represents the
	 *                 <i>indexed page</i> of the results, this is, the
	 *                 <i>n</i>-th (where <i>0 <= n < size()</i>) set of items
	 *                 in the {@link List} returned.
	 */
	public void setPage(Integer page) {
		Defensive.notNull(page, "page");
		// Zero is allowed here because it is the first page.
		Defensive.notNegative(page, "page");
		this.page = page;
	}
	
}
