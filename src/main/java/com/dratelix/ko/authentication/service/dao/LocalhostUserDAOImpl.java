package com.dratelix.ko.authentication.service.dao;

import javax.servlet.http.HttpServletRequest;

/**
 * Intended for local development mode only. 
 * 
 * Sets the userId using the constructor or spring setter.
 * 
 */
public class LocalhostUserDAOImpl implements UserDAO
{
	private String userId;

	/**
	 * Creates empty LocalhostUserDAOImpl, needs userId.
	 */
	public LocalhostUserDAOImpl()
	{
		//empty
	}

	/**
	 * Creates fully initialized LocalhostUserDAOImpl.
	 * @param userId the userId.
	 */
	public LocalhostUserDAOImpl(final String userId)
	{
		this();
		this.userId = userId;
	}

	/**
	 * Returns the set userId. 
	 * @param request the http request.
	 * @return the userId.
	 */
	public String getUserId(final HttpServletRequest request)
	{
		return userId;
	}

	/**
	 * @param userId the userId to set
	 */
	public void setUserId(String userId)
	{
		this.userId = userId;
	}
}
