package com.dratelix.ko.authentication.domain;

import java.util.Collection;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * This is a wrapper for {@link AuthenticatableUser} objects.
 * It is used to encapsulate the application name to which the user is assigning roles 
 *
 */
public class AuthenticatableRoleUserImpl implements AuthenticatableRoleUser {

    private static final long serialVersionUID = -3677155920552567028L;
    
    private String applicationName;
    private String basicAccessRoleName;
    private AuthenticatableUser authenticatableUser;
    
    /**
     * Wraps the given authenticatable user with the given application name
     */
    public AuthenticatableRoleUserImpl(AuthenticatableUser aUser, String applicationName) {
        this.applicationName = applicationName;
        this.authenticatableUser = aUser;
    }
    
    public AuthenticatableRoleUserImpl(AuthenticatableUser aUser, String applicationName, String basicAccessRoleName) {
        this(aUser, applicationName);
        this.basicAccessRoleName = basicAccessRoleName;
    }
    
    /**
     * Convenience method for {@link #hasRole(String)} where role is the configured
     * basic access role name, or {@value #BASIC_ACCESS_ROLE} if none is set
     * 
     */
    public boolean hasBasicAccess() {
        // An inactive user never has basic access, even if the role is present in the user's
        // properties.
        return isActive() && hasRole(getBasicAccessRole());
    }

    /**
     * Returns the basic access role name. Defaults to {@value #BASIC_ACCESS_ROLE}
     */
    private String getBasicAccessRole() {
        // A null name, as left by the two-argument constructor, falls back to the shared default.
        return basicAccessRoleName == null ? BASIC_ACCESS_ROLE : basicAccessRoleName;
    }
    
    public Collection<String> getRoles() {
        Set<String> roles = null;
        if(isActive()) {
            // This is the live set held in the wrapped user's map, not a copy. When the wrapped
            // user is an AuthenticatableUserImpl, the application name lookup ignores case.
            roles = authenticatableUser.getProperties().get(applicationName);
        }
        // This method never returns null. An inactive user or an unknown application gets a new
        // empty set on each call.
        return roles != null ? roles : new HashSet<String>();
    }

    public boolean hasRole(String role){
        // Because getRoles never returns null, the result is true only for an active user whose
        // set for this application holds the role.
        return isActive() && getRoles() != null ? getRoles().contains(role) : false;
    }

    public UserProfile getProfile() {
        return authenticatableUser.getProfile();
    }

    public Map<String, Set<String>> getProperties() {
        return authenticatableUser.getProperties();
    }

    public int compareTo(AuthenticatableUser userToCompare) {
        return authenticatableUser.compareTo(userToCompare);
    }

    private boolean isActive(){
        // Every check here reads the wrapped user's profile without a null check, so both the user
        // and its profile must be non-null.
        return authenticatableUser.getProfile().isActive();
    }

    @Override
    public String toString() {
        return authenticatableUser.getProfile().getName().toString();
    }

    public boolean isPrivilegedUser() {
        return authenticatableUser.getProfile().isPrivileged();
    }
}
