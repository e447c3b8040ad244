/*
 * Presents the constants of an enum, wrapped in NamedEnum, as a selection model. Labels come from
 * getName, while values use the constant's name(), and translateValue maps a submitted value back
 * through the wrapper. An optional default option takes index 0 and shifts every constant up by
 * one index.
 */
package com.dratelix.ko.wbt.tapestry.model;

import com.dratelix.ko.wbt.tapestry.model.base.NamedEnum;
import com.dratelix.ko.wbt.tapestry.model.base.NamedEnumType;

import org.apache.tapestry.form.IPropertySelectionModel;

public class NamedEnumPropertySelectionModel<T extends Enum & NamedEnumType>
        implements IPropertySelectionModel
{

    private String defaultOption;
    private NamedEnum<T> type;

    public NamedEnumPropertySelectionModel(Class<T> e)
    {
        type = new NamedEnum<T>(e);
    }

    public NamedEnumPropertySelectionModel(Class<T> e, String defaultOption)
    {
        type = new NamedEnum<T>(e);
        this.defaultOption = defaultOption;
    }

    public int getOptionCount()
    {
        // With a default, the count is one more than the enum size. For example, three constants
        // give options 0 to 3, and index 2 maps to values()[1].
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
            return type.values()[index].getName();
        if (index == 0)
            return defaultOption;
        return type.values()[index - 1].getName();
    }

    public String getValue(int index)
    {
        if (defaultOption == null)
            return type.values()[index].name();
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
        // getValue returns the default option text for index 0, so submitting that text comes back
        // as null rather than an enum constant.
        if (defaultOption != null && defaultOption.equals(value))
            return null;
        return type.valueOf(value);
    }

}
