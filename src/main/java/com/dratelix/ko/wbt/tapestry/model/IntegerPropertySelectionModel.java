package com.dratelix.ko.wbt.tapestry.model;

import org.apache.tapestry.form.IPropertySelectionModel;

/**
 * Supports an IPropertySelectionModel that provides all of the integers between
 * a start and an end value, inclusive.
 * 
 */
public class IntegerPropertySelectionModel implements IPropertySelectionModel
{

    protected int size;
    protected int start;

    /**
     * Constructor
     * 
     * @param start
     *            the number to use as the start value
     * @param finish
     *            the number to use as the end value
     */
    public IntegerPropertySelectionModel(int start, int finish)
    {
        this.start = Math.min(start, finish);
        // size is the option count minus one, and the arguments may come in either order. For
        // example (5,1) gives start 1, size 4 and the options 1..5.
        size = Math.abs(start - finish);
    }

    public String getLabel(int i)
    {
        return Integer.toString(start + i);
    }

    public Object getOption(int i)
    {
        return i + start;
    }

    public int getOptionCount()
    {
        return size + 1;
    }

    public String getValue(int i)
    {
        return Integer.toString(start + i);
    }

    public Object translateValue(String s)
    {
        // Integer.valueOf throws NumberFormatException for text that is not an integer.
        return Integer.valueOf(s);
    }

    public boolean isDisabled(int index)
    {
        return false;
    }

}
