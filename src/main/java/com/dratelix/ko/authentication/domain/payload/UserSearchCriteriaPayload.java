package com.dratelix.ko.authentication.domain.payload;

import com.dratelix.ko.authentication.domain.UserSearchResult;
import com.dratelix.ko.authentication.service.search.UserSearchCriteria;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * JAXB reads and writes the fields directly. propOrder fixes the XML element order, which here is
 * alphabetical.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "userSearchCriteriaPayload", propOrder = {
    "activeOnly",
    "generalSearch",
    "ids",
    "properties",
    "searchLimit",
    "targetClassName",
    "username"
})
public class UserSearchCriteriaPayload {


    // This is a primitive, so it reads as false when the element is absent.
    protected boolean activeOnly;
    protected String generalSearch;
    protected List<Long> ids = new ArrayList<Long>();
    protected List<BasicProperty> properties = new ArrayList<BasicProperty>();
    // This is nullable, so "no limit given" survives the round trip as null.
    protected Integer searchLimit;
    // The target type travels as a class name, and buildCriteria loads it again.
    protected String targetClassName;
    protected String username;

    public UserSearchCriteriaPayload() {
    }

    /**
     * @param userSearchCriteria
     */
    public UserSearchCriteriaPayload(UserSearchCriteria userSearchCriteria) {
        // getTargetClass must be non-null.
        this.targetClassName = userSearchCriteria.getTargetClass().getName();
        this.searchLimit = userSearchCriteria.getSearchLimit();
        this.username = userSearchCriteria.getUsername();
        this.generalSearch = userSearchCriteria.getGeneralSearch();
        // This assignment shares the criteria's id list by reference and replaces the empty list
        // created at construction.
        this.ids = userSearchCriteria.getIds();
        this.activeOnly = userSearchCriteria.isActiveOnly();
        // The role map is flattened to one name-and-values entry per key. A null map leaves the
        // properties empty.
        parsePropertyMap(userSearchCriteria.getRoleMap());
    }

    private void parsePropertyMap(Map<String, Set<String>> roleMap) {
        if (roleMap != null) {
            for (Map.Entry<String, Set<String>> entry : roleMap.entrySet()) {
                properties.add(new BasicProperty(entry.getKey(),
                        new ArrayList<String>(entry.getValue())));
            }
        }

    }

    /**
     * Rebuilds the search criteria, loading the target class by its name.
     */
    public UserSearchCriteria buildCriteria() throws ClassNotFoundException {
        // initialize=false loads the class without running its static initializers, so nothing
        // runs before the type check below. A null name throws NullPointerException.
        Class targetClass = Class.forName(targetClassName, false, UserSearchCriteriaPayload.class.getClassLoader());
        // Any class that does not implement UserSearchResult is reported with the same exception
        // as an unknown name.
        if (!UserSearchResult.class.isAssignableFrom(targetClass)) {
            throw new ClassNotFoundException(targetClassName);
        }
        UserSearchCriteria userSearchCriteria = new UserSearchCriteria(targetClass);
        userSearchCriteria.setUsername(username);
        userSearchCriteria.setGeneralSearch(generalSearch);
        userSearchCriteria.setActiveOnly(activeOnly);
        // This copies into the criteria's own list. A null ids list throws NullPointerException.
        userSearchCriteria.getIds().addAll(ids);
        userSearchCriteria.setSearchLimit(searchLimit);
        for (BasicProperty basicProp : properties) {
            // Each value is added as a separate role under its property name. A null values list
            // throws.
            for (String s : basicProp.getValues()) {
                userSearchCriteria.addRole(basicProp.getName(), s);
            }
        }
        return userSearchCriteria;
    }

    /**
     * Gets the value of the targetClassName property.
     *
     * @return
     * possible object is 
     * {@link String }
     *
     */
    public String getTargetClassName() {
        return targetClassName;
    }

    /**
     * Sets the value of the targetClassName property.
     *
     * @param value
     * allowed object is 
     * {@link String }
     *
     */
    public void setTargetClassName(String value) {
        this.targetClassName = value;
    }

    /**
     * Gets the value of the searchLimit property.
     *
     * @return
     * possible object is 
     * {@link Integer }
     *
     */
    public Integer getSearchLimit() {
        return searchLimit;
    }

    /**
     * Sets the value of the searchLimit property.
     *
     * @param value
     * allowed object is 
     * {@link Integer }
     *
     */
    public void setSearchLimit(Integer value) {
        this.searchLimit = value;
    }

    /**
     * Gets the value of the username property.
     *
     * @return
     * possible object is 
     * {@link String }
     *
     */
    public String getUsername() {
        return username;
    }

    /**
     * Sets the value of the username property.
     *
     * @param value
     * allowed object is 
     * {@link String }
     *
     */
    public void setUsername(String value) {
        this.username = value;
    }

    /**
     * Gets the value of the generalSearch property.
     *
     * @return
     * possible object is 
     * {@link String }
     *
     */
    public String getGeneralSearch() {
        return generalSearch;
    }

    /**
     * Sets the value of the generalSearch property.
     *
     * @param value
     * allowed object is 
     * {@link String }
     *
     */
    public void setGeneralSearch(String value) {
        this.generalSearch = value;
    }

    /**
     * Gets the value of the activeOnly property.
     *
     */
    public boolean isActiveOnly() {
        return activeOnly;
    }

    /**
     * Sets the value of the activeOnly property.
     *
     */
    public void setActiveOnly(boolean value) {
        this.activeOnly = value;
    }

    /**
     * Gets the value of the ids property.
     *
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     *
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getIds().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link Long }
     *
     *
     */
    public List<Long> getIds() {
        return ids;
    }

    public void setIds(List<Long> ids) {
        // This replaces the list by reference, and null is accepted.
        this.ids = ids;
    }

    public List<BasicProperty> getProperties() {
        return properties;
    }

    public void setProperties(List<BasicProperty> properties) {
        // This replaces the list by reference. A null list makes buildCriteria throw when it loops
        // over the properties.
        this.properties = properties;
    }
}
