/*
 * Gives each WBT entity a generated Long id and an Integer version. JPA checks the version on
 * update to reject a change made from a stale copy.
 */
package com.dratelix.ko.wbt.domain;

import com.dratelix.ko.fmtnmlib.types.IBaseDomainObject;

import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.MappedSuperclass;
import javax.persistence.Version;

/**
 * Mapped superclass of every WBT entity: a generated id and an optimistic-locking version.
 */
@MappedSuperclass
public abstract class WBTBase implements IBaseDomainObject {
	private static final long serialVersionUID = 1L;
	private Long id;
	private Integer version;

	@Id
	@GeneratedValue
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	@Version
	public Integer getVersion() {
		return version;
	}

	public void setVersion(Integer version) {
		this.version = version;
	}
}
