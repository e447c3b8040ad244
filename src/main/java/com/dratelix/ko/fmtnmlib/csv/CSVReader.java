package com.dratelix.ko.fmtnmlib.csv;

import com.dratelix.ko.fmtnmlib.csv.translators.IRecordTranslator;
import com.dratelix.ko.fmtnmlib.csv.translators.TranslationException;
import com.dratelix.ko.fmtnmlib.lang.CharSequenceUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * A utility to parse CSV data. This class obtains and uses an
 * <b>ICSVSpecification</b> object to determine what the symbols
 * for signifying different data are.
 *
 */
public class CSVReader {

	/**
	 * The string representation of an empty value (constant).
	 */
	private static final String EMPTY_STRING = "";

	/**
	 * Entry point that will invoke data translation.
	 * @param <T> Type
	 * @param translator The translator used to convert a line of text
	 * 					 into the appropriate data.
	 * @param specification CSV grammar and specification.
	 * @param stream     The stream to read (any encodings have already been set).
	 * @return The list of translated data objects.
	 * @throws IOException                      in the event of an IO error
	 * @throws com.dratelix.ko.fmtnmlib.csv.translators.TranslationException an error occurred translating the data
	 */
	public static <T> List<T> readCSV(
			IRecordTranslator<T> translator, ICSVSpecification specification, InputStream stream)
			throws IOException, TranslationException {

		// Each call builds a fresh reader, since a reader is single-use once it reaches the end of
		// the stream.
		return new CSVReader(specification, stream).read(translator);
	}

	/**
	 * Entry point that will invoke data translation, but in the event
	 * of an error, translation will continue storing the error in a list.
	 * @param <T> Type
	 * @param translator   The translator used to convert a line of text
	 * 					   into the appropriate data.
	 * @param specification CSV grammar and specification.
	 * @param stream       The stream to read (any encodings have already been set).
	 * @param addNullOnError <code>true</code> adds a null entry into the list of
	 * 						 translated records in the event of an error, or
	 * 						 <code>false</code> to omit the added record.
	 * @param errors       Optional list receiving the translation errors.
	 * @return The list of translated data objects.
	 * @throws IOException in the event of an IO error
	 */
	public static <T> List<T> readCSVContinueOnError(
			IRecordTranslator<T> translator, ICSVSpecification specification, InputStream stream,
			boolean addNullOnError, List<TranslationException> errors) throws IOException {

		return new CSVReader(specification, stream).readContinueOnError(translator, addNullOnError, errors);
	}


	/**
	 * Entry point that will invoke data translation using the default
	 * CSV specification.
	 * @param <T> Type
	 * @param translator The translator used to convert a line of text
	 * 					 into the appropriate data.
	 * @param stream     The stream to read (any encodings have already been set).
	 * @return The list of translated data objects.
	 * @throws IOException                      in the event of an IO error
	 * @throws com.dratelix.ko.fmtnmlib.csv.translators.TranslationException an error occurred translating the data
	 */
	public static <T> List<T> readCSV(
			IRecordTranslator<T> translator, InputStream stream)
			throws IOException, TranslationException {

		return new CSVReader(CSVSpecificationImpl.getInstance(), stream).read(translator);
	}

	/**
	 * The CSV specification for this reader.
	 */
	private final ICSVSpecification specification;

	/**
	 * The reader supporting the InputStream being read.
	 */
	private final BufferedReader bufferedReader;

	/**
	 * A check to ensure that the stream has more data.
	 */
	private boolean hasNext;

	/**
	 * Basic constructor to specify the CSV specification and
	 * input stream.
	 * @param specification CSV grammar and specification.
	 * @param stream     The stream to read (any encodings have already been set).
	 */
	protected CSVReader(ICSVSpecification specification, InputStream stream) {

		this.specification = specification;
		// InputStreamReader without a charset decodes bytes with the platform default charset.
		this.bufferedReader = new BufferedReader(new InputStreamReader(stream));
		// Only readLine sets this to false, on reaching end of stream. After that, read and
		// readContinueOnError return an empty list.
		this.hasNext = true;
	}

	/**
	 * Reads from the stream until the end of the stream is found, or until a blank line
	 * is presented, which triggers the termination of the read operation.
	 * 
	 * @param translator Translator to read the line.
	 * @return The translated records from the stream.
	 * @throws IOException in the event of an IO error
	 * @throws TranslationException Translation Error
	 */
	public <T> List<T> read(IRecordTranslator<T> translator) throws IOException, TranslationException {

		List<T> records = new ArrayList<>();
		boolean readingFirstRecord = true;

		while (this.hasNext) {

			final String line = readLine();
			// With a header, the first line is consumed and dropped without tokenizing, even if it
			// is empty.
			if (readingFirstRecord && this.specification.renderHeader()) {
				readingFirstRecord = false;

			} else if (line == null || line.trim().equals(CSVReader.EMPTY_STRING)) {
				// A blank or whitespace-only line ends the read, and anything after it is ignored.
				// This also stops on the empty text left after a trailing record delimiter.
				break;

			} else {

				List<String> tokens = tokenizeRecord(line);
				// A translation error propagates, and the records read so far are not returned.
				records.add(translator.translate(tokens));
			}
		}

		return records;
	}

