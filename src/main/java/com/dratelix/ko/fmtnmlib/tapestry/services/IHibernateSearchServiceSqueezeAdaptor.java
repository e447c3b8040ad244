/*
 * A squeeze adaptor that also accepts the search service, which BaseDomainDataSqueezer uses to
 * reload objects when unsqueezing.
 */
package com.dratelix.ko.fmtnmlib.tapestry.services;

import com.dratelix.ko.fmtnmlib.service.IHibernateSearchService;

import org.apache.tapestry.util.io.SqueezeAdaptor;

public interface IHibernateSearchServiceSqueezeAdaptor extends SqueezeAdaptor {

	/**
	 * @param service
	 *            the service to set
	 */
	public abstract void setService(IHibernateSearchService service);

}
