/*
 * Holds a directory user's profile as a mutable bean that JAXB maps field by field, in the
 * declared propOrder, and that Java serialization can store. Profiles sort by their printed name
 * with case ignored, then by username, and null values sort first. toString prints the same name
 * text used for sorting. As a UserSearchResult, a profile passes itself to the visitor's accept
 * overload for UserProfile.
 */
package com.dratelix.ko.authentication.domain;

import com.dratelix.ko.fmtnmlib.types.person.Name;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * The directory's record of a user: identity, contact details and status. JAXB reads and writes
 * the fields directly, as the userProfile type of the directory services.
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "userProfile", propOrder = {
    "active",
    "email",
    "employer",
    "facility",
    "id",
    "name",
    "phoneNumber",
    "privileged",
    "username"
})
public class UserProfile implements Serializable, Comparable<UserProfile>, UserSearchResult {

    // Changing this value stops profiles serialized under the current value from being read back.
    private static final long serialVersionUID = 5893276149337781734L;

    protected boolean active;
    protected String email;
    protected String employer;
    protected String facility;
    // A Long rather than a long, so an id that was never set reads as null.
    protected Long id;
    /**
     * Never null, so callers can print the name of any profile.
     */
    protected Name name = new Name();
    protected String phoneNumber;
    protected boolean privileged;
    protected String username;

    public UserProfile() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public Name getName() {
        return name;
    }

    /**
     * A null name is stored as an empty {@link Name}.
     */
    public void setName(Name name) {
        this.name = (name == null) ? new Name() : name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getEmployer() {
        return employer;
    }

    public void setEmployer(String employer) {
        this.employer = employer;
    }

    public String getFacility() {
        return facility;
    }

    public void setFacility(String facility) {
        this.facility = facility;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isPrivileged() {
        return privileged;
    }

    public void setPrivileged(boolean privileged) {
        this.privileged = privileged;
    }

    /**
     * Orders profiles by name as printed ("Surname, First M."), ignoring case, then by username.
     */
    public int compareTo(UserProfile other) {
        // Both names go through String.valueOf, so the sort key is exactly the text toString
        // shows.
        int ret = compare(String.valueOf(getName()), String.valueOf(other.getName()));
        if (ret == 0) {
            // Username only breaks ties. For example, two profiles printed as "Doe, Jane" with
            // usernames "jdoe2" and "JDOE1" order JDOE1 first, because the comparison ignores
            // case.
            ret = compare(username, other.username);
        }
        return ret;
    }

    private static int compare(String left, String right) {
        if (left == null) {
            // Null sorts before any string, and two nulls are equal. For example, compare(null,
            // "a") gives -1.
            return right == null ? 0 : -1;
        }
        return right == null ? 1 : left.compareToIgnoreCase(right);
    }

    @Override
    public String toString() {
        return String.valueOf(getName());
    }

    public <T> T accept(UserSearchResultVisitor<T> visitor) {
        // Double dispatch: the static type of this picks the visitor's UserProfile overload,
        // without any instanceof test.
        return visitor.accept(this);
    }
}
