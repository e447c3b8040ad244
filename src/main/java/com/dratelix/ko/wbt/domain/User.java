/*
 * Persistent user with a display name, login name, unique profile id, disabled flag and a lazily
 * loaded many-to-many set of accessible modules. Ordering, equality and hashing all go by userName
 * alone.
 */
package com.dratelix.ko.wbt.domain;

import java.util.Set;
import java.util.TreeSet;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.Table;

@Entity
@Table(name = "wbt_user")
public class User extends WBTBase implements Comparable<User> {

	private static final long serialVersionUID = 2615738936550593422L;
	private String userName;
	private String name;
	private Long profileId;
	private boolean disabled;
	private Set<Module> moduleAccess = new TreeSet<Module>();

	@ManyToMany(targetEntity = Module.class, fetch = FetchType.LAZY)
	@JoinTable(name = "WBT_USER_MODULE_ACCESS", joinColumns = @JoinColumn(name = "USER_ID"), inverseJoinColumns = @JoinColumn(name = "MODULE_ID"))
	public Set<Module> getModuleAccess() {
		return moduleAccess;
	}

	public void setModuleAccess(Set<Module> moduleAccess) {
		this.moduleAccess = moduleAccess;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isDisabled() {
		return disabled;
	}

	public void setDisabled(boolean disabled) {
		this.disabled = disabled;
	}

	@Column(unique = true)
	public Long getProfileId() {
		return profileId;
	}

	public void setProfileId(Long profileId) {
		this.profileId = profileId;
	}

	/**
	 * Users with a null userName sort before named ones; when this user's name is null the result
	 * is -1 even if the other's is also null.
	 */
	public int compareTo(User u) {
		if (getUserName() != null) {
			return u.getUserName() == null ? 1 : getUserName().compareTo(u.getUserName());
		} else {
			return -1;
		}
	}

	@Override
	public boolean equals(Object u) {
		// A user with a null userName equals nothing, not even itself.
		if (getUserName() != null && u != null && u instanceof User) {
			return getUserName().equals(((User) u).getUserName());
		} else {
			return false;
		}
	}

	@Override
	public int hashCode() {
		// A null name hashes to -1, which cannot conflict with equals since such users never match
		// anything.
		if (getUserName() != null) {
			return getUserName().hashCode();
		} else {
			return -1;
		}
	}
}
