package com.dratelix.ko.fmtnmlib.types;

/**
 * A generic interface to represent an object that has name.
 */
public interface INamed {
    /**
     * Only a getter is declared, so each implementor decides whether its name can change.
     */
    String getName();
}
