package com.dratelix.ko.wbt.tapestry.model;

import com.dratelix.ko.wbt.tapestry.model.base.NonnamedEnum;

import org.apache.tapestry.form.IPropertySelectionModel;

/**
 * PropertySelectionModel implementation for use with {@link Enum} types.
 * Optionally allows the creation with a default String option, which only
 * works well if you use it with a String field in a bean. Thus, if you
 * specify a default, the translateValue will convert a value if it equals
 * the specified default into a null reference.
 * 
 *
 * @param <T>
 */
public class EnumPropertySelectionModel<T extends Enum> implements
        IPropertySelectionModel
{

    /**
     * Null means there is no unselected entry, and indexes map straight to enum constants.
     */
    private String defaultOption;
    private NonnamedEnum<T> type;

    /**
     * Constructor
     * 
     * @param e
     *            Class object for the enum type
     */
    public EnumPropertySelectionModel(Class<T> e)
    {
        type = new NonnamedEnum<T>(e);
    }

    /**
     * Constructor
     * 
     * @param e
     *            Class object for the Enum type
     * @param defaultOption
     *            String representation for the option that is unselected, such
     *            as "None Selected". THis requires that the IPropertySelectionModel
     *            be used on a String field so that the presented value can be
     *            a null value for the selected option.
     */
    public EnumPropertySelectionModel(Class<T> e, String defaultOption)
    {
        type = new NonnamedEnum<T>(e);
        this.defaultOption = defaultOption;
    }

    public int getOptionCount()
    {
        // With a default, index 0 is the default and every constant moves up by one. For example,
        // 3 constants give 4 options.
        return defaultOption == null ? type.size() : type.size() + 1;
    }

    public Object getOption(int index)
    {
        if (defaultOption == null)
            return type.values()[index];
        if (index == 0)
            return defaultOption;
        return type.values()[index - 1];
    }

    public String getLabel(int index)
    {
        if (defaultOption == null)
            return type.values()[index].name();
        if (index == 0)
            return defaultOption;
        return type.values()[index - 1].name();
    }

    public String getValue(int index)
    {
        if (defaultOption == null)
            return type.values()[index].name();
        // The default text itself is submitted as the value, which lets translateValue recognise
        // it and return null. A constant whose name equals the default text would also become
        // null.
        if (index == 0)
            return defaultOption;
        return type.values()[index - 1].name();
    }

    public boolean isDisabled(int index)
    {
        return false;
    }

    public Object translateValue(String value)
    {
        if (defaultOption != null && defaultOption.equals(value))
            return null;
        // Value must be a constant name produced by getValue.
        return type.valueOf(value);
    }

}
