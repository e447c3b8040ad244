package com.dratelix.ko.fmtnmlib.hibernate;

import org.hibernate.Criteria;
import org.hibernate.Session;

/**
 * This interface allows creation of a new Criteria.
 */
public interface ICriteriaFactory<T>
{
    /**
     * Builds a Criteria on the given session; T types the results.
     */
    public Criteria getCriteria( Session session );
}
