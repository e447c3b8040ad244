package com.dratelix.ko.authentication.domain;

import java.io.Serializable;
import java.util.Map;
import java.util.Set;

/**
 * Represents a wrapper object for a user which permits him to access the 
 * system authenticator
 * 
 *
 */
public interface AuthenticatableUser extends Comparable<AuthenticatableUser>, Serializable {
    
    /**
     * AuthenticatableRoleUserImpl and compareTo in AuthenticatableUserImpl dereference this
     * without null checks, so implementations should return a non-null profile.
     */
    UserProfile getProfile();
    
    /**
     * Returns the properties associated with this user. It is a map of key-values. 
     * The left of the map represents the property name and the right of the map are its
     * corresponding set of values.
     * For example: { <b>"applicationName 1" : { user, admin } <b>, <b>"applicationName 2" : { user, admin } } }  
     * @return a map of more detailed properties of this user like authorization roles etc.
     */
    Map<String, Set<String>> getProperties();
}
