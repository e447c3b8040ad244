package com.dratelix.ko.fmtnmlib.service.dao;

import com.dratelix.ko.fmtnmlib.hibernate.ICriteriaFactory;
import com.dratelix.ko.fmtnmlib.hibernate.IQueryFactory;
import com.dratelix.ko.fmtnmlib.types.IBaseDomainObject;

import java.util.Collection;
import java.util.List;

import org.hibernate.criterion.DetachedCriteria;

/**
 * The following class provides basic database access functionality shared
 * by all other utility classes, using plain Hibernate.  Subclasses
 * can override to add their specific data access capabilities.
 */
public interface IHibernateSearchDAO
{
    public <T extends IBaseDomainObject> T getById( Class<T> clazz, Long id );

    /**
     * Declares a Collection, not a List, yet HibernateSearchServiceImpl casts this result to List.
     */
    public <T extends IBaseDomainObject> Collection<T> getAll( Class<T> clazz );
    public <T extends IBaseDomainObject> List<T> getAll( Class<T> clazz, String fieldToSortBy );

    /**
     * Factories receive the Session, so callers describe the query without holding one.
     */
    public <T> List<T> find( ICriteriaFactory<T> factory );
    public <T> List<T> find( IQueryFactory<T> factory );
    public List<Object> find( DetachedCriteria criteria );

    /**
     * Typed single-result variants mirror the three find forms.
     */
    public <T> T findUnique( ICriteriaFactory<T> criteriaFactory );
    public <T> T findUnique( IQueryFactory<T> queryFactory );
    public Object findUnique( DetachedCriteria criteria );
}
