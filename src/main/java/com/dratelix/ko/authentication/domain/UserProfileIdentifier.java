/*
 * Carries only a user's id and name as a JAXB-mapped, serializable search result, and passes
 * itself to the visitor's UserProfileIdentifier overload of accept.
 */
package com.dratelix.ko.authentication.domain;

import com.dratelix.ko.fmtnmlib.types.person.Name;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * The smallest search result: a user's id and name only.
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "userProfileIdentifier", propOrder = {
    "id",
    "name"
})
public class UserProfileIdentifier implements Serializable, UserSearchResult {

    private static final long serialVersionUID = -3021764416913265527L;

    protected Long id;
    // Unlike UserProfile, name starts as null and setName stores null as given, so readers must
    // allow a missing name.
    protected Name name;

    public UserProfileIdentifier() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Name getName() {
        return name;
    }

    public void setName(Name name) {
        this.name = name;
    }

    public <T> T accept(UserSearchResultVisitor<T> visitor) {
        return visitor.accept(this);
    }
}
