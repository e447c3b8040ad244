/*
 * Tests WBTRole checks against an authenticatable role user built for the "WBT" application. A
 * role counts only when the user also holds "Basic Access", a null user holds no role, and
 * checkRoles succeeds when any one listed role matches.
 */
package com.dratelix.ko.wbt.domain.types;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dratelix.ko.authentication.domain.AuthenticatableRoleUserImpl;
import com.dratelix.ko.authentication.domain.AuthenticatableUserImpl;
import com.dratelix.ko.authentication.domain.payload.BasicProperty;

import java.util.Arrays;

import org.junit.Test;

/**
 * WBT's roles are read from the directory user's roles for the application, and count only
 * with basic access.
 */
public class WBTRoleTest {

	/**
	 * Builds an active user whose basic properties carry the given role names under the "WBT" key.
	 * The user is wrapped with the application name "WBT" and the role name "Basic Access".
	 */
	private static AuthenticatableRoleUserImpl user(String... roles) {
		AuthenticatableUserImpl user = new AuthenticatableUserImpl();
		user.getProfile().setActive(true);
		user.convertBasicPropertiesToMap(Arrays.asList(new BasicProperty("WBT", Arrays.asList(roles))));
		return new AuthenticatableRoleUserImpl(user, "WBT", "Basic Access");
	}

	@Test
	public void rolesCountOnlyWithBasicAccess() {
		assertTrue(WBTRole.admin.checkRole(user("Basic Access", "Admin")));
		assertFalse(WBTRole.admin.checkRole(user("Admin")));
		assertFalse(WBTRole.admin.checkRole(null));
		// Each role is checked on its own, so holding Admin does not make the user a content
		// creator.
		assertFalse(WBTRole.contentcreator.checkRole(user("Basic Access", "Admin")));
	}

	@Test
	public void deltaUserIsAContentCreatorOrCmStaff() {
		WBTRole[] delta = { WBTRole.contentcreator, WBTRole.cmstaff };
		assertTrue(WBTRole.checkRoles(user("Basic Access", "CM-Staff"), delta));
		assertTrue(WBTRole.checkRoles(user("Basic Access", "Content Creator"), delta));
		assertFalse(WBTRole.checkRoles(user("Basic Access", "Admin"), delta));
		// An empty role list matches nothing, even for a user with basic access.
		assertFalse(WBTRole.checkRoles(user("Basic Access", "CM-Staff"), new WBTRole[0]));
	}
}
