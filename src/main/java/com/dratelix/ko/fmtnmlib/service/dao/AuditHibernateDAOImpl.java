/*
 * Writes audit-stamped entities through the Hibernate session and inherits the read methods from
 * HibernateSearchDAOImpl. Each write first runs affixAuditFields, which stamps create and modify
 * fields from the current time and the user's profile id. It then hands the object to the session
 * and flushes at once, so SQL errors surface inside the call. Last, it logs the username and id.
 * clearSession and flushSession expose the session's own clear and flush.
 */
package com.dratelix.ko.fmtnmlib.service.dao;

import com.dratelix.ko.authentication.domain.AuthenticatableUser;
import com.dratelix.ko.fmtnmlib.hibernate.types.IAuditDomainObject;

import java.sql.Timestamp;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class AuditHibernateDAOImpl extends HibernateSearchDAOImpl implements IAuditHibernateDAO {
    public static final int MAX_IN_QUERY_LIMIT = 1000;
    
    private final static Log log = LogFactory.getLog(AuditHibernateDAOImpl.class);
    
    /* (non-Javadoc)
     * @see com.dratelix.ko.fmtnmlib.service.dao.IAuditHibernateDAO#clearSession()
     */
    public void clearSession() {
        log.info("AuditHibernateDAOImpl.clearSession()");
        // Session.clear evicts every loaded instance and cancels pending saves, updates and
        // deletes, so call flushSession first if unflushed changes must be kept.
        getSession().clear();
    }
    
    /* (non-Javadoc)
     * @see com.dratelix.ko.fmtnmlib.service.dao.IAuditHibernateDAO#flushSession()
     */
    public void flushSession() {
        log.info("AuditHibernateDAOImpl.flushSession()");
        getSession().flush();
    }

    /* (non-Javadoc)
     * @see com.dratelix.ko.fmtnmlib.service.dao.IAuditHibernateDAO#saveOrUpdate(T, com.dratelix.ko.authentication.domain.AuthenticatableUser)
     */
    public <T extends IAuditDomainObject> T saveOrUpdate(T object, AuthenticatableUser user) {
        // Stamping happens before the session sees the object, so the audit fields go into the
        // same insert or update; user and its profile must be non-null because both are
        // dereferenced here and in the log.
        getSession().saveOrUpdate(affixAuditFields(object, user));
        // Flushing forces the SQL to run now, so constraint errors are thrown from this call
        // rather than at transaction commit.
        getSession().flush();
        log.info("AuditHibernateDAOImpl.saveOrUpdate(): " + user.getProfile().getUsername() + " saved or updated object " + object + " with id of " + object.getId());
        return object;
    }

    /* (non-Javadoc)
     * @see com.dratelix.ko.fmtnmlib.service.dao.IAuditHibernateDAO#save(T, com.dratelix.ko.authentication.domain.AuthenticatableUser)
     */
    public <T extends IAuditDomainObject> T save(T object, AuthenticatableUser user) {
        // Create fields are set only when the id is null, so an object passed to save with an id
        // already assigned gets just its modify fields stamped.
        getSession().save(affixAuditFields(object, user));
        getSession().flush();
        log.info("AuditHibernateDAOImpl.save(): " + user.getProfile().getUsername() + " saved object " + object + " with id of " + object.getId());
        return object;
    }
    
    /* (non-Javadoc)
     * @see com.dratelix.ko.fmtnmlib.service.dao.IAuditHibernateDAO#merge(T, com.dratelix.ko.authentication.domain.AuthenticatableUser)
     */
    @SuppressWarnings("unchecked")
    public <T extends IAuditDomainObject> T merge(T object, AuthenticatableUser user) {
        // The argument is stamped, and the managed copy that Session.merge returns is returned;
        // the argument stays detached.
        T merged = (T) getSession().merge(affixAuditFields(object, user));
        getSession().flush();
        // Logs the merged copy, because that copy is the one holding the persisted state and id.
        log.info("AuditHibernateDAOImpl.merge(): " + user.getProfile().getUsername() + " merged object " + merged + " with id of " + merged.getId());
        return merged;
    }
    
    /**
     * Example: a new object with a null id, saved by profile id 7 at 12:00, gets createTime and
     * modifyTime of 12:00 and both user ids set to 7. An object with id 42 keeps its create fields
     * and gets only the modify pair updated. The single Timestamp makes create and modify times
     * equal on insert.
     */
    private <T extends IAuditDomainObject> T affixAuditFields(T object, AuthenticatableUser user) {
        Timestamp now = new Timestamp(System.currentTimeMillis());
        if (object.getId() == null) {
            object.setCreateTime(now);
            object.setCreateUserId(user.getProfile().getId());
        }
        object.setModifyTime(now);
        object.setModifyUserId(user.getProfile().getId());
        return object;
    }
}
