package com.dratelix.ko.wbt.domain.types;

import com.dratelix.ko.wbt.tapestry.model.base.NamedEnumType;

/**
 * Ratings given to a module in its evaluation, from best to worst; getName returns the label shown for each.
 */
public enum TrainingRating implements NamedEnumType {

	Excellent("Excellent"),
	Good("Good"),
	Fair("Fair"),
	Poor("Poor");

	private String commonName;

	private TrainingRating(String commonName) {
		this.commonName = commonName;
	}

	public String getName() {
		return commonName;
	}
}
