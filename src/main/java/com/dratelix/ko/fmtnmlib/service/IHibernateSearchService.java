package com.dratelix.ko.fmtnmlib.service;

import com.dratelix.ko.fmtnmlib.hibernate.ICriteriaFactory;
import com.dratelix.ko.fmtnmlib.hibernate.IQueryFactory;
import com.dratelix.ko.fmtnmlib.types.IBaseDomainObject;

import java.util.List;

import org.hibernate.criterion.DetachedCriteria;

/**
 * The following class provides basic database access functionality shared
 * by all other utility classes, using plain Hibernate.  Subclasses
 * can override to add their specific data access capabilities.
 */
public interface IHibernateSearchService
{
    public <T extends IBaseDomainObject> T getById( Class<T> clazz, Long id );

    /**
     * Returns List, although IHibernateSearchDAO.getAll declares a Collection.
     */
    public <T extends IBaseDomainObject> List<T> getAll( Class<T> clazz );
    public <T extends IBaseDomainObject> List<T> getAll( Class<T> clazz, String fieldToSortBy );

    /**
     * Three ways to state a query: criteria factory, query factory or DetachedCriteria. Only the
     * last returns untyped Objects.
     */
    public <T> List<T> find( ICriteriaFactory<T> factory );
    public <T> List<T> find( IQueryFactory<T> factory );
    public List<Object> find( DetachedCriteria criteria );

    public <T> T findUnique( ICriteriaFactory<T> criteriaFactory );
    public <T> T findUnique( IQueryFactory<T> queryFactory );
    public Object findUnique( DetachedCriteria criteria );
}
