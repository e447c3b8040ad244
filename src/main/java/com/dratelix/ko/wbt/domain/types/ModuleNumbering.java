/*
 * Page numbering choices for a module, each with a readable description returned by getName; the
 * constant names mark where, if anywhere, the count restarts.
 */
package com.dratelix.ko.wbt.domain.types;

import com.dratelix.ko.wbt.tapestry.model.base.NamedEnumType;

public enum ModuleNumbering implements NamedEnumType {

	None("No page numbering"), 
	NoRestart("Total consecutive pages"), 
	RestartAtBookmarks("Numbers to bookmarked tests"), 
	RestartAtTests("Numbers to every test");

	private String commonName;

	private ModuleNumbering(String commonName) {
		this.commonName = commonName;
	}

	public String getName() {
		return commonName;
	}
}
