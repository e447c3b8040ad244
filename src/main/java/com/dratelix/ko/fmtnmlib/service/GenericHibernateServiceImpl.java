/*
 * Forwards save, merge, delete and session calls to an IGenericHibernateDAO, inheriting the search
 * methods from HibernateSearchServiceImpl. The DAO sits in the superclass field and is recovered
 * by a cast in the narrowed getDAO.
 */
package com.dratelix.ko.fmtnmlib.service;

import com.dratelix.ko.fmtnmlib.service.dao.IGenericHibernateDAO;
import com.dratelix.ko.fmtnmlib.types.IBaseDomainObject;

/**
 * The following class provides basic database access functionality shared
 * by all other utility classes, using plain Hibernate.  Subclasses
 * can override to add their specific data access capabilities.
 */
public class GenericHibernateServiceImpl
    extends HibernateSearchServiceImpl
    implements IGenericHibernateService
{
    /**
     * The DAO stays null until setDAO is called.
     */
    public GenericHibernateServiceImpl()
    {
    }
    public GenericHibernateServiceImpl( final IGenericHibernateDAO dao )
    {
        super( dao );
    }
    @Override
    protected IGenericHibernateDAO getDAO()
    {
        // A DAO set through the inherited setter that is not an IGenericHibernateDAO makes this
        // cast throw ClassCastException.
        return ( IGenericHibernateDAO ) super.getDAO();
    }
    public void setDAO( final IGenericHibernateDAO dao )
    {
        super.setDAO( dao );
    }

    public void clearSession()
    {
        getDAO().clearSession();
    }

    public void delete( final IBaseDomainObject t )
    {
        getDAO().delete( t );
    }

    public <T extends IBaseDomainObject> void delete( final Class<T> clazz, final Long id )
    {
        // Makes two DAO calls: it loads the entity by class and id, then deletes the loaded
        // instance.
        getDAO().delete( getDAO().getById( clazz, id ) );
    }

    public void flushSession()
    {
        getDAO().flushSession();
    }

    public <T extends IBaseDomainObject> T merge( final T t )
    {
        return getDAO().merge( t );
    }

    public <T extends IBaseDomainObject> T save( final T t )
    {
        return getDAO().save( t );
    }

    public <T extends IBaseDomainObject> T saveOrUpdate( final T t )
    {
        return getDAO().saveOrUpdate( t );
    }
}
