package com.dratelix.ko.wbt.tapestry.model;

/**
 * Supports a PropertySelectionModel with a basic range of integer values,
 * but does not return the integer itself as the default label. Instead, it
 * returns the integer value as percentage value based on a maximum integer.
 * 
 */
public class PercentagePropertySelectionModel extends IntegerPropertySelectionModel {

    /**
     * Constructor
     * 
     * @param start the number to use as the start value
     * @param finish the number to use as the finish value
     */
    public PercentagePropertySelectionModel(int start, int finish) {
        super(start,finish);
    }

    @Override
    public String getLabel(int i) {
        int percentage = 0;
        if( start + size > 0 ) {
            // The percentage is measured against the maximum, start + size, with integer division.
            // For example (0,4) labels option 2 as "2 ( 50% )" and (1,5) labels 5 as "5 ( 100% )".
            // With a maximum of 0 the label shows 0% and no division is done.
            percentage = (i+start)*100/(start+size);
        }
        return super.getLabel(i) + " ( " + percentage + "% )";
    }

}
