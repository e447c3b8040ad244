/*
 * Keys for the certificate email message, sender and subject, each paired with a default value
 * returned by getDefault.
 */
package com.dratelix.ko.wbt.domain.types;

public enum WBTProperty {

	certificateEmailMessage("MESSAGE"), certificateEmailFrom(
			"\"Certificates\" <certificates@mail.example>"), certificateEmailSubject(
			"SUBJECT");

	private String defaultValue;

	WBTProperty(String defaultValue) {
		this.defaultValue = defaultValue;
	}

	public String getDefault() {
		return defaultValue;
	}
}
