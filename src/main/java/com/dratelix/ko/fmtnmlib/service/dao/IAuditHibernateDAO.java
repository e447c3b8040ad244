package com.dratelix.ko.fmtnmlib.service.dao;

import com.dratelix.ko.authentication.domain.AuthenticatableUser;
import com.dratelix.ko.fmtnmlib.hibernate.types.IAuditDomainObject;

/**
 * The following class provides basic database access functionality shared
 * by all other utility classes, using plain Hibernate.  Subclasses
 * can override to add their specific data access capabilities.
 */
public interface IAuditHibernateDAO
    extends IHibernateSearchDAO
{
    /**
     * Session control is declared here because IHibernateSearchDAO lacks it.
     */
    public void clearSession();
    public void flushSession();
    /**
     * Each write takes the acting user; the audit service passes it through unchanged.
     */
    public <T extends IAuditDomainObject> T saveOrUpdate( T t, AuthenticatableUser user );
    public <T extends IAuditDomainObject> T save( T t, AuthenticatableUser user );
    public <T extends IAuditDomainObject> T merge( T t, AuthenticatableUser user );
}
