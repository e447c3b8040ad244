package com.dratelix.ko.authentication.service.dao;

import com.dratelix.ko.fmtnmlib.tools.defensive.Defensive;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

/**
 * Allows delegating UserDAO call to 1 to n UserDAO, returns first sussessful return.
 * 
 */
public class DelegatingUserDAOImpl implements UserDAO
{
	private List<UserDAO> daos = null;

	public DelegatingUserDAOImpl(final List<UserDAO> daos)
	{
		Defensive.notNull(daos, "DAOs");
		this.daos = daos;
	}
	
	/**
	 * Gets the first non-null userId from the list of UserDAO.
	 * @param request the http request.
	 * @return the userId.
	 */
	public String getUserId(HttpServletRequest request)
	{
		String userId = null;
		for (UserDAO dao : daos)
		{
			userId = dao.getUserId(request);
			if (userId != null)
			{
				break;
			}
		}
		return userId;
	}
}
