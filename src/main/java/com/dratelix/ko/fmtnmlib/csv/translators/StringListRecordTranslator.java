/*
 * Passes a CSV record through as a list of strings via one shared instance.
 */
package com.dratelix.ko.fmtnmlib.csv.translators;

import java.util.ArrayList;
import java.util.List;

public class StringListRecordTranslator implements IRecordTranslator<List<String>> {
	
	private static final StringListRecordTranslator singleton = new StringListRecordTranslator();
	public static StringListRecordTranslator getInstance() {
		return StringListRecordTranslator.singleton;
	}
	
	protected StringListRecordTranslator() {
		super();
	}

	@Override
	public List<String> translate(List<String> value) throws TranslationException {
		// Copies into a new ArrayList, so edits to the result leave the input list unchanged.
		return new ArrayList<>(value);
	}

}
