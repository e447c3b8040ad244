/*
 * Forwards audit-aware persistence calls to an IAuditHibernateDAO and inherits every search method
 * from HibernateSearchServiceImpl. The DAO is kept in the superclass field, and the narrowed
 * getDAO casts it back. Each save, merge and saveOrUpdate passes the acting user along with the
 * object.
 */
package com.dratelix.ko.fmtnmlib.service;

import com.dratelix.ko.authentication.domain.AuthenticatableUser;
import com.dratelix.ko.fmtnmlib.hibernate.types.IAuditDomainObject;
import com.dratelix.ko.fmtnmlib.service.dao.IAuditHibernateDAO;

/**
 * The following class provides basic database access functionality shared
 * by all other utility classes, using plain Hibernate.  Subclasses
 * can override to add their specific data access capabilities.
 */
public class AuditHibernateServiceImpl
    extends HibernateSearchServiceImpl
    implements IAuditHibernateService
{
    /**
     * Leaves the DAO null, so setDAO must run before any other call, or a NullPointerException
     * follows.
     */
    public AuditHibernateServiceImpl()
    {
    }
    public AuditHibernateServiceImpl( final IAuditHibernateDAO dao )
    {
        super( dao );
    }
    @Override
    protected IAuditHibernateDAO getDAO()
    {
        // Fails with ClassCastException if a plain IHibernateSearchDAO was stored through the
        // inherited setter.
        return (IAuditHibernateDAO) super.getDAO();
    }
    public void setDAO( final IAuditHibernateDAO dao )
    {
        super.setDAO( dao );
    }

    public void clearSession()
    {
        getDAO().clearSession();
    }

    public void flushSession()
    {
        getDAO().flushSession();
    }

    /**
     * IAuditDomainObject extends IBaseDomainObject, so the bound fits the inherited getById
     * signature.
     */
    public <T extends IAuditDomainObject> T getAuditObjectById( final Class<T> clazz, final Long id )
    {
        return getDAO().getById( clazz, id );
    }

    /**
     * The user is handed to the DAO unchanged.
     */
    public <T extends IAuditDomainObject> T merge( final T t, final AuthenticatableUser user )
    {
        return getDAO().merge( t, user );
    }

    public <T extends IAuditDomainObject> T save( final T t, final AuthenticatableUser user )
    {
        return getDAO().save( t, user );
    }

    public <T extends IAuditDomainObject> T saveOrUpdate( final T t, final AuthenticatableUser user )
    {
        return getDAO().saveOrUpdate( t, user );
    }
}
