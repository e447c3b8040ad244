/*
 * Copies the data in one AuthenticatableUserPayload onto an existing search-result object, picking
 * the fields by the object's concrete type. The target's accept call routes back to the matching
 * method here. Each method changes its argument in place and returns that same object cast to T.
 */
package com.dratelix.ko.authentication.domain;

import com.dratelix.ko.authentication.domain.payload.AuthenticatableUserPayload;

/**
 * Extends {@link UserSearchResultVisitor} to set payload specific data for each UserSearchResult
 * implementation.
 * 
 *
 * @param <T> The UserSearchResult implementing class
 */
public class UserSearchResultVisitorPayloadPopulate<T extends UserSearchResult> implements UserSearchResultVisitor<T> {

    /**
     * Source of every copied value; its profile must be non-null for any visit.
     */
    private AuthenticatableUserPayload payload;
    
    public UserSearchResultVisitorPayloadPopulate(AuthenticatableUserPayload payload) {
        this.payload = payload;
    }

    public T accept(AuthenticatableUserImpl authenticatableUserImpl) {
        // Profile fields are copied first, then the payload properties are merged into the
        // existing sets, which are added to but never cleared.
        authenticatableUserImpl.getProfile().accept(this);
        authenticatableUserImpl.convertBasicPropertiesToMap(payload.getProperties());
        return (T) authenticatableUserImpl;
    }

    public T accept(UserProfile userProfile) {
        userProfile.setFacility(payload.getProfile().getFacility());
        userProfile.setEmail(payload.getProfile().getEmail());
        userProfile.setActive(payload.getProfile().isActive());
        userProfile.setEmployer(payload.getProfile().getEmployer());
        userProfile.setPhoneNumber(payload.getProfile().getPhoneNumber());
        userProfile.setFacility(payload.getProfile().getFacility());
        userProfile.setPrivileged(payload.getProfile().isPrivileged());
        userProfile.setUsername(payload.getProfile().getUsername());
        userProfile.setId(payload.getProfile().getId());
        userProfile.setName(payload.getProfile().getName());
        return (T) userProfile;
    }

    /**
     * For an identifier, only the id and name are copied.
     */
    public T accept(UserProfileIdentifier userProfileIdentifier) {
        userProfileIdentifier.setId(payload.getProfile().getId());
        userProfileIdentifier.setName(payload.getProfile().getName());
        return (T) userProfileIdentifier;
    }
}
