package com.dratelix.ko.authentication.service.dao;

import javax.servlet.http.HttpServletRequest;

/**
 * Allows delegating a UserDAO call to another UserDAO, as well as allows overriding the delegated userId at any time.
 * 
 * Note: all methods are publically available so that the object will be useful in an applicationContext and/or service.
 * The asbtract, protected, default access is not appropriate for the way this class is intended to be used.
 * 
 * 
 */
public class ImpersonationUserDAO implements UserDAO
{
	private UserDAO dao = null;
	private String impersonationUserId = null;

	public ImpersonationUserDAO(final UserDAO dao)
	{
		this.dao = dao;
	}

	/**
	 * Gets the currently accepted userId. 
	 * @param request the http request.
	 * @return the userId.
	 */
	public String getUserId(final HttpServletRequest request)
	{
		if (isImpersonated() == true)
		{
			return impersonationUserId;
		}
		else
		{
			return dao.getUserId(request);
		}
	}

	/**
	 * Used to set the impersonation user id.
	 * @param userId the userId.
	 */
	public void setImpersonation(final String userId)
	{
		this.impersonationUserId = userId;
	}
	
	/**
	 * Clears the impersonation, thereby allowing resuming to use the delegating user dao.
	 */
	public void clearImpersonation()
	{
		this.impersonationUserId = null;
	}

	/**
	 * Indicates if the impersonationUserId is set.
	 * @return true/false if the impersonationUserId is set.
	 */
	public boolean isImpersonated()
	{
		if (impersonationUserId != null)
		{
			return true;
		}
		else
		{
			return false;
		}
	}
}
