/*
 * Holds the filters for one user search, together with the class each found user should become.
 * Callers fill it through setters and adders, then pass it to a UserSearchService, which reads it
 * back through the getters. The remote client also calls newInstance on the target class to build
 * each result.
 */
package com.dratelix.ko.authentication.service.search;

import com.dratelix.ko.authentication.domain.UserSearchResult;
import com.dratelix.ko.fmtnmlib.tools.defensive.Defensive;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

public class UserSearchCriteria<T extends UserSearchResult>
{
	Class<T> clazz;
	private List<Long> ids = new ArrayList<Long>();
	private String username;
	/**
	 * Stays null until setSearchLimit is called.
	 */
	private Integer searchLimit = null;
	/**
	 * System names and the role names in each inner set both compare case-insensitively, so
	 * "Admin" and "admin" share one entry, and iteration follows that sorted order.
	 */
	private Map<String, Set<String>> roles = new TreeMap<String, Set<String>>(String.CASE_INSENSITIVE_ORDER);
	private String generalSearch;
	private boolean activeOnly;

	public UserSearchCriteria(Class<T> theClazz)
	{
		// Checked before storing, because result objects are later created from this class with
		// newInstance.
		Defensive.notNull(theClazz, "Class");
		clazz = theClazz;
	}

	public Class<T> getTargetClass()
	{
		return clazz;
	}

	public List<Long> getIds()
	{
		return ids;
	}

	public void addId(Long id)
	{
		this.ids.add(id);
	}

	/**
	 * Replaces all earlier ids with this one; for example, after addId(1) and addId(2), setId(3)
	 * leaves [3].
	 */
	public synchronized void setId(Long id)
	{
		this.ids.clear();
		this.addId(id);
	}

	public String getUsername()
	{
		return username;
	}

	public void setUsername(String username)
	{
		this.username = username;
	}

	public Integer getSearchLimit()
	{
		return searchLimit;
	}

	public void setSearchLimit(Integer searchLimit)
	{
		this.searchLimit = searchLimit;
	}

	public void addRole(String aSystemName, String aRole)
	{
		// The first role for a system creates its set. For example, addRole("hr", "Admin")
		// followed by addRole("HR", "admin") leaves one "hr" entry that holds one role.
		if(!roles.containsKey(aSystemName))
		{
			roles.put(aSystemName, new TreeSet<String>(String.CASE_INSENSITIVE_ORDER));
		}
		roles.get(aSystemName).add(aRole);
	}

	public Map<String, Set<String>> getRoleMap()
	{
		return roles;
	}

	public String getGeneralSearch()
	{
		return this.generalSearch;
	}

	public void setGeneralSearch(String generalSearch)
	{
		this.generalSearch = generalSearch;
	}

	public boolean isActiveOnly()
	{
		return activeOnly;
	}

	public void setActiveOnly(boolean activeOnly)
	{
		this.activeOnly = activeOnly;
	}
}
