package com.dratelix.ko.fmtnmlib.service;

import com.dratelix.ko.fmtnmlib.types.IBaseDomainObject;

/**
 * The following class provides basic database access functionality shared
 * by all other utility classes, using plain Hibernate.  Subclasses
 * can override to add their specific data access capabilities.
 */
public interface IGenericHibernateService
    extends IHibernateSearchService
{
    public void clearSession();
    public void flushSession();

    /**
     * Plain writes accept any IBaseDomainObject and take no user.
     */
    public <T extends IBaseDomainObject> T saveOrUpdate( T t );
    public <T extends IBaseDomainObject> T save( T t );
    public <T extends IBaseDomainObject> T merge( T t );
    /**
     * Delete by instance, or by class and id; the implementation loads the latter first.
     */
    public void delete( IBaseDomainObject t );
    public <T extends IBaseDomainObject> void delete( Class<T> clazz, Long id );
}
