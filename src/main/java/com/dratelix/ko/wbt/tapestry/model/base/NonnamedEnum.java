package com.dratelix.ko.wbt.tapestry.model.base;

public class NonnamedEnum<T extends Enum> {
    private Class<T> enumerationType;

    public NonnamedEnum(Class<T> enumerationType) {
        this.enumerationType = enumerationType;
    }

    /**
     * Gets ENUM array of values.
     *
     * @return ENUM array
     */
    public T[] values() {
        return enumerationType.getEnumConstants();

    }

    /**
     * Gets ENUM array size.
     *
     * @return size
     */
    public int size() {
        return enumerationType.getEnumConstants().length;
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
        return (T) Enum.valueOf(enumerationType, content);
    }

    /**
     * Returns the enum constant of this type with the specified name.  The
     * string must match exactly an identifier used to declare an enum constant
     * in this type.  (Extraneous whitespace characters are not permitted.)
     *
     * @param content the string value to lookup
     * @return ENUM that matches
     */
    public T valueOfString(String content) {
        // loops through each enum searching for a match
        for (T pc : enumerationType.getEnumConstants()) {
            // once we find a match, return that value
            if (pc.name().equals(content)) {
                return pc;
            }
        }
        // no match
        return null;
    }
}
