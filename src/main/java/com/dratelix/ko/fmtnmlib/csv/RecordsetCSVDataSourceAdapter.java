package com.dratelix.ko.fmtnmlib.csv;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Utility class to adapt a list of records to be used with a CSVWriter.
 * It is necessary to implement the accessor methods for the data source.
 * 
 * If the transient field <code>recordComparator</code> is set, the records
 * will be sorted with that comparator when they are set.
 *
 * @param <T> RecordsetCSVDataSourceAdapter Type
 */
public abstract class RecordsetCSVDataSourceAdapter<T>
        extends AbstractIteratableDataSource<T> {

    private static final long serialVersionUID = -1958429782208139648L;

    /**
     * This comparator can be passed to move the sorting to the adapter
     */
    protected transient Comparator<T> recordComparator;

    /**
     * Set to true once the records have been set
     */
    protected transient boolean recordsSet = false;

    /**
     * @param records The list of records
     */
    public void setRecordset(Collection<T> records) {
        // Records can be set only once per instance. A second call throws IllegalAccessError, an
        // Error rather than an Exception. As recordsSet is transient, deserialization resets it to
        // false.
        if (this.recordsSet) {
            throw new IllegalAccessError("Records have already been set for " + getClass().getName());
        }
        // The comparator must be set before the records to have any effect.
        if (this.recordComparator == null) {
            setRecordIterator(records.iterator());
        } else {
            // Sorting a copy leaves the caller's collection in its order. The unsorted path
            // iterates the caller's collection directly.
            List<T> finalRecords = new ArrayList<>();
            finalRecords.addAll(records);
            // Collections.sort is stable, so equal records keep their input order.
            Collections.sort(finalRecords, this.recordComparator);
            setRecordIterator(finalRecords.iterator());
        }
        this.recordsSet = true;
    }

    /**
     * @param recordComparator The comparator used to pass to the adapter
     */
    public void setRecordComparator(Comparator<T> recordComparator) {
        this.recordComparator = recordComparator;
    }

}
