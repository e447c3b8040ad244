/*
 * Searches users by criteria, returning every match or a single match, typed by the criteria's
 * target class.
 */
package com.dratelix.ko.authentication.service.search;

import com.dratelix.ko.authentication.domain.UserSearchResult;

import java.util.List;

public interface UserSearchService
{

	/**
	 * 
	 * @return List of user objects
	 */
	public <T extends UserSearchResult> List<T> findSearchableUsers(UserSearchCriteria<T> searchCriteria);

	public <T extends UserSearchResult> T findUniqueSearchableUser(UserSearchCriteria<T> searchCriteria);
}
