package com.dratelix.ko.standin;

import com.dratelix.ko.authentication.domain.AuthenticatableUserImpl;
import com.dratelix.ko.authentication.domain.payload.AuthenticatableUserPayload;
import com.dratelix.ko.authentication.service.details.remote.UserDetailRemoteService;

import java.util.List;

import javax.jws.WebService;

/**
 * STAND-IN for the user directory's SOAP service UserDetailRemote (service and port names as the
 * generated client UserDetailRemote expects), answering from the stand-in user file.
 */
@WebService(serviceName = "UserDetailRemote", portName = "UserDetailRemoteServiceImplPort",
		targetNamespace = "http://remote.details.service.authentication.ko.dratelix.com/",
		endpointInterface = "com.dratelix.ko.authentication.service.details.remote.UserDetailRemoteService")
public class UserDetailRemoteStandIn implements UserDetailRemoteService
{
	private final List<AuthenticatableUserImpl> users = DirectoryUsers.load();

	/**
	 * @return the user with this username, or null (no return element) when there is none.
	 */
	public AuthenticatableUserPayload getUserByUsername(String username)
	{
		for (AuthenticatableUserImpl user : users)
		{
			if (user.getProfile().getUsername().equals(username))
			{
				return new AuthenticatableUserPayload(user);
			}
		}
		return null;
	}
}
