package com.dratelix.ko.fmtnmlib.service;

import com.dratelix.ko.authentication.domain.AuthenticatableUser;
import com.dratelix.ko.fmtnmlib.hibernate.types.IAuditDomainObject;

/**
 * The following class provides basic database access functionality shared
 * by all other utility classes, using plain Hibernate.  Subclasses
 * can override to add their specific data access capabilities.
 */
public interface IAuditHibernateService
    extends IHibernateSearchService
{
    /**
     * Session control is declared here because IHibernateSearchService lacks it.
     */
    public void clearSession();
    public void flushSession();
    /**
     * Audit writes take the acting user and accept only IAuditDomainObject types.
     */
    public <T extends IAuditDomainObject> T saveOrUpdate( T t, AuthenticatableUser user );
    public <T extends IAuditDomainObject> T save( T t, AuthenticatableUser user );
    public <T extends IAuditDomainObject> T merge( T t, AuthenticatableUser user );
}