	/**
	 * Reads from the stream until the end of the stream is found, or until a blank line
	 * is presented, which triggers the termination of the read operation.
	 * 
	 * @param translator  Translator to read the line.
	 * @param addNullOnError Define whether to add the record on an error (true) or continue (false).
	 * @param errors Optional array for translation errors.
	 * @return The translated records from the stream.
	 * @throws IOException in the event of an IO error
	 */
	public <T> List<T> readContinueOnError(
			IRecordTranslator<T> translator, boolean addNullOnError, List<TranslationException> errors) throws IOException {

		// Without a caller list, errors are collected and then discarded.
		List<TranslationException> errorList = errors;
		if (errorList == null) {
			errorList = new ArrayList<>();
		}

		List<T> records = new ArrayList<>();
		boolean readingFirstRecord = true;

		while (this.hasNext) {

			final String line = readLine();

			if (readingFirstRecord && this.specification.renderHeader()) {
				readingFirstRecord = false;

			} else if (line == null || line.trim().equals(CSVReader.EMPTY_STRING)) {
				break;

			} else {

				List<String> tokens = tokenizeRecord(line);
				try {
					records.add(translator.translate(tokens));
				} catch (TranslationException e) {
					errorList.add(e);
					if (addNullOnError) {
						// The null placeholder keeps each record at the position of its data line.
						// Without it, failed lines are dropped from the result.
						records.add(null);
					}
				}
			}
		}

		return records;
	}

	/**
	 * Reads a line from the file, taking into consideration field separators,
	 * quotes, and line separators.
	 * 
	 * @return The next line from the file.
	 * @throws IOException in the event of an IO error
	 */
	private String readLine() throws IOException {
		
		String recordDelimiter = specification.getRecordDelimiter();
		String quote = specification.getQuote();

		StringBuilder currentString = new StringBuilder();
		boolean isReadingQuotedField = false;

		int intRead;

		// read() returns -1 only at end of stream, so the text gathered before it becomes the last
		// line.
		while ((intRead = this.bufferedReader.read()) != -1) {

			currentString.append((char) intRead);

			// Each quote toggles the state, so an escaped quote pair toggles twice and leaves it
			// unchanged. A record delimiter between quotes stays part of the line.
			if (CharSequenceUtils.endsWith(currentString, quote)) {
				isReadingQuotedField = !isReadingQuotedField;
			}

			if (!isReadingQuotedField) {
				if (CharSequenceUtils.endsWith(currentString, recordDelimiter)) {
					// The returned line excludes the delimiter, e.g. "a,b\r\n" gives "a,b".
					return CharSequenceUtils.subsequenceBeforeLast(currentString, recordDelimiter).toString();
				}
			}
		}

		// If we have reached here, then we have reached
		// the end of the stream.
		this.hasNext = false;
		// Never null. At end of stream the remaining text is returned, possibly empty, and the
		// callers treat empty as the end.
		return currentString.toString();
	}

	/**
	 * Grabs the tokens from the specified record on the delimiter.
	 * 
	 * @param record The record to parse.
	 * @return The String tokens in the record.
	 */
	private List<String> tokenizeRecord(String record) {
		
		final String fieldDelimiter = this.specification.getFieldDelimiter();
		final String quote = this.specification.getQuote();

		List<CharSequence> rawFields = new ArrayList<>();
		List<String> tokens = new ArrayList<>();

		boolean isReadingQuotedField = false;
		StringBuilder currentString = new StringBuilder();

		for (int i = 0; i < record.length(); i++) {
			currentString.append(record.charAt(i));

			// Same quote toggling as in readLine, so field delimiters inside quotes do not split
			// the field.
			if (CharSequenceUtils.endsWith(currentString, quote)) {
				isReadingQuotedField = !isReadingQuotedField;
			}

			if (!isReadingQuotedField) {
				if (CharSequenceUtils.endsWith(currentString, fieldDelimiter)) {
					rawFields.add(CharSequenceUtils.subsequenceBeforeLast(currentString, fieldDelimiter));
					currentString = new StringBuilder();
					isReadingQuotedField = false;
				}
			}
		}

		// The last field has no following delimiter, so n delimiters always yield n + 1 tokens;
		// "a,,b," yields four.
		rawFields.add(currentString);

		for (CharSequence current : rawFields) {

			CharSequence translatedString = current;

			// An unquoted empty field becomes null unless escapeNullValues is set. With the
			// default specification, "a,,b" reads as "a", null, "b".
			if (translatedString.length() == 0) {
				if (this.specification.escapeNullValues()) {
					translatedString = CSVReader.EMPTY_STRING;
				} else {
					translatedString = null;
				}
			} else {

				if (CharSequenceUtils.startsWith(translatedString, quote) && CharSequenceUtils.endsWith(translatedString, quote)) {
					// A field of just two quotes is a quoted blank. With the default specification
					// it reads as "", which keeps it distinct from null.
					if (translatedString.length() == (quote.length() * 2)) {
						if (this.specification.escapeBlankValues()) {
							translatedString = CSVReader.EMPTY_STRING;
						} else {
							translatedString = null;
						}
					} else {
						// Strips the enclosing quotes, so a quoted x,y becomes x,y.
						translatedString =
								CharSequenceUtils.subsequenceBeforeLast(CharSequenceUtils.subsequenceAfter(translatedString, quote), quote);
					}
				}

				// Runs after stripping, so """a""" reads back as "a" including its quotes.
				// Unquoted fields have doubled quotes collapsed too.
				translatedString = CharSequenceUtils.replace(translatedString, quote + quote, quote);
			}

			tokens.add(translatedString == null ? null : translatedString.toString());
		}

		return tokens;
	}
}
