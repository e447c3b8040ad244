package com.dratelix.ko.authentication.domain;

/**
 * Used as an interface for the Visitor pattern accept() call.  See {@link UserSearchResultVisitor}.
 * 
 *
 */
public interface UserSearchResult {

    <T> T accept(UserSearchResultVisitor<T> visitor);
}
