package com.dratelix.ko.authentication.service;

import com.dratelix.ko.authentication.domain.AuthenticatableRoleUser;

import javax.servlet.http.HttpServletRequest;

/**
 * Gets authenticatable user based on current request.
 * 
 */
public interface UserService
{
	/**
	 * First determine the user from the HttpServletRequest, then get user details.
	 * @param request the http request.
	 * @return the user, or null if none was found.
	 */
	public AuthenticatableRoleUser getUser(HttpServletRequest request);
}
