package com.dratelix.ko.authentication.service.dao;

import javax.servlet.http.HttpServletRequest;

/**
 * Extracts the current authenticated user's login value from the request.
 * 
 */
public class RemoteUserDAOImpl implements UserDAO
{
	/**
	 * Key logic, extracts the remoteUser field from the HttpServletRequest.
	 * @param request the http request.
	 * @return the userId.
	 */
	public String getUserId(final HttpServletRequest request)
	{
		return request.getRemoteUser();
	}
}
