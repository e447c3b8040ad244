package com.dratelix.ko.fmtnmlib.csv.translators;

/**
 * An exception class to represent any issue found during translation process.
 */
public class TranslationException extends Exception {

	/**
	 * Fixed so serialized instances stay readable; changing it breaks deserializing older forms.
	 */
	private static final long serialVersionUID = 2982870481386125929L;

	public TranslationException(String message) {
		super(message);
	}

	public TranslationException(String message, Throwable cause) {
		super(message, cause);
	}
	
}
