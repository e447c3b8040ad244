package com.dratelix.ko.fmtnmlib.csv.translators;

import java.util.List;

/**
 * Indicate an object capable to convert a list of char sequences, to a specific type.
 * 
 * @param <T> Destination type.
 *
 */
public interface IRecordTranslator<T> {
	
	/**
	 * Receives one record's fields in column order, all at once.
	 */
	T translate(List<String> value) throws TranslationException;

}
