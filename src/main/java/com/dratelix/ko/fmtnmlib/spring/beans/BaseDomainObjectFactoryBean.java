/*
 * Spring factory bean that yields one IBaseDomainObject found through the inherited search
 * service, by id, by a criteria or query factory, or by a DetachedCriteria. Each constructor runs
 * its lookup once and keeps the result, and getObject only hands that stored result back.
 */
package com.dratelix.ko.fmtnmlib.spring.beans;

import com.dratelix.ko.fmtnmlib.hibernate.ICriteriaFactory;
import com.dratelix.ko.fmtnmlib.hibernate.IQueryFactory;
import com.dratelix.ko.fmtnmlib.types.IBaseDomainObject;

import org.hibernate.criterion.DetachedCriteria;

public class BaseDomainObjectFactoryBean extends AbstractSearchServiceAwareFactoryBean {

    /**
     * Fixed at construction; although isSingleton returns false, every getObject call returns this
     * same instance.
     */
    private final IBaseDomainObject baseDomainObject;

    public BaseDomainObjectFactoryBean(Long id){
        baseDomainObject = getSearchService().getById(IBaseDomainObject.class,id);
    }

    public BaseDomainObjectFactoryBean(ICriteriaFactory<IBaseDomainObject> criteriaFactory){
        this.baseDomainObject = getSearchService().findUnique(criteriaFactory);
    }

    public BaseDomainObjectFactoryBean(IQueryFactory<IBaseDomainObject> queryFactory){
        this.baseDomainObject = getSearchService().findUnique(queryFactory);
    }

    public BaseDomainObjectFactoryBean(DetachedCriteria criteria){
        this.baseDomainObject = (IBaseDomainObject) getSearchService().findUnique(criteria);
    }

    public Object getObject() throws Exception {
        return baseDomainObject;
    }

    public Class getObjectType() {
        return IBaseDomainObject.class;
    }

    public boolean isSingleton() {
        return false;
    }
}
