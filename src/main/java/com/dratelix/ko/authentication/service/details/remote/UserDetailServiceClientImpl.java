package com.dratelix.ko.authentication.service.details.remote;

import com.dratelix.ko.authentication.domain.AuthenticatableUser;
import com.dratelix.ko.authentication.domain.AuthenticatableUserImpl;
import com.dratelix.ko.authentication.domain.payload.AuthenticatableUserPayload;
import com.dratelix.ko.authentication.service.details.UserDetailService;
import com.dratelix.ko.authentication.service.details.remote.jaxwsgenerated.UserDetailRemote;
import com.dratelix.ko.authentication.util.AuthenticationException;

import java.net.MalformedURLException;
import java.net.URL;

import org.apache.log4j.Logger;

/**
 * Utility class used to make the remote call to get the UserDetailService.
 * 
 */
public class UserDetailServiceClientImpl implements UserDetailService
{

	private String wsdlURL = null;
	private UserDetailRemoteService remoteService = null;

	private static final Logger logger = Logger.getLogger(UserDetailServiceClientImpl.class.getName());

	public UserDetailServiceClientImpl(String wsdlURL)
			throws AuthenticationException
	{
		this.wsdlURL = wsdlURL;
	}

	/**
	 * If the remote service isn't created yet, create the service.
	 * TODO-track how many times its initialized, what failures occur.
	 * TODO-catch all errors, without losing default behavior.
	 * @return false if the wsdl URL is malformed, otherwise true.
	 */
	private boolean setupRemoteService()
	{
		boolean foundService = true;

		/*
		 * the lookup & remote service object should be freaking threadsafe; 
		 * but its not tested so doing it the old fashion way.
		 */
		synchronized (this)
		{
		if (remoteService == null)
		{
			try
			{
				remoteService = new UserDetailRemote(new URL(wsdlURL)).getUserDetailRemoteServiceImplPort();
			}
			catch (MalformedURLException e)
			{
				logger.warn("Failed to create URL for the wsdl Location: '" + wsdlURL + "'");
				logger.warn(e.getMessage());
				foundService = false;
			}
		}			
		}

		return foundService;
	}

	/**
	 * Gets the user from the remote service and wraps it as an AuthenticatableUser.
	 * 
	 * @param username
	 *            the user id
	 * @return the AuthenticatableUser, or null if the service is unavailable or the user wasn't found.
	 */
	public AuthenticatableUser getUser(String username)
	{
		AuthenticatableUser user = null;
		if (setupRemoteService() == true)
		{
			user = this.createAuthenticatableUser(remoteService.getUserByUsername(username));
		}
		return user;
	}
	
	/**
	 * Creates the authenticatable user. 
	 * @param authenticatableUserPayload the authenticatableUserPayload
	 * @return the AuthenticatableUser.
	 */
	private AuthenticatableUser createAuthenticatableUser(AuthenticatableUserPayload authenticatableUserPayload)
	{
		AuthenticatableUserImpl user = null;
		if (authenticatableUserPayload != null)
		{
			user = new AuthenticatableUserImpl(authenticatableUserPayload);
		}

		return user;
	}
}
