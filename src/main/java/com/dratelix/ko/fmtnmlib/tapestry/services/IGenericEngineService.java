package com.dratelix.ko.fmtnmlib.tapestry.services;

import com.dratelix.ko.fmtnmlib.service.IHibernateSearchService;

import org.apache.tapestry.engine.IEngineService;
import org.apache.tapestry.engine.state.ApplicationStateManager;
import org.apache.tapestry.services.DataSqueezer;
import org.apache.tapestry.services.LinkFactory;
import org.apache.tapestry.web.WebResponse;

/**
 * Declares the setters so an engine service's dependencies can be set through this interface.
 */
public interface IGenericEngineService extends IEngineService {

	/**
	 * @param webResponse
	 *            the webResponse to set
	 */
	public abstract void setWebResponse(WebResponse webResponse);

	/**
	 * @param applicationStateManager
	 *            the applicationStateManager to set
	 */
	public abstract void setApplicationStateManager(
			ApplicationStateManager applicationStateManager);

	/**
	 * @param linkFactory
	 *            the linkFactory to set
	 */
	public abstract void setLinkFactory(LinkFactory linkFactory);

	/**
	 * @param hibernateSearchService
	 *            the hibernateSearchService to set
	 */
	public abstract void setHibernateSearchService(
			IHibernateSearchService hibernateSearchService);

	/**
	 * @param dataSqueezer
	 *            the dataSqueezer to set
	 */
	public abstract void setDataSqueezer(DataSqueezer dataSqueezer);

}
