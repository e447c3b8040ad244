/*
 * Implements the read side of the service layer by forwarding each lookup to an
 * IHibernateSearchDAO. Every method reaches the DAO through getDAO, so subclasses that override it
 * with a narrowing cast change the DAO used by all inherited lookups. The DAO comes from the
 * constructor or setDAO and must be present before any call.
 */
package com.dratelix.ko.fmtnmlib.service;

import com.dratelix.ko.fmtnmlib.hibernate.ICriteriaFactory;
import com.dratelix.ko.fmtnmlib.hibernate.IQueryFactory;
import com.dratelix.ko.fmtnmlib.service.dao.IHibernateSearchDAO;
import com.dratelix.ko.fmtnmlib.types.IBaseDomainObject;

import java.util.List;

import org.hibernate.criterion.DetachedCriteria;

/**
 * The following class provides basic database access functionality shared
 * by all other utility classes, using plain Hibernate.  Subclasses
 * can override to add their specific data access capabilities.
 */
public class HibernateSearchServiceImpl
    implements IHibernateSearchService
{
    /**
     * Protected so subclasses share the single stored DAO; they read it through getDAO.
     */
    protected IHibernateSearchDAO dao;

    /**
     * Leaves dao null; calls fail with NullPointerException until setDAO runs.
     */
    public HibernateSearchServiceImpl()
    {
    }
    public HibernateSearchServiceImpl( final IHibernateSearchDAO dao )
    {
        this.dao = dao;
    }

    /**
     * Subclasses override this to return their narrower DAO type.
     */
    protected IHibernateSearchDAO getDAO()
    {
        return dao;
    }
    public void setDAO( final IHibernateSearchDAO dao )
    {
        this.dao = dao;
    }

    public <T extends IBaseDomainObject> T getById( final Class<T> clazz, final Long id )
    {
        return getDAO().getById( clazz, id );
    }

    public <T extends IBaseDomainObject> List<T> getAll( final Class<T> clazz )
    {
        // The DAO returns a Collection, so this cast succeeds only when that Collection is a List;
        // otherwise it throws ClassCastException.
        return ( List<T> ) getDAO().getAll( clazz );
    }

    /**
     * The sort field name is passed through to the DAO as given.
     */
    public <T extends IBaseDomainObject> List<T> getAll( final Class<T> clazz, final String fieldToSortBy )
    {
        return getDAO().getAll( clazz, fieldToSortBy );
    }

    public <T> List<T> find( final ICriteriaFactory<T> criteriaFactory )
    {
        return getDAO().find( criteriaFactory );
    }

    public <T> List<T> find( final IQueryFactory<T> queryFactory )
    {
        return getDAO().find( queryFactory );
    }

    /**
     * A DetachedCriteria carries no result type, so results come back as List<Object>.
     */
    public List<Object> find( final DetachedCriteria criteria )
    {
        return getDAO().find( criteria );
    }

    /**
     * Returns one result rather than a list, as produced by the DAO.
     */
    public <T> T findUnique( final ICriteriaFactory<T> criteriaFactory )
    {
        return getDAO().findUnique( criteriaFactory );
    }

    public <T> T findUnique( final IQueryFactory<T> queryFactory )
    {
        return getDAO().findUnique( queryFactory );
    }

    public Object findUnique( final DetachedCriteria criteria )
    {
        return getDAO().findUnique( criteria );
    }
}
