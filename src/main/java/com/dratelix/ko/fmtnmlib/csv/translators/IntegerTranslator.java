package com.dratelix.ko.fmtnmlib.csv.translators;

public class IntegerTranslator implements IFieldTranslator<Integer> {
	
	private static final IntegerTranslator singleton = new IntegerTranslator();
	public static IntegerTranslator getInstance() {
		return IntegerTranslator.singleton;
	}
	
	protected IntegerTranslator() {
		super();
	}

	@Override
	public Integer translate(String value) throws TranslationException {
		// Null maps to null, and whitespace is trimmed first, so " 42 " gives 42. A value that is no
		// number is a translation error, so a reader that continues on errors records it.
		try {
			return value == null ? null : Integer.valueOf(value.trim());
		} catch (NumberFormatException e) {
			throw new TranslationException("Not an integer: " + value, e);
		}
	}

}
