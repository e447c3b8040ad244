/*
 * Base for Spring factory beans that need an IHibernateSearchService: it holds the service in a
 * protected field that subclasses read, filled either by the one-argument constructor or by the
 * setter, and leaves every FactoryBean method to subclasses.
 */
package com.dratelix.ko.fmtnmlib.spring.beans;

import com.dratelix.ko.fmtnmlib.service.IHibernateSearchService;

import org.springframework.beans.factory.FactoryBean;

public abstract class AbstractSearchServiceAwareFactoryBean implements FactoryBean {

    protected IHibernateSearchService searchService;

    public AbstractSearchServiceAwareFactoryBean(){}

    public AbstractSearchServiceAwareFactoryBean(IHibernateSearchService searchService){
        this.searchService = searchService;
    }

    public IHibernateSearchService getSearchService() {
        return searchService;
    }

    public void setSearchService(IHibernateSearchService searchService) {
        this.searchService = searchService;
    }
}
