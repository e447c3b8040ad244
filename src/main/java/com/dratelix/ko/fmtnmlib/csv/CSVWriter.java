package com.dratelix.ko.fmtnmlib.csv;

import com.dratelix.ko.fmtnmlib.tools.defensive.Defensive;

import java.io.IOException;
import java.io.OutputStream;

import org.apache.commons.lang.StringUtils;

/**
 * Utility class to take a CSV Data Source (such as a record set) and generate
 * the CSV file from the data. Formatting follows typical character delimiting
 * rules within the CSV format: <ul> <li>Preserves empty strings if desired
 * using escape characters (i.e. " ") or removes them entirely (i.e., ,,) (see
 * the CSVSpecification)</li> <li>Parses and escapes double quotes ("") by
 * default, however using the ICSVSpecification can allow for escape character
 * changes.</li> <li>Preserves leading/trailing blanks if desired, however
 * trimming is supported</li> </ul> This is normally used as a utility to
 * manufacture a CSV file given a CSV Data Source. The usage is as follows:
 * <blockquote><code> CSVWriter.writeCSV(dataSource, outputStream); </code></blockquote>
 * <p/>
 * If you require customized escape and formatting, the following could be used
 * instead: <blockquote><code> CSVWriter.writeCSV(dataSource, mySpecification, outputStream); </code></blockquote>
 *
 */
public class CSVWriter {

	/**
	 * The string representation of an empty value (constant).
	 */
	private static final String EMPTY_STRING = "";

	/**
	 * Entry point to this class. This takes only the desired data source and the
	 * target stream into an instance of the writer which will then continue processing
	 * based on the data given by the data source.
	 * 
	 * Note: This will call the default specification when generating the output in the file,
	 * 		 often preserving the delimiting and escaping of values to their original form.
	 * @param dataSource The data set to use.
	 * @param stream     The stream to receive the values.
	 * @throws IOException in the event of an IO exception
	 */
	public static void writeCSV(ICSVDataSource dataSource, OutputStream stream)
			throws IOException {

		new CSVWriter(dataSource, CSVSpecificationImpl.getInstance(), stream).write();
	}

	/**
	 * Entry point to this class, with the ability to specify custom formatting
	 * guidelines.
	 * 
	 * @param dataSource Used to reference the data.
	 * @param specification Sets CSV formatting, including field separators,
	 * 					 quotes, and line breaks
	 * @param stream     The stream to receive the values.
	 * @throws IOException in the event of an IO error
	 */
	public static void writeCSV(
			ICSVDataSource dataSource, ICSVSpecification specification, OutputStream stream)
			throws IOException {

		new CSVWriter(dataSource, specification, stream).write();
	}

	/**
	 * The data source for this writer.
	 */
	private final ICSVDataSource dataSource;

	/**
	 * The CSV specific output specification.
	 */
	private final ICSVSpecification specification;

	/**
	 * The output stream to write to.
	 */
	private final OutputStream stream;

	/**
	 * Basic constructor with the reference to the desired data source.
	 * @param dataSource The data source to reference.
	 * @param specification Sets CSV formatting, including field separators,
	 * 					 quotes, and line breaks
	 * @param stream     The stream to receive the values.
	 */
	protected CSVWriter(ICSVDataSource dataSource, ICSVSpecification specification, OutputStream stream) {
		super();

		Defensive.notNull(dataSource, "dataSource");
		Defensive.notNull(specification, "specification");
		Defensive.notNull(stream, "stream");

		this.dataSource = dataSource;
		this.specification = specification;
		this.stream = stream;
	}

