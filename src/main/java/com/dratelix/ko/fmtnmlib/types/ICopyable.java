package com.dratelix.ko.fmtnmlib.types;

/**
 * Base interface for domain objects that can be copied, as an alternative to a "copy constructor".
 *
 * @param <T> The type of object.
 */
public interface ICopyable<T extends ICopyable<T>> {

    /**
     * The self-referencing bound makes copy() return the implementing type, e.g. Foo implements
     * ICopyable<Foo> gives Foo copy(), with no cast.
     */
    T copy();

}
