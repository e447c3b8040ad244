package com.dratelix.ko.standin;

import com.dratelix.ko.authentication.domain.AuthenticatableUserImpl;
import com.dratelix.ko.authentication.domain.UserProfile;
import com.dratelix.ko.authentication.domain.payload.AuthenticatableUserPayload;
import com.dratelix.ko.authentication.domain.payload.UserSearchCriteriaPayload;
import com.dratelix.ko.authentication.service.search.UserSearchCriteria;
import com.dratelix.ko.authentication.service.search.remote.UserSearchRemoteService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.jws.WebService;

/**
 * STAND-IN for the user directory's SOAP service UserSearchRemote (service and port names as the
 * generated client UserSearchRemote expects), filtering the stand-in user file by the criteria
 * sent: ids, username, general search (username, name or email contains it), active only, roles
 * (per application, any of the listed roles) and search limit.
 */
@WebService(serviceName = "UserSearchRemote", portName = "UserSearchRemoteServiceImplPort",
		targetNamespace = "http://remote.search.service.authentication.ko.dratelix.com/",
		endpointInterface = "com.dratelix.ko.authentication.service.search.remote.UserSearchRemoteService")
public class UserSearchRemoteStandIn implements UserSearchRemoteService
{
	private final List<AuthenticatableUserImpl> users = DirectoryUsers.load();

	public List<AuthenticatableUserPayload> findSearchableUsers(UserSearchCriteriaPayload criteria)
	{
		List<AuthenticatableUserPayload> found = new ArrayList<AuthenticatableUserPayload>();
		for (AuthenticatableUserImpl user : search(criteria))
		{
			found.add(new AuthenticatableUserPayload(user));
		}
		return found;
	}

	/**
	 * @return the one matching user, or null when none or several match.
	 */
	public AuthenticatableUserPayload findUniqueSearchableUser(UserSearchCriteriaPayload criteria)
	{
		List<AuthenticatableUserImpl> found = search(criteria);
		return found.size() == 1 ? new AuthenticatableUserPayload(found.get(0)) : null;
	}

	private List<AuthenticatableUserImpl> search(UserSearchCriteriaPayload payload)
	{
		UserSearchCriteria<?> criteria;
		try
		{
			criteria = payload.buildCriteria();
		}
		catch (ClassNotFoundException e)
		{
			throw new IllegalArgumentException("Unknown target class " + e.getMessage());
		}
		List<AuthenticatableUserImpl> found = new ArrayList<AuthenticatableUserImpl>();
		for (AuthenticatableUserImpl user : users)
		{
			if (criteria.getSearchLimit() != null && found.size() >= criteria.getSearchLimit())
			{
				break;
			}
			if (matches(criteria, user))
			{
				found.add(user);
			}
		}
		return found;
	}

	private static boolean matches(UserSearchCriteria<?> criteria, AuthenticatableUserImpl user)
	{
		UserProfile profile = user.getProfile();
		if (!criteria.getIds().isEmpty() && !criteria.getIds().contains(profile.getId()))
		{
			return false;
		}
		if (criteria.getUsername() != null && !criteria.getUsername().equalsIgnoreCase(profile.getUsername()))
		{
			return false;
		}
		if (criteria.isActiveOnly() && !profile.isActive())
		{
			return false;
		}
		String general = criteria.getGeneralSearch();
		if (general != null && general.trim().length() > 0)
		{
			String text = (profile.getUsername() + " " + profile.getName().getFriendlyName() + " " + profile.getEmail()).toLowerCase();
			if (!text.contains(general.trim().toLowerCase()))
			{
				return false;
			}
		}
		for (Map.Entry<String, Set<String>> wanted : criteria.getRoleMap().entrySet())
		{
			Set<String> held = user.getProperties().get(wanted.getKey());
			if (held == null || Collections.disjoint(held, wanted.getValue()))
			{
				return false;
			}
		}
		return true;
	}
}
