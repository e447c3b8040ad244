/*
 * Fills one UserProfile field by field through setters that each forward straight to it, then
 * buildProfile hands back that same profile. The profile is either created fresh or supplied by
 * the caller, with no copy made, so setter calls after a build still change the returned profile.
 */
package com.dratelix.ko.authentication.util;

import com.dratelix.ko.authentication.domain.UserProfile;
import com.dratelix.ko.fmtnmlib.types.person.Name;

/**
 * A factory to create models from incrementally constructed data.
 * 
 *
 */
public class UserProfileFactory {
	
	private UserProfile profile;

	public UserProfileFactory()
	{
		profile = new UserProfile();
	}
	
	public UserProfileFactory(UserProfile prof)
	{
		profile = prof;
	}
	
	public void setName(Name bestName)
	{
		profile.setName(bestName);
	}
	
	public void setUsername(String name)
	{
		profile.setUsername(name);
	}
	
	public void setId(Long id)
	{
		profile.setId(id);
	}
	
	public void setPhoneNumber(String number)
	{
		profile.setPhoneNumber(number);
	}
	
	public void setEmployer(String group)
	{
		profile.setEmployer(group);
	}
	
	public void setFacility(String group)
	{
		profile.setFacility(group);
	}
	
	public void setEmail(String email)
	{
		profile.setEmail(email);
	}
	
	public void setActive(boolean active)
	{
		profile.setActive(active);
	}
	
	public void setPrivileged(boolean privileged)
	{
		profile.setPrivileged(privileged);
	}
	
	/**
	 * Returns the shared instance, not a snapshot, so repeated calls yield the same object.
	 */
	public UserProfile buildProfile()
	{
		return profile;
	}
	
}
