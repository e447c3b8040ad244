package com.dratelix.ko.fmtnmlib.csv;

/**
 * Specifies how the CSV file should be formatted when writing from
 * a source.
 *
 */
public interface ICSVSpecification {

	/**
	 * @return the value used to separate fields with.
	 */
	public String getFieldDelimiter();

	/**
	 * @return The value used to separate records with.
	 */
	public String getRecordDelimiter();

	/**
	 * @return The value used to indicate values or escapes.
	 */
	public String getQuote();

	/**
	 * A null value is replaced with empty string, if this is set to <code>true</code>
	 * @return <code>true</code> if empty values shall be escaped, <code>false</code>
	 * 		   otherwise.
	 */
	public boolean escapeNullValues();

	/**
	 * When a blank value set, or when a value had a trimmed value, the
	 * value will still be shown (but escaped) if this is set to <code>true</code>
	 * @return <code>true</code> if blank values shall be escaped, <code>false</code>
	 * 		   otherwise.
	 */
	public boolean escapeBlankValues();

	/**
	 * Trimming blanks will write values consisting only of whitespace as empty values.
	 * @return <code>true</code> if blank values should be trimmed,
	 *         <code>false</code> otherwise.
	 */
	public boolean trimBlankValues();

	/**
	 * Preserving leading/trailing whitespace will escape they to prevent loss of 
	 * that information.
	 * @return <code>true</code> if leading/trailing whitespace should be escaped,
	 * 		   <code>false</code> otherwise.
	 */
	public boolean preserveWhitespace();

	/**
	 * Provide the first row as a header.
	 * @return <code>true</code> if column headers shall be rendered,
	 *         <code>false</code> otherwise.
	 */
	public boolean renderHeader();

	/**
	 * Sets whether to print the record delimiter at the end
	 * of the stream, or to leave it off.
	 * @return <code>true</code> if the otherwise normal record
	 * 		   delimiter shall be added.
	 */
	public boolean trailingRecordDelimiter();

}
