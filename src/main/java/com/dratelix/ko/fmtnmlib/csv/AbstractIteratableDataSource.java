package com.dratelix.ko.fmtnmlib.csv;

import java.io.Serializable;
import java.util.Iterator;

/**
 * Common implementation for an iterator-based data source.
 *
 * @param <T> The type of records contained in the iterator.
 */
public abstract class AbstractIteratableDataSource<T>
        implements ICSVDataSource, Serializable {

    private static final long serialVersionUID = -6993646204677877168L;

    /**
     * The iterator to scroll through records
     */
    protected transient Iterator<T> recordIterator;

    /**
     * Reference to a given record.
     */
    protected transient T cursor;

    /**
     * Basic constructor, leaving the record iterator unset.
     */
    public AbstractIteratableDataSource() {
        super();
    }

    /**
     * Basic constructor, setting the record iterator.
     *
     * @param records The iterator to scroll through current records.
     */
    public AbstractIteratableDataSource(Iterator<T> records) {
        this();
        setRecordIterator(records);
    }

    /**
     * {@inheritDoc}
     */
    public boolean nextRow() {

        // The iterator must be set before the first call. As it is transient, it is also unset
        // again after deserialization.
        if (this.recordIterator.hasNext()) {
            this.cursor = this.recordIterator.next();
            return true;
        } else {
            // Clearing the cursor means getCursor returns null once the records are exhausted.
            this.cursor = null;
            return false;
        }
    }

    /**
     * @return The referenced record from the internal cursor
     */
    public T getCursor() {
        // Null before the first nextRow call and after nextRow returns false.
        return cursor;
    }

    /**
     * @param recordIterator The iterator to scroll through current records.
     */
    public void setRecordIterator(Iterator<T> recordIterator) {
        this.recordIterator = recordIterator;
    }

}
