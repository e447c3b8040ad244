/*
 * Four self-assessed knowledge levels, from Expert down to Little, each carrying a descriptive
 * sentence that getName returns instead of the constant name.
 */
package com.dratelix.ko.wbt.domain.types;

import com.dratelix.ko.wbt.tapestry.model.base.NamedEnumType;

public enum KnowledgeLevel implements NamedEnumType {

	Expert("Expert-level knowledge--I had a complete understanding."),
	Working("Working-level knowledge--I had a good understanding."),
	Familiarity(
			"Familiarity-level knowledge--I only had an understanding of the general concept(s)."),
	Little("Little or no knowledge.");

	private String commonName;

	private KnowledgeLevel(String commonName) {
		this.commonName = commonName;
	}

	public String getName() {
		return commonName;
	}
}
