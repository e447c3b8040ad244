package com.dratelix.ko.authentication.service.dao;

import javax.servlet.http.HttpServletRequest;

/**
 * A DAO that is used to get the userName based on the HttpServletRequest; 
 * there should be different implemenations for: microsoft windows, web-sphere/etc.
 * 
 */
public interface UserDAO
{
	/**
	 * Implement this method to return the users logn identifier.
	 * @param request the http request.
	 * @return the user's login idenfier.
	 */
	public String getUserId(final HttpServletRequest request);
}
