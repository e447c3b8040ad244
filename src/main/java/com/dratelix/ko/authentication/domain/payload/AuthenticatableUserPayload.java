package com.dratelix.ko.authentication.domain.payload;

import com.dratelix.ko.authentication.domain.AuthenticatableUser;
import com.dratelix.ko.authentication.domain.UserProfile;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * JAXB reads and writes the fields directly. propOrder fixes the XML element order to profile,
 * then properties.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "authenticatableUserPayload", propOrder = {
    "profile",
    "properties"
})
public class AuthenticatableUserPayload {

    protected UserProfile profile;
    // This list is non-null after default construction, but setProperties can replace it with any
    // list, including null.
    protected List<BasicProperty> properties = new ArrayList<BasicProperty>();

    public AuthenticatableUserPayload() {
    }

    /**
     * @param authUser 
     */
    public AuthenticatableUserPayload(AuthenticatableUser authUser) {
        // The profile is shared by reference.
        profile = authUser.getProfile();
        parsePropertyMap(authUser.getProperties());
    }

    private void parsePropertyMap(Map<String, Set<String>> properties) {
        // A null map leaves the list empty.
        if(properties != null) {
            for (Map.Entry<String, Set<String>> entry : properties.entrySet()) {
                // Each map entry becomes one BasicProperty holding a list copy of its values.
                // Order follows the map's iteration, which is case-insensitive sorted for
                // AuthenticatableUserImpl. A null value set throws.
                this.properties.add(new BasicProperty(entry.getKey(),
                        new ArrayList<String>(entry.getValue())));
            }
        }
        

    }

    /**
     * Gets the value of the profile property.
     *
     * @return possible object is
     * {@link UserProfile }
     *
     */
    public UserProfile getProfile() {
        return profile;
    }

    /**
     * Sets the value of the profile property.
     *
     * @param value allowed object is
     * {@link UserProfile }
     *
     */
    public void setProfile(UserProfile value) {
        this.profile = value;
    }

    /**
     * Gets the value of the properties property.
     *
     * <p>
     * This accessor method returns a reference to the live list, not a snapshot.
     * Therefore any modification you make to the returned list will be present inside
     * the JAXB object.
     *
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     * getProperties().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list {@link BasicProperty }
     *
     *
     */
    public List<BasicProperty> getProperties() {
        return properties;
    }

    public void setProperties(List<BasicProperty> properties) {
        this.properties = properties;
    }
}
