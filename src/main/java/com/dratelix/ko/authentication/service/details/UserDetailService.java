package com.dratelix.ko.authentication.service.details;

import com.dratelix.ko.authentication.domain.AuthenticatableUser;

/**
 * The UserDetailService is a service used to get an AuthenticatableUser for the specified username.
 * The Service may be local, remote via web-service call, or rest web-service.
 * 
 */
public interface UserDetailService
{
	/**
	 * Gets the specified user.
	 * @param username the users login idenfier.
	 * @return the AuthenticatableUser.
	 */
	public AuthenticatableUser getUser(String username);
}
