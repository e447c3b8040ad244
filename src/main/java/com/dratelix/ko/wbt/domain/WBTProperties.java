/*
 * Stores one setting as a name and value row in wbt_properties, with the id and version taken from
 * WBTBase.
 */
package com.dratelix.ko.wbt.domain;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * A named site setting; the name is a WBTProperty constant's name.
 */
@Entity
@Table(name = "wbt_properties")
public class WBTProperties extends WBTBase {
	private static final long serialVersionUID = 1L;
	private String name;
	private String value;

	/**
	 * The unique constraint allows only one row for each setting name.
	 */
	@Column(unique = true)
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * The column holds at most 4000 characters of value.
	 */
	@Column(length = 4000)
	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
