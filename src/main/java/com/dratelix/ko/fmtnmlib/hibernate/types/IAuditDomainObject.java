/*
 * Declares the creation and last-modification audit fields, each a Timestamp plus a Long user id,
 * that an auditable domain object exposes on top of IBaseDomainObject.
 */
package com.dratelix.ko.fmtnmlib.hibernate.types;

import com.dratelix.ko.fmtnmlib.types.IBaseDomainObject;

import java.sql.Timestamp;

/**
 * Interface to denote an object that is capable of auditing.
 */
public interface IAuditDomainObject
    extends IBaseDomainObject
{
    public Timestamp getCreateTime();
    public void setCreateTime( Timestamp createDate );
    public void setCreateUserId( Long createUserId );
    public Long getCreateUserId();

    /**
     * The modification pair mirrors the creation pair, with separate setters for time and user.
     */
    public Timestamp getModifyTime();
    public void setModifyTime( Timestamp modifyDate );
    public void setModifyUserId( Long modifyUserId );
    public Long getModifyUserId();
}
