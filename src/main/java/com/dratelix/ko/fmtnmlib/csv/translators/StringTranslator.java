/*
 * Passes one CSV field through unchanged, via one shared instance from getInstance.
 */
package com.dratelix.ko.fmtnmlib.csv.translators;

public class StringTranslator implements IFieldTranslator<String> {
	
	private static final StringTranslator singleton = new StringTranslator();
	public static StringTranslator getInstance() {
		return StringTranslator.singleton;
	}
	
	protected StringTranslator() {
		super();
	}

	@Override
	public String translate(String value) throws TranslationException {
		// Null and empty values come back as given.
		return value;
	}

}
