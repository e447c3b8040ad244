package com.dratelix.ko.authentication.domain;

import com.dratelix.ko.authentication.domain.payload.AuthenticatableUserPayload;
import com.dratelix.ko.authentication.domain.payload.BasicProperty;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * Represents a wrapper object for a user which permits him to access the 
 * system authenticator
 * 
 *
 */
public class AuthenticatableUserImpl implements AuthenticatableUser, UserSearchResult {

    private static final long serialVersionUID = -2669533710335779625L;
    private UserProfile profile;
    /**
     * Keys compare ignoring case, so "App" and "app" share one entry, and the first spelling
     * inserted is kept. Every value set created in this class also ignores case.
     */
    private Map<String, Set<String>> properties = new TreeMap<String, Set<String>>(String.CASE_INSENSITIVE_ORDER);
    
    
    public AuthenticatableUserImpl() {
        this.profile = new UserProfile();
    }

    public AuthenticatableUserImpl(AuthenticatableUserPayload authenticatableUserPayload) {
        // The payload's profile object is shared, not copied. Its property list is merged into the
        // empty map.
        this.profile = authenticatableUserPayload.getProfile();
        convertBasicPropertiesToMap(authenticatableUserPayload.getProperties());
    }
    
    /**
     * Properties stay empty here. A null profile is tolerated by toString but not by compareTo.
     */
    public AuthenticatableUserImpl(UserProfile profile) {
        this.profile = profile;
    }
    
    /**
     * Creates an instance of {@link AuthenticatableUserImpl}. It encapsulates a map of
     * case insensitive properties and a {@link UserProfile} object.
     * 
     * @param properties A map of case insensitive properties
     * @param profile a {@link UserProfile} object
     */
    public AuthenticatableUserImpl(Map<String, Set<String>> properties, UserProfile profile) {
        this(profile);
        convertMapToCaseinsensitiveMap(properties);
    }

    /**
     * Converted the list of basic property params (name, collection of string values) back to the map
     * 
     * @param properties
     */
    public void convertBasicPropertiesToMap(List<BasicProperty> properties) {
        if (properties != null) {
            for (BasicProperty bp : properties) {
                // Names that differ only in case merge into one set, and values equal ignoring
                // case collapse. For example, "App":[user] followed by "app":[USER, admin] gives
                // "App":{user, admin}. A null values list throws.
                if (!this.properties.containsKey(bp.getName())) {
                    this.properties.put(bp.getName(), new TreeSet<String>(String.CASE_INSENSITIVE_ORDER));
                }
                for (String s : bp.getValues()) {
                    this.properties.get(bp.getName()).add(s);
                }
            }
        }
    }
    
    /**
     * Reassigns properties to a TreeSet with a CASE_INSENSITIVE_ORDERing
     * @param properties
     */
    private void convertMapToCaseinsensitiveMap(Map<String, Set<String>> properties) {
        
        if(properties != null) {
            for (Map.Entry<String,Set<String>> e : properties.entrySet()) {
                // Values are copied into new case-insensitive sets, so later changes to the
                // caller's map or sets do not show here.
                if(!this.properties.containsKey(e.getKey())) {
                    this.properties.put(e.getKey(), new TreeSet<String>(String.CASE_INSENSITIVE_ORDER));
                }
                for(String s : e.getValue()) {
                    this.properties.get(e.getKey()).add(s);
                }
            }
        }
    }
    
    public Map<String, Set<String>> getProperties() {
        // This is the live map, so changes made by callers alter this user.
        return properties;
    }

    public UserProfile getProfile() {
        return profile;
    }

    public int compareTo(AuthenticatableUser userToCompare) {
        // Ordering depends only on the profiles, so both profiles must be non-null.
        return getProfile().compareTo(userToCompare.getProfile());
    }

    @Override
    public String toString() {
        return (profile == null ? "" : profile.toString());
    }

    public <T> T accept(UserSearchResultVisitor<T> visitor) {
        return visitor.accept(this);
    }
}
