package com.dratelix.ko.authentication.domain;

/**
 * This visitor pattern is used to cast {@link UserSearchResult}.  It is accepted by all
 * three implementers: {@link AuthenticatableUserImpl}, {@link UserProfile}, {@link UserProfileIdentifier}.
 * 
 * Extend it with custom behavior.  See {@link UserSearchResultVisitorPayloadPopulate} for an example.
 * The accept() method will need this type of custom field populator for each type of implementer.
 * 
 *
 */
public interface UserSearchResultVisitor<T> {

    /**
     * There is one overload per UserSearchResult implementer. A new implementer needs a matching
     * overload here and in every visitor.
     */
    T accept(AuthenticatableUserImpl authenticatableUserImpl);

    T accept(UserProfile userProfile);

    T accept(UserProfileIdentifier userProfileIdentifier);

}
