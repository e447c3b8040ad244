package com.dratelix.ko.fmtnmlib.hibernate;

import org.hibernate.Query;
import org.hibernate.Session;

/**
 * This interface allows creation of a new Query.
 */
public interface IQueryFactory<T>
{
    /**
     * Builds a Query on the given session; T types the results.
     */
    public Query getQuery( Session session );
}
