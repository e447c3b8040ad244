/*
 * Collects a map of named string sets next to the profile filled by the inherited setters, and
 * buildUser pairs the current map and profile in an AuthenticatableUserImpl.
 */
package com.dratelix.ko.authentication.util;

import com.dratelix.ko.authentication.domain.AuthenticatableUser;
import com.dratelix.ko.authentication.domain.AuthenticatableUserImpl;

import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * The Factory used to build up an AuthenticatableUser domain object.
 * 
 *
 */
public class AuthenticatableUserFactory extends UserProfileFactory  {

	private Map<String,Set<String>> properties;
	
	
	public AuthenticatableUserFactory()
	{
		properties = new TreeMap<String,Set<String>>();
	}
	
	/**
	 * Keeps the caller's map itself rather than a copy, so addProperties writes into it.
	 */
	public AuthenticatableUserFactory(Map<String,Set<String>> properties)
	{
		this.properties = properties;
	}
	
	/**
	 * A key already present has its whole set replaced, not merged.
	 */
	public void addProperties(Map<String,Set<String>> props)
	{
		// put all in the properties
		properties.putAll(props);
	}
	
	public AuthenticatableUser buildUser()
	{
		return new AuthenticatableUserImpl(properties,this.buildProfile());
	}

}
