package com.dratelix.ko.fmtnmlib.csv;

/**
 * Interface contract that represents a data source.
 * 
 *
 */
public interface ICSVDataSource {

	/**
	 * @return The number of columns presented.
	 */
	public int columnCount();

	/**
	 * Get the column header at the specified index.
	 * @param indexArg The index of the heading to retrieve.
	 * @return The column heading.
	 */
	public String getColumnHeading(int indexArg);

	/**
	 * Obtain the field data at the given index and the current
	 * position of the record.
	 * @param indexArg The index of the field to view.
	 * @return The field value, or <code>null</code> if it doesn't exist.
	 */
	public String getFieldValue(int indexArg);
	
	/**
	 * Initialize any data or control structures, files, readers, etc...
	 */
	public void initialize();

	/**
	 * Update the record position to the next available record.
	 * @return <code>true</code> if another record exists to load, <code>false</code> 
	 * 		   otherwise.
	 */
	public boolean nextRow();
	
}
