package com.dratelix.ko.authentication.service;

import com.dratelix.ko.authentication.domain.AuthenticatableRoleUser;
import com.dratelix.ko.authentication.domain.AuthenticatableRoleUserImpl;
import com.dratelix.ko.authentication.domain.AuthenticatableUser;
import com.dratelix.ko.authentication.service.dao.UserDAO;
import com.dratelix.ko.authentication.service.details.UserDetailService;

import javax.servlet.http.HttpServletRequest;

/**
 * Default implementation of the UserService
  *  This class is for integration/test/production.
 * 
 */
public class UserServiceImpl implements UserService
{
	//must be defined with setter, injected via spring
	private UserDAO userDAO = null;
	private UserDetailService userDetailService = null;

	private String applicationName = null;


	private String basicAccessRoleName = null;

	/**
	 * Empty constructor; all properties must be set.
	 */
	public UserServiceImpl()
	{
	}

	/**
	 * Creates fully initialized service, requires UserDAO & UserDetailService.
	 * @param userDAO the user data access object.
	 * @param userDetailService the user detail service.
	 */
	public UserServiceImpl(final UserDAO userDAO, final UserDetailService userDetailService)
	{
		this();
		this.userDAO = userDAO;
		this.userDetailService = userDetailService;
	}

	/**
	 * First establish a userName using the UserDAO, then get user details.
	 */
	public AuthenticatableRoleUser getUser(final HttpServletRequest request)
	{
		AuthenticatableRoleUserImpl roleUser = null;
		final String userId = userDAO.getUserId(request);
		if (userId != null)
		{
			AuthenticatableUser user = userDetailService.getUser(userId);
			if (user != null)
			{
				roleUser = new AuthenticatableRoleUserImpl(user, applicationName, basicAccessRoleName);
			}
		}

		return roleUser;
	}
	
	/**
	 * @param userDAO the userDAO to set
	 */
	public void setUserDAO(UserDAO userDAO)
	{
		this.userDAO = userDAO;
	}

	/**
	 * @param userDetailService the userDetailService to set
	 */
	public void setUserDetailService(UserDetailService userDetailService)
	{
		this.userDetailService = userDetailService;
	}

	/**
	 * @param applicationName the applicationName to set
	 */
	public void setApplicationName(String applicationName)
	{
		this.applicationName = applicationName;
	}

	/**
	 * @param basicAccessRoleName the basicAccessRoleName to set
	 */
	public void setBasicAccessRoleName(String basicAccessRoleName)
	{
		this.basicAccessRoleName = basicAccessRoleName;
	}
}
