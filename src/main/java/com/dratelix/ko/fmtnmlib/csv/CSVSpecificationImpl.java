package com.dratelix.ko.fmtnmlib.csv;

/**
 * Common specification class for generating CSV records.
 */
public class CSVSpecificationImpl implements ICSVSpecification {
	
	/**
	 * The default field delimiter used by CSV files.
	 */
	public static final String CSV_FIELD_DELIMITER = ",";

	/**
	 * The default carriage return line feed character for line breaks
	 * in a CSV file.
	 */
	public static final String CSV_RECORD_DELIMITER = "\r\n";

	/**
	 * The default quote seperator for the CSV specification.
	 */
	public static final String CSV_QUOTE_STRING = "\"";

	/**
	 * This class can be treated as a singleton, as no differing states arise.
	 */
	private static final ICSVSpecification instance;

	static {
		// The instance holds no state, so one instance serves all readers and writers.
		instance = new CSVSpecificationImpl();
	}

	/**
	 * @return The currently constructed singleton of this class.
	 */
	public static ICSVSpecification getInstance() {
		return instance;
	}

	/**
	 * Basic constructor for the class.
	 */
	protected CSVSpecificationImpl() {
		// Protected so a subclass can override single settings while getInstance keeps the
		// defaults.
		super();
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean escapeBlankValues() {
		return true;
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean escapeNullValues() {
		// With this false, the writer emits null as nothing between delimiters, and the reader
		// turns an empty field back into null.
		return false;
	}

	/**
	 * {@inheritDoc}
	 */
	public String getFieldDelimiter() {
		return CSV_FIELD_DELIMITER;
	}

	/**
	 * {@inheritDoc}
	 */
	public String getQuote() {
		return CSV_QUOTE_STRING;
	}

	/**
	 * {@inheritDoc}
	 */
	public String getRecordDelimiter() {
		return CSV_RECORD_DELIMITER;
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean trimBlankValues() {
		return false;
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean preserveWhitespace() {
		return true;
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean renderHeader() {
		return true;
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean trailingRecordDelimiter() {
		// The writer places the record delimiter before each row, so with this false the output
		// ends right after the last field.
		return false;
	}
}
