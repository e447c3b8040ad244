package com.dratelix.ko.authentication.domain;

import java.util.Collection;

/**
 * This is a wrapper for {@link AuthenticatableUser} objects.
 * It is used to encapsulate the application name to which the user is assigning roles   
 *
 */
public interface AuthenticatableRoleUser extends AuthenticatableUser {
    
    /**
     * Role name that hasBasicAccess looks for when the implementation has no basic access role
     * name configured. With the two-argument constructor of AuthenticatableRoleUserImpl, this is
     * always the role that is checked.
     */
    public static final String BASIC_ACCESS_ROLE = "Basic Access";
    
    /**
     * Checks if this user has a the given role for the current application
     * @param role
     * @return true if role exists for user in the current application; false otherwise
     */
    public boolean hasRole(String role);
    
    /**
     * Returns the roles assigned to the current application
     */
    public Collection<String> getRoles();

    /**
     * Indicates whether the user has minimal access to this application.
     * {@link AuthenticatableRoleUserImpl} provides the implementation of this method.
     * 
     * @return true if user has minimal access to this application
     */
    public boolean hasBasicAccess();
    
    /**
     * Indicates whether the user has an administrative access.
     * {@link AuthenticatableRoleUserImpl} provides the implementation of this method.
     * It checks the user profile's privileged property.
     * 
     * @return true if user has the privileged property set to true
     */
    public boolean isPrivilegedUser();
}
