/*
 * Three application roles, each mapped to the role name that is checked against a user's basic
 * access and role list.
 */
package com.dratelix.ko.wbt.domain.types;

import com.dratelix.ko.authentication.domain.AuthenticatableRoleUser;

public enum WBTRole {

	admin("Admin"),
	contentcreator("Content Creator"),
	cmstaff("CM-Staff");

	private String roleName;

	private WBTRole(String roleName) {
		this.roleName = roleName;
	}

	public String getRoleName() {
		return this.roleName;
	}

	public boolean checkRole(AuthenticatableRoleUser user) {
		return (user != null && user.hasBasicAccess() && user
				.hasRole(getRoleName()));
	}

	/**
	 * True if any listed role passes checkRole; a null user, a user without basic access, or an
	 * empty array gives false.
	 */
	public static boolean checkRoles(AuthenticatableRoleUser user,
			WBTRole[] roles) {
		if (user != null && user.hasBasicAccess()) {
			for (WBTRole role : roles) {
				if (role.checkRole(user)) {
					return true;
				}
			}
		}
		return false;
	}
}
