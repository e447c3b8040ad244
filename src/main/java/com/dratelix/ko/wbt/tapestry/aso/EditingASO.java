/*
 * Keeps arbitrary objects in a single HashMap keyed by a Long id, which every method reads or
 * changes. A put replaces any earlier value stored under the same key.
 */
package com.dratelix.ko.wbt.tapestry.aso;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class EditingASO implements Serializable
{
    private static final long serialVersionUID = 9070280033209741623L;

    private Map<Long, Object> editables;

    public EditingASO()
    {
        editables = new HashMap<Long, Object>();
    }

    public Object getEditable(Long key)
    {
        // Returns null both for a missing key and for a key stored with a null value; has tells
        // the two apart.
        return editables.get(key);
    }

    public void putEditable(Object value, Long key)
    {
        editables.put(key, value);
    }

    /**
     * Removes all values from the map.
     */
    public void clear()
    {
        editables.clear();
    }
    
    public boolean has(Long navId)
    {
        return editables.containsKey(navId);
    }

    public void removeEditable(Long navId)
    {
        editables.remove(navId);
    }
}
