package com.dratelix.ko.wbt.tapestry.util.sessionPagePersistence;

import java.util.Collection;
import java.util.Collections;

import org.apache.tapestry.record.SessionPropertyPersistenceStrategy;
import org.apache.tapestry.web.WebRequest;
import org.apache.tapestry.web.WebSession;

/**
 * The <code>session:page</code> strategy: properties are kept in the session like the
 * <code>session</code> strategy, but only while the user stays on the page. When a page is
 * attached after another page was the last one rendered, its stored values are discarded.
 */
public class SessionPagePropertyPersistenceStrategy extends SessionPropertyPersistenceStrategy {

	private String applicationId;
	private WebRequest request;

	/**
	 * The session attribute under which the name of the last rendered page is kept.
	 */
	public static String getLastPageKey(String applicationId) {
		return applicationId + ":lastPage";
	}

	@Override
	public Collection getStoredChanges(String pageName) {
		WebSession session = request.getSession(false);
		if (session == null) {
			return Collections.EMPTY_LIST;
		}
		Object lastPage = session.getAttribute(getLastPageKey(applicationId));
		if (lastPage != null && !lastPage.equals(pageName)) {
			discardStoredChanges(pageName);
			return Collections.EMPTY_LIST;
		}
		return super.getStoredChanges(pageName);
	}

	@Override
	public void setApplicationId(String applicationId) {
		super.setApplicationId(applicationId);
		this.applicationId = applicationId;
	}

	@Override
	public void setRequest(WebRequest request) {
		super.setRequest(request);
		this.request = request;
	}
}
