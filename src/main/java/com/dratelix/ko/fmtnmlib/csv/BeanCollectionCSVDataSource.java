package com.dratelix.ko.fmtnmlib.csv;

import com.dratelix.ko.fmtnmlib.tools.defensive.Defensive;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.beanutils.BeanUtils;

/**
 * This class converts a collection of beans into a CSV data set. This may
 * be used in conjunction with the <code>CSVWriter</code> class to create
 * the desired CSV file.
 *
 */
public class BeanCollectionCSVDataSource implements ICSVDataSource {

    /**
     * The iterator for the beans in the collection.
     */
    private final Iterator<?> beanIterator;

    /**
     * A reference to the column headings of the collection.
     */
    private final List<String> headers;

    /**
     * A reference to the property fields for the collection.
     */
    private final List<String> properties;

    /**
     * Reference to describe the current bean.
     */
    private Object cursor;

    /**
     * Complete constructor for our collection.
     *
     * @param beans      The collection of beans to traverse.
     * @param headers    The column headings.
     * @param properties The field names of the columns.
     */
    public BeanCollectionCSVDataSource(
            final Collection<?> beans, final List<String> headers, final List<String> properties) {
        super();
        // The iterator is taken once here, so a second pass over the same instance finds no rows.
        this.beanIterator = beans.iterator();
        this.headers = headers;
        this.properties = properties;

        // Column i pairs headers.get(i) with properties.get(i), so both lists must have the same
        // length.
        Defensive.sameSize(headers, properties, "headers", "properties");
    }

    /**
     * CSVDataSource interface method - Bean collections do not need initialization.
     */
    public void initialize() {
        //The Bean collection does not need to initialize anything.
    }

    /**
     * @return the number of column headings.
     */
    public int columnCount() {
        return headers.size();
    }

    /**
     * @param i The heading to retrieve.
     * @return The column heading at the specified index.
     */
    public String getColumnHeading(int i) {
        return headers.get(i);
    }

    /**
     * Determine the value of the field at the specified index, using the
     * current cursor pointers in the iterator and the named properties.
     *
     * @param i The field to retrieve.
     * @return The value of the given bean's field at the specified index.
     */
    public String getFieldValue(int i) {

        try {
            // The cursor holds a bean only after nextRow returns true. Before that, and after the
            // last row, it is null. Any failure reading the property, such as an unknown property
            // name, is rethrown unchecked as IllegalArgumentException.
            return BeanUtils.getProperty(this.cursor, this.properties.get(i));
        }
        catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * ICSVDataSource interface method - Sets the cursor to the next row in the
     * iterator, returning <code>true</code> if the cursor was set, or
     * <code>false</code> if there were no further rows in the iterator.
     *
     * @return <code>true</code> if the next row was available,
     *         <code>false</code> otherwise.
     */
    public boolean nextRow() {

        if (this.beanIterator.hasNext()) {
            this.cursor = this.beanIterator.next();
            return true;
        } else {
            // Clearing the cursor stops getFieldValue from returning values of the last bean after
            // the rows end.
            this.cursor = null;
            return false;
        }
    }
}
