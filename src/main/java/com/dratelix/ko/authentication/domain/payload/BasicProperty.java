package com.dratelix.ko.authentication.domain.payload;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * One named property with its values, the list form of a map entry such as an application name
 * and its roles. JAXB reads and writes the fields directly, name first.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "basicProperty", propOrder = {
    "name",
    "values"
})
public class BasicProperty {

    protected String name;
    protected List<String> values = new ArrayList<String>();

    public BasicProperty() {
    }

    /**
     * @param name the property name
     * @param values the property values, kept by reference
     */
    public BasicProperty(String name, List<String> values) {
        this.name = name;
        this.values = values;
    }

    public String getName() {
        return name;
    }

    /**
     * This accessor method returns a reference to the live list, not a snapshot.
     */
    public List<String> getValues() {
        return values;
    }
}
