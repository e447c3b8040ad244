/*
 * Gives a directory user role properties under the keys WBT, wbt and Other, then checks what
 * AuthenticatableRoleUserImpl grants for a chosen application name. Application keys and role
 * names match with case ignored. The basic role can be set per instance, and an inactive user
 * loses roles but keeps the privileged flag.
 */
package com.dratelix.ko.authentication.domain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dratelix.ko.authentication.domain.payload.BasicProperty;

import java.util.Arrays;

import org.junit.Test;

/**
 * Role checks on a directory user, whose roles arrive as properties keyed by application name.
 */
public class AuthenticatableRoleUserImplTest {

	private static AuthenticatableUserImpl user(boolean active, boolean privileged) {
		AuthenticatableUserImpl user = new AuthenticatableUserImpl();
		user.getProfile().setActive(active);
		user.getProfile().setPrivileged(privileged);
		// Two keys differ only in case, to show that lookups for the application reach both of
		// them.
		user.convertBasicPropertiesToMap(Arrays.asList(
				new BasicProperty("WBT", Arrays.asList("Basic Access", "Admin")),
				new BasicProperty("wbt", Arrays.asList("ADMIN", "Author")),
				new BasicProperty("Other", Arrays.asList("Reviewer"))));
		return user;
	}

	@Test
	public void activeUserHasTheRolesOfItsApplicationIgnoringCase() {
		AuthenticatableRoleUser roleUser = new AuthenticatableRoleUserImpl(user(true, false), "Wbt");
		assertTrue(roleUser.hasBasicAccess());
		assertTrue(roleUser.hasRole("admin"));
		assertTrue(roleUser.hasRole("Author"));
		assertFalse(roleUser.hasRole("Reviewer"));
		// Expects three roles from the four listed under WBT and wbt, with Admin and ADMIN counted
		// as one.
		assertEquals(3, roleUser.getRoles().size());
		assertFalse(roleUser.isPrivilegedUser());
	}

	@Test
	public void configuredBasicRoleReplacesTheDefault() {
		// Author appears only under the lowercase wbt key, so this passes only if the WBT lookup
		// reaches that key.
		assertTrue(new AuthenticatableRoleUserImpl(user(true, false), "WBT", "Author").hasBasicAccess());
		// Other lists only Reviewer, so a null basic role gives no basic access.
		assertFalse(new AuthenticatableRoleUserImpl(user(true, false), "Other", null).hasBasicAccess());
		assertFalse(new AuthenticatableRoleUserImpl(user(true, false), "Other", "Author").hasBasicAccess());
	}

	@Test
	public void inactiveUserHasNoRolesButKeepsPrivilege() {
		AuthenticatableRoleUser roleUser = new AuthenticatableRoleUserImpl(user(false, true), "WBT");
		assertFalse(roleUser.hasBasicAccess());
		assertFalse(roleUser.hasRole("Admin"));
		assertTrue(roleUser.getRoles().isEmpty());
		// Being inactive removes every role, but the privileged flag is still reported.
		assertTrue(roleUser.isPrivilegedUser());
	}
}