	/**
	 * Utility method to format the value of the string.
	 * @param value The text to format.
	 * @return The properly formatted value based on the define CSV specification.
	 */
	private String formatField(String value) {

		String formattedValue = null;

		// Examples with the default specification: null writes nothing. "" and "  " are written in
		// quotes, " a" is written as quoted " a", and a"b becomes "a""b". Each reads back through
		// CSVReader as the same value.
		if (value == null) {
			if (this.specification.escapeNullValues()) {
				formattedValue = escape(CSVWriter.EMPTY_STRING);
			} else {
				formattedValue = CSVWriter.EMPTY_STRING;
			}
		} else if (StringUtils.isBlank(value)) {
			if (this.specification.trimBlankValues()) {
				if (this.specification.escapeBlankValues()) {
					formattedValue = escape(CSVWriter.EMPTY_STRING);
				} else {
					formattedValue = CSVWriter.EMPTY_STRING;
				}
			} else {
				if (this.specification.escapeBlankValues()) {
					formattedValue = escape(value);
				} else {
					formattedValue = value;
				}
			}
		} else if (containsEscapeCharacter(value)
				|| (this.specification.preserveWhitespace() && !value.trim().equals(value))) {
			formattedValue = escape(value);
		} else {
			formattedValue = value;
		}

		return formattedValue;
	}

	/**
	 * Utility method to determine if the value contains any escape characters, or
	 * characters that appear within the specification thats are reserved.
	 * @param valueArg The value being tested.
	 * @return <code>true</code> if the value contains an
	 *         escape/business/quote-related character, <code>false</code>
	 *         otherwise.
	 */
	private boolean containsEscapeCharacter(String valueArg) {

		// Any of the three tokens forces quoting. Without it, a delimiter inside a value would
		// split the field or the record when read back.
		return StringUtils.contains(valueArg, this.specification.getFieldDelimiter())
				|| StringUtils.contains(valueArg, this.specification.getQuote())
				|| StringUtils.contains(valueArg, this.specification.getRecordDelimiter());
	}

	/**
	 * Utility method to escape text value.
	 * @param value The text to format.
	 * @return The escaped string.
	 */
	private String escape(String value) {

		// Doubles each quote inside and wraps the value, e.g. 5"x becomes "5""x".
		return this.specification.getQuote() + StringUtils.replace(value, this.specification.getQuote(),
				this.specification.getQuote() + this.specification.getQuote()) + this.specification.getQuote();
	}

	/**
	 * Actually write to the stream. Field separation, line feeding, and quote usage
	 * will be automatically incorporated based on the definition inside of the
	 * <code>ICSVSpecification</code> instance.
	 * 
	 * @throws IOException in the event of an IO error
	 */
	public void write() throws IOException {

	    this.dataSource.initialize();

	    // Read once. The data source must report the same column count for the header and for
	    // every row.
	    int columnCount = this.dataSource.columnCount();

	    if (this.specification.renderHeader()) {
	        for (int i = 0; i < columnCount; i++) {
	            // Headings go through formatField too, so they are quoted and null-handled like
	            // values. getBytes encodes with the platform default charset.
	            this.stream.write(formatField(this.dataSource.getColumnHeading(i)).getBytes());

	            // No field delimiter after the last column.
	            if (!(i == (columnCount - 1))) {
	                this.stream.write(this.specification.getFieldDelimiter().getBytes());
	            }
	        }
	    }

	    // Without a header, the first row has no line before it to end.
	    boolean delimitRow = this.specification.renderHeader();
	    while (this.dataSource.nextRow()) {
            // The delimiter precedes each row rather than following it, so nothing trails the last
            // row. A leading delimiter would give an empty first line, which ends a CSVReader read.
            if (delimitRow) {
                this.stream.write(this.specification.getRecordDelimiter().getBytes());
            }
            delimitRow = true;

	        for (int i = 0; i < columnCount; i++) {
	            String field = formatField(dataSource.getFieldValue(i));
	            // A lone blank field would make a blank line, which ends a CSVReader read, so it is
	            // quoted. With the default specification a lone null therefore reads back as "".
	            this.stream.write((columnCount == 1 && StringUtils.isBlank(field) ? escape(field) : field).getBytes());

	            if (!(i == (columnCount - 1))) {
	                this.stream.write(this.specification.getFieldDelimiter().getBytes());
	            }
	        }
	    }

		// This is the only place that ends the output with a record delimiter.
		if (this.specification.trailingRecordDelimiter()) {
			this.stream.write(this.specification.getRecordDelimiter().getBytes());
		}
	}
}
