package com.dratelix.ko.wbt.tapestry.aso;

import com.dratelix.ko.wbt.domain.TestData;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Keeps two separate maps of test data keyed by test id, one for taking tests and one for editing
 * them.
 */
public class TestASO implements Serializable
{
    private static final long serialVersionUID = 9070280033209741623L;

    private Map<Long, TestData> tests;
    private Map<Long, TestData> editTests;

    public TestASO()
    {
        tests = new HashMap<Long, TestData>();
        editTests = new HashMap<Long, TestData>();
    }

    /**
     * Retrieves the test data for the specific test id
     * 
     * @param key
     * @return TestData
     */
    public TestData getTest(Long key)
    {
        return tests.get(key);
    }

    /**
     * Stores the test data using the specified test id
     * 
     * @param value
     * @param key
     */
    public void putTest(TestData value, Long key)
    {
        tests.put(key, value);
    }

    /**
     * Removes all values from the test map.
     */
    public void clear()
    {
        // Only the tests map is emptied. Entries stored with putEditTest are still there after
        // this call.
        tests.clear();
    }
    
    /**
     * Retrieves the test data for the specific test id
     * 
     * @param key
     * @return TestData
     */
    public TestData getEditTest(Long key)
    {
        return editTests.get(key);
    }

    /**
     * Stores the test data using the specified test id
     * 
     * @param value
     * @param key
     */
    public void putEditTest(TestData value, Long key)
    {
        editTests.put(key, value);
    }
    
}
