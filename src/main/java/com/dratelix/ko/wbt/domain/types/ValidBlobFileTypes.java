/*
 * Allowed upload file extensions, offered as a lazily built regex, a comma-separated list and a
 * lookup by file name.
 */
package com.dratelix.ko.wbt.domain.types;

import java.util.regex.Pattern;

public enum ValidBlobFileTypes {

	xls, doc, bmp, avi, gif, jpeg, jpg, mp3, mpg, mpeg, pdf, png, ram, swf, flv, txt, wav, wma, wmv;

	private static Pattern types = null;

	/**
	 * Builds .+\.((xls)|(doc)|...), so a match needs at least one character before the dot and a
	 * lowercase extension.
	 */
	private static void generateTypes() {
		StringBuffer buff = new StringBuffer();
		buff.append(".+\\.(");
		boolean first = true;
		for (ValidBlobFileTypes type : values()) {
			if (first)
				first = false;
			else
				buff.append("|");
			buff.append("(" + type.name() + ")");
		}
		buff.append(")");
		types = Pattern.compile(buff.toString());
	}

	public static Pattern getTypes() {
		if (types == null) {
			generateTypes();
		}
		return types;
	}

	public static String getTypesString() {
		StringBuffer buff = new StringBuffer();
		boolean first = true;
		for (ValidBlobFileTypes type : values()) {
			if (first)
				first = false;
			else
				buff.append(", ");
			buff.append(type);
		}
		return buff.toString();
	}

	/**
	 * The name is lowercased first, so REPORT.PDF yields pdf; null is returned when no listed
	 * extension ends the name.
	 */
	public static ValidBlobFileTypes getFileType(String name) {
		String lowercase = name.toLowerCase();
		for (ValidBlobFileTypes type : values()) {
			if (lowercase.endsWith("." + type.name())) {
				return type;
			}
		}
		return null;
	}
}
