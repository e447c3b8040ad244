package com.dratelix.ko.authentication.service;

import com.dratelix.ko.authentication.domain.AuthenticatableRoleUser;
import com.dratelix.ko.authentication.domain.AuthenticatableRoleUserImpl;
import com.dratelix.ko.authentication.domain.AuthenticatableUserImpl;
import com.dratelix.ko.authentication.domain.UserProfile;
import com.dratelix.ko.fmtnmlib.types.person.Name;

import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import javax.servlet.http.HttpServletRequest;

/**
 * This class is for locallhost development.
 * 
 * 1)System property is used instead of remoteUser.
 * 2)authentication service properties are read from configuration file
 * instead of accessing a remote service.
 * 
 */
public class LocalhostUserServiceImpl implements UserService
{
	//system parameter
	private static final String localUserUserNameProperty = "user.name";

	//user account information - haven't found a way to get this information locally
	private static final Name localUserNameValue = new Name("Local", "Development", "User");
	private static final String localUserPhoneNumber = "(555)555-1212";
	private static final String localUserEmployer = "Northwind";
	private static final String localUserFacility = "Northwind Plant";

	//must be defined with setter, injected via spring
	private String properties = null;
	private String userName = null;
	private Long uniqueId = null;
	private String applicationName = null;
	private String basicAccessRoleName = null;

	/**
	 * Reads the username from System properties, properties make up of authentication context that are defined by spring,
	 * and returns the user.
	 */
	public AuthenticatableRoleUser getUser(final HttpServletRequest request)
	{
		if (request.getRemoteAddr().equals("127.0.0.1") && request.getServerName().equals("localhost"))
		{
			//lazy looking for the username; thus change of the username will be picked up.
			if (userName == null)
			{
				userName = System.getProperty(localUserUserNameProperty);
			}

			return buildUser(userName, applicationName);
		}
		else
		{
			return null;
		}
	}

	/**
	 * This will always return false, no point checking for user changes when in development mode.
	 */
	public Boolean hasUserChanged(HttpServletRequest request)
	{
		return false;
	}

	/**
	 * Builds the AuthenticatableRoleUser from the locally configured profile values and properties.
	 * 
	 * @param username the user id
	 * @param applicationName the application name
	 * @return the AuthenticatableRoleUser.
	 */
	private AuthenticatableRoleUser buildUser(final String username, final String applicationName)
	{
		Map<String, Set<String>> properties = buildProperties();

		//TODO-migrate to builder
		UserProfile userProfile = new UserProfile();
		userProfile.setUsername(username);
		userProfile.setName(localUserNameValue);
		userProfile.setPhoneNumber(localUserPhoneNumber);
		userProfile.setEmployer(localUserEmployer);
		userProfile.setFacility(localUserFacility);
		userProfile.setId(uniqueId);
		userProfile.setActive(true);
		AuthenticatableUserImpl user = new AuthenticatableUserImpl(properties, userProfile);

		return new AuthenticatableRoleUserImpl(user, applicationName, basicAccessRoleName);
	}

	/**
	 * Parses the string containing properties to build a Map containing each property value in the appropriate keyset.
	 * TODO-factor as a strategy-for local vs remote client.
	 * @return the parsed properties.
	 */
	private Map<String, Set<String>> buildProperties()
	{
		Map<String, Set<String>> properties = new TreeMap<String, Set<String>>();

		String[] bits = this.properties.split(",");
		for (String value : bits)
		{
			int index = value.indexOf(':');
			//entries without a key:value separator are skipped
			if (index < 0)
			{
				continue;
			}
			String key = value.substring(0, index);
			value = value.substring(index + 1);
			if (key != null && key.length() > 0 && value != null && value.length() > 0)
			{
				Set<String> values = null;
				if (properties.containsKey(key))
				{
					values = properties.get(key);
				}
				else
				{
					values = new TreeSet<String>();
				}
				values.add(value);

				properties.put(key, values);
			}
		}
		return properties;
	}

	/**
	 * @param properties the properties (used to determine ARM functionality and roles used to determine access for entitlement groups) 
	 */
	public void setProperties(String properties)
	{
		this.properties = properties;
	}
	
	/**
	 * @param userName the userName to set
	 */
	public void setUserName(String userName)
	{
		this.userName = userName;
	}

	/**
	 * @param uniqueId the uniqueId to set
	 */
	public void setUniqueId(Long uniqueId)
	{
		this.uniqueId = uniqueId;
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
