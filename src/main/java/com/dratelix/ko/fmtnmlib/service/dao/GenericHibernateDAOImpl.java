/*
 * Plain Hibernate writes for IBaseDomainObject entities, with no audit stamping; the read methods
 * are inherited from HibernateSearchDAOImpl. Each write calls the matching session method, flushes
 * immediately and then logs the class and id. save and saveOrUpdate return their argument, while
 * merge returns the managed copy.
 */
package com.dratelix.ko.fmtnmlib.service.dao;

import com.dratelix.ko.fmtnmlib.types.IBaseDomainObject;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Raw hibernate dao actions; each write flushes the session.
 *
 */
public class GenericHibernateDAOImpl extends HibernateSearchDAOImpl implements IGenericHibernateDAO {
    public static final int MAX_IN_QUERY_LIMIT = 1000;
    
    private final static Log log = LogFactory.getLog(GenericHibernateDAOImpl.class);
            
    /* (non-Javadoc)
     * @see com.dratelix.ko.fmtnmlib.service.dao.IGenericHibernateDAO#clearSession()
     */
    public void clearSession() {
        log.info("GenericHibernateDAOImpl.clearSession()");
        // Evicts all loaded instances and cancels unflushed changes, so flush first if pending
        // writes must be kept.
        getSession().clear();
    }
    
    /* (non-Javadoc)
     * @see com.dratelix.ko.fmtnmlib.service.dao.IGenericHibernateDAO#flushSession()
     */
    public void flushSession() {
        log.info("GenericHibernateDAOImpl.flushSession()");
        getSession().flush();
    }

    /* (non-Javadoc)
     * @see com.dratelix.ko.fmtnmlib.service.dao.IGenericHibernateDAO#saveOrUpdate(T)
     */
    public <T extends IBaseDomainObject> T saveOrUpdate(T object) {
        // Hibernate decides between insert and update from the object's identifier and
        // unsaved-value mapping.
        getSession().saveOrUpdate(object);
        // Flushing here makes database errors surface inside this call and not later at commit.
        getSession().flush();
        log.info("GenericHibernateDAOImpl.saveOrUpdate(): saved or updated object " + object.getClass() + " with id of " + object.getId());
        return object;
    }

    /* (non-Javadoc)
     * @see com.dratelix.ko.fmtnmlib.service.dao.IGenericHibernateDAO#save(T)
     */
    public <T extends IBaseDomainObject> T save(T object) {
        // save assigns the identifier, so the id logged below and carried by the returned object
        // is already set.
        getSession().save(object);
        getSession().flush();
        log.info("GenericHibernateDAOImpl.save(): saved object " + object.getClass() + " with id of " + object.getId());
        return object;
    }
    
    /* (non-Javadoc)
     * @see com.dratelix.ko.fmtnmlib.service.dao.IGenericHibernateDAO#merge(T)
     */
    @SuppressWarnings("unchecked")
    public <T extends IBaseDomainObject> T merge(T object) {
        // Returns the managed copy from Session.merge, with its id; the argument stays detached.
        T merged = (T) getSession().merge(object);
        getSession().flush();
        log.info("GenericHibernateDAOImpl.merge(): merged object " + merged.getClass() + " with id of " + merged.getId());
        return merged;
    }
    
    /* (non-Javadoc)
     * @see com.dratelix.ko.fmtnmlib.service.dao.IGenericHibernateDAO#delete(com.dratelix.ko.fmtnmlib.types.IBaseDomainObject)
     */
    public void delete(IBaseDomainObject object) {
        // The deleted object keeps its in-memory id, so the log after the flush can still report
        // it.
        getSession().delete(object);
        getSession().flush();
        log.info("GenericHibernateDAOImpl.delete(): deleted object " + object.getClass() + " with id of " + object.getId());
    }    
}
