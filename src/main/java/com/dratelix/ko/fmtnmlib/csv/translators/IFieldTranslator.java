package com.dratelix.ko.fmtnmlib.csv.translators;

/**
 * Indicate an object capable to convert a char sequence to a specific type.
 * 
 * @param <T> Destination type.
 */
public interface IFieldTranslator<T> {
	
	/**
	 * The value may be null; implementations decide what null maps to.
	 */
	T translate(String value) throws TranslationException;

}
