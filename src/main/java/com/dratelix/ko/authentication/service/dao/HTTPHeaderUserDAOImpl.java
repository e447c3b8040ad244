package com.dratelix.ko.authentication.service.dao;

import javax.servlet.http.HttpServletRequest;

/**
 * Gets's the user Id using the configured usernameField.
 * 
 */
public class HTTPHeaderUserDAOImpl implements UserDAO
{
	private String usernameField = null;

	/**
	 * Creates the empty HTTPHeaderUserDAOImpl, must set all fields.
	 */
	public HTTPHeaderUserDAOImpl()
	{
		//empty
	}

	/**
	 * Creates fully initialized HTTPHeaderUserDAOImpl
	 * @param usernameField the usernameField to set.
	 */
	public HTTPHeaderUserDAOImpl(final String usernameField)
	{
		this();
		this.usernameField = usernameField;
	}

	/**
	 * Gets's the user Id from the http header named by usernameField.
	 * @param request the http request.
	 * @return the userId.
	 */
	public String getUserId(final HttpServletRequest request)
	{
		return request.getHeader(usernameField);
	}

	/**
	 * @param usernameField the usernameField to set
	 */
	public void setUsernameField(String usernameField)
	{
		this.usernameField = usernameField;
	}
}
