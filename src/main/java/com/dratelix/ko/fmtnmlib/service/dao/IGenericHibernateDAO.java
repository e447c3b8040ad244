package com.dratelix.ko.fmtnmlib.service.dao;

import com.dratelix.ko.fmtnmlib.types.IBaseDomainObject;

/**
 * The following class provides basic database access functionality shared
 * by all other utility classes, using plain Hibernate.  Subclasses
 * can override to add their specific data access capabilities.
 */
public interface IGenericHibernateDAO
    extends IHibernateSearchDAO
{
    public void clearSession();
    public void flushSession();

    /**
     * Plain writes take no user, unlike IAuditHibernateDAO.
     */
    public <T extends IBaseDomainObject> T saveOrUpdate( T t );
    public <T extends IBaseDomainObject> T save( T t );
    public <T extends IBaseDomainObject> T merge( T t );
    /**
     * Deletes only by instance; delete by id is done in the service by loading first.
     */
    public void delete( IBaseDomainObject t );
}
