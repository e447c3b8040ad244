package com.dratelix.ko.wbt.tapestry.model.base;

/**
 * A ENUM with a name.
 */
public interface NamedEnumType {
    /**
     * Return the name of the ENUM.
     *
     * @return name of the ENUM
     */
    String name();

    /**
     * Gets nice descriptive name.
     *
     * @return Nice name
     */
    String getName();
}
