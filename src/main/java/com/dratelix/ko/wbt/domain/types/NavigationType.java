/*
 * Navigation kinds for content; contains matches a string against constant names exactly and
 * case-sensitively.
 */
package com.dratelix.ko.wbt.domain.types;

public enum NavigationType {

	View,
	Test;
	
	public static boolean contains(String page) {
		for(NavigationType type : values()) {
			if(type.name().equals(page)) {
				return true;
			}
		}
		return false;
	}
}
