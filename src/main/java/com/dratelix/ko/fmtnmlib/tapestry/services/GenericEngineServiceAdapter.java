/*
 * Base for Tapestry engine services whose collaborators are injected through setters. getLink
 * squeezes each entry of a name-to-object map into a link parameter, and the protected
 * unsqueezeParameter methods turn an incoming request parameter back into an object. cleanFileName
 * strips characters outside an allowed set and falls back to a default name. linkFactory and
 * dataSqueezer must be set before getLink, dataSqueezer before unsqueezing, and
 * applicationStateManager before getVisit.
 */
package com.dratelix.ko.fmtnmlib.tapestry.services;

import com.dratelix.ko.fmtnmlib.service.IHibernateSearchService;
import com.dratelix.ko.fmtnmlib.tapestry.aso.Visit;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.tapestry.IRequestCycle;
import org.apache.tapestry.engine.ILink;
import org.apache.tapestry.engine.state.ApplicationStateManager;
import org.apache.tapestry.services.DataSqueezer;
import org.apache.tapestry.services.LinkFactory;
import org.apache.tapestry.web.WebResponse;

public abstract class GenericEngineServiceAdapter implements
		IGenericEngineService {

	/**
	 * Returned by cleanFileName when the input is null or nothing allowed remains.
	 */
	public static final String DEFAULTFILENAME = "untitled";
	/**
	 * Regular expression matching any single character outside the allowed set; cleanFileName
	 * removes each match.
	 */
	public static final String INVALIDFILECHARACTERS = "[^A-Za-z0-9-_]";

	private LinkFactory linkFactory;
	private ApplicationStateManager applicationStateManager;
	private IHibernateSearchService hibernateSearchService;
	private WebResponse webResponse;
	private DataSqueezer dataSqueezer;

	public ILink getLink(boolean post, Object parameter) {
		Map<String, Object> params = new HashMap<String, Object>();

		Map<?, ?> squeezables;

		// The parameter may be the map itself or an array whose first element is the map; further
		// array elements are ignored.
		if (parameter instanceof Map<?, ?>)
			squeezables = (Map<?, ?>) parameter;
		else if ((parameter instanceof Object[])
				&& (((Object[]) parameter)[0] instanceof Map<?, ?>))
			squeezables = (Map<?, ?>) ((Object[]) parameter)[0];
		else
			throw new IllegalArgumentException(
					getClass().getCanonicalName()
							+ " could not recognize service parameter.");

		// Keys are cast to String, so a non-String key fails here with a ClassCastException; each
		// value becomes text through the injected data squeezer.
		for (Map.Entry<?, ?> entry : squeezables.entrySet()) {
			params.put((String) entry.getKey(), dataSqueezer.squeeze(entry
					.getValue()));
		}

		// The final false asks the link factory for a link that is not stateful.
		return this.linkFactory.constructLink(this, post, params, false);

	}

	/**
	 * @return the linkFactory
	 */
	public LinkFactory getLinkFactory() {
		return linkFactory;
	}

	/**
	 * @param linkFactory
	 *            the linkFactory to set
	 */
	public void setLinkFactory(LinkFactory linkFactory) {
		this.linkFactory = linkFactory;
	}

	/**
	 * @return the applicationStateManager
	 */
	public ApplicationStateManager getApplicationStateManager() {
		return applicationStateManager;
	}

	/**
	 * @param applicationStateManager
	 *            the applicationStateManager to set
	 */
	public void setApplicationStateManager(
			ApplicationStateManager applicationStateManager) {
		this.applicationStateManager = applicationStateManager;
	}

	/**
	 * @return the hibernateSearchService
	 */
	public IHibernateSearchService getHibernateSearchService() {
		return hibernateSearchService;
	}

	/**
	 * @param hibernateSearchService
	 *            the hibernateSearchService to set
	 */
	public void setHibernateSearchService(
			IHibernateSearchService hibernateSearchService) {
		this.hibernateSearchService = hibernateSearchService;
	}

	/**
	 * @return the webResponse
	 */
	public WebResponse getWebResponse() {
		return webResponse;
	}

	/**
	 * @param webResponse
	 *            the webResponse to set
	 */
	public void setWebResponse(WebResponse webResponse) {
		this.webResponse = webResponse;
	}

	/**
	 * @return the dataSqueezer
	 */
	public DataSqueezer getDataSqueezer() {
		return dataSqueezer;
	}

	/**
	 * @param dataSqueezer
	 *            the dataSqueezer to set
	 */
	public void setDataSqueezer(DataSqueezer dataSqueezer) {
		this.dataSqueezer = dataSqueezer;
	}

	/**
	 * @return Application Level visit object.
	 */
	public Visit getVisit() {
		// Reads the application state object named "visit"; the cast fails if it holds another
		// type.
		return (Visit) this.applicationStateManager
				.get("visit");
	}

	protected Object unsqueezeParameter(IRequestCycle cycle,
			String parameterName) {
		// A missing request parameter gives null rather than being passed to the squeezer.
		String data = cycle.getParameter(parameterName);

		if (data != null)
			return this.dataSqueezer.unsqueeze(data);
		else
			return null;
	}

	protected <T> T unsqueezeParameter(IRequestCycle cycle,
			Class<T> parameterType, String parameterName) {
		String data = cycle.getParameter(parameterName);

		if (data != null) {
			// The cast is unchecked because of erasure, so a wrong type surfaces only where the
			// caller uses the result as T.
			@SuppressWarnings("unchecked")
			T result = (T) this.dataSqueezer.unsqueeze(data);
			return result;
		} else {
			return null;
		}
	}

	/**
	 * For example, " my report(1).pdf " is trimmed, loses the space, parentheses and dot, and
	 * becomes "myreport1pdf"; "%%" leaves nothing and becomes "untitled".
	 */
	protected String cleanFileName(String fileName) {
		
		if(fileName == null)
			return DEFAULTFILENAME;

		String result = fileName.trim();

		result = result.replaceAll(INVALIDFILECHARACTERS, "");

		// isBlank also covers the empty string left when every character was removed.
		if (StringUtils.isBlank(result)) {
			result = DEFAULTFILENAME;
		}

		return result;
	}

}
