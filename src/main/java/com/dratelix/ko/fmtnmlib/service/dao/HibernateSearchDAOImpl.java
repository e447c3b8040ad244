/*
 * Read-only lookups over the current Hibernate session, built on Spring's HibernateDaoSupport.
 * Each find and findUnique takes a criteria factory, a query factory or a DetachedCriteria, binds
 * it to getSession() and runs list or uniqueResult. The getAll variants build criteria factories
 * and route them through find. The write DAOs extend this class and use the same getSession.
 */
package com.dratelix.ko.fmtnmlib.service.dao;

import com.dratelix.ko.fmtnmlib.hibernate.ICriteriaFactory;
import com.dratelix.ko.fmtnmlib.hibernate.IQueryFactory;
import com.dratelix.ko.fmtnmlib.types.IBaseDomainObject;

import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.Session;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Order;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

/**
 * Basic read only methods
 *
 */
public class HibernateSearchDAOImpl extends HibernateDaoSupport implements IHibernateSearchDAO {

    @Override
    public <T extends IBaseDomainObject> List<T> getAll(final Class<T> objectClass) {
        return find(new ICriteriaFactory<T>() {
            public Criteria getCriteria(Session session) {
                // DISTINCT_ROOT_ENTITY removes duplicate root entities in memory; for example, an
                // entity whose join-fetched collection has 3 rows is returned once, not 3 times.
                return session.createCriteria(objectClass)
                    .setResultTransformer(Criteria.DISTINCT_ROOT_ENTITY);
            }
        });
    }
    
    /* (non-Javadoc)
     * @see com.dratelix.ko.fmtnmlib.service.dao.IHibernateSearchDAO#getAll(java.lang.Class, java.lang.String)
     */
    public <T extends IBaseDomainObject> List<T> getAll(final Class<T> objectClass, final String orderBy) {
        return find(new ICriteriaFactory<T>() {
            public Criteria getCriteria(Session session) {
                // orderBy is a mapped property name and is sorted ascending in SQL; the distinct
                // step runs afterward in memory and keeps that order.
                return session.createCriteria(objectClass)
                    .setResultTransformer(Criteria.DISTINCT_ROOT_ENTITY)
                    .addOrder(Order.asc(orderBy));
            }
        });
    }

    @SuppressWarnings("unchecked")
    public <T extends IBaseDomainObject> T getById(Class<T> objectClass, Long id) {
        // Session.get returns null when no row has this id, rather than a proxy.
        return (T) getSession().get(objectClass, id);
    }

    @SuppressWarnings("unchecked")
    public <T> List<T> find(ICriteriaFactory<T> criteriaFactory) {
        // The unchecked cast trusts the factory's criteria to return elements of type T.
        return criteriaFactory.getCriteria(getSession()).list();
    }

    @SuppressWarnings("unchecked")
    public <T> List<T> find(IQueryFactory<T> factory) {
        return factory.getQuery(getSession()).list();
    }
    
    @SuppressWarnings("unchecked")
    public List<Object> find(DetachedCriteria detachedCriteria) {
        // The DetachedCriteria is bound to the current session on each call, so one instance can
        // be reused across sessions.
        return detachedCriteria.getExecutableCriteria(getSession()).list();
    }

    @SuppressWarnings("unchecked")
    public <T> T findUnique(ICriteriaFactory<T> criteriaFactory) {
        // uniqueResult returns null for no rows and throws NonUniqueResultException when more than
        // one row matches.
        return (T) criteriaFactory.getCriteria(getSession()).uniqueResult();
    }

    @SuppressWarnings("unchecked")
    public <T> T findUnique(IQueryFactory<T> factory) {
        return (T) factory.getQuery(getSession()).uniqueResult();
    }
    
    public Object findUnique(DetachedCriteria detachedCriteria) {
        return detachedCriteria.getExecutableCriteria(getSession()).uniqueResult();
    }
}
