package com.dratelix.ko.wbt.tapestry.model.base;

public class NamedEnum<T extends Enum & NamedEnumType> {
    private Class<T> enumeration;

    public NamedEnum(Class<T> enumeration) {
        this.enumeration = enumeration;
    }

    /**
     * Gets ENUM array of values.
     *
     * @return ENUM array
     */
    public T[] values() {
        return enumeration.getEnumConstants();
    }

    /**
     * Gets ENUM array size.
     *
     * @return size
     */
    public int size() {
        return enumeration.getEnumConstants().length;
    }

    /**
     * Returns the enum constant of this type with the specified name.  The
     * string must match exactly an identifier used to declare an enum constant
     * in this type.  (Extraneous whitespace characters are not permitted.)
     *
     * @param content the string value to lookup
     * @return ENUM that matches
     */
    public T valueOf(String content) {
        return (T) Enum.valueOf(enumeration, content);
    }

    /**
     * Returns the enum constant of this type whose descriptive name matches
     * the specified string, ignoring case.
     *
     * @param content the string value to lookup
     * @return ENUM that matches
     */
    public T valueOfString(String content) {
        // loops through each enum searching for a match
        for (T pc : enumeration.getEnumConstants()) {
            // once we find a match, return that value
            if (pc.getName().toLowerCase().equals(content.toLowerCase())) {
                return pc;
            }
        }
        //no match
        return null;
    }
}
