/*
 * Serializable bean that holds a domain User and an AuthenticatableRoleUser in two separate
 * fields. Setting one field never changes the other.
 */
package com.dratelix.ko.wbt.tapestry.aso;

import com.dratelix.ko.authentication.domain.AuthenticatableRoleUser;
import com.dratelix.ko.wbt.domain.User;

import java.io.Serializable;

public class Visit implements Serializable
{
    private static final long serialVersionUID = 1711797650820387192L;

    /**
     * No constructor sets these, so both stay null until their setters run.
     */
    private User user;
    private AuthenticatableRoleUser authenticatedUser;

    public User getUser()
    {
        return user;
    }

    public void setUser(User user)
    {
        this.user = user;
    }

    public AuthenticatableRoleUser getAuthenticatedUser()
    {
        return authenticatedUser;
    }

    public void setAuthenticatedUser(AuthenticatableRoleUser authenticatedUser)
    {
        this.authenticatedUser = authenticatedUser;
    }

}
