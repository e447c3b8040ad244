/*
 * Registry that JAXB consults to create the types the search web service binds: the four request
 * and response wrappers, the criteria and user payloads, and further domain types. The no-argument
 * create methods give fresh empty objects for unmarshalling. The JAXBElement overloads wrap an
 * existing wrapper under its qualified element name, using the QName constants declared at the
 * top. UserSearchRemoteService points at this class through XmlSeeAlso, which is how these types
 * reach the binding context.
 */
package com.dratelix.ko.authentication.service.search.remote.jaxwsgenerated;

import com.dratelix.ko.authentication.domain.UserProfile;
import com.dratelix.ko.authentication.domain.UserProfileIdentifier;
import com.dratelix.ko.authentication.domain.payload.AuthenticatableUserPayload;
import com.dratelix.ko.authentication.domain.payload.BasicProperty;
import com.dratelix.ko.authentication.domain.payload.UserSearchCriteriaPayload;
import com.dratelix.ko.fmtnmlib.types.person.Name;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

@XmlRegistry
public class ObjectFactory
{
    /**
     * Qualified names of the four wrapper elements, all in the service namespace. Each local name
     * must equal the matching RequestWrapper or ResponseWrapper localName, or these declarations
     * and the wrappers the port uses will name different elements.
     */
    private static final QName _FindSearchableUsers_QNAME = new QName("http://remote.search.service.authentication.ko.dratelix.com/", "findSearchableUsers");
    private static final QName _FindSearchableUsersResponse_QNAME = new QName("http://remote.search.service.authentication.ko.dratelix.com/", "findSearchableUsersResponse");
    private static final QName _FindUniqueSearchableUser_QNAME = new QName("http://remote.search.service.authentication.ko.dratelix.com/", "findUniqueSearchableUser");
    private static final QName _FindUniqueSearchableUserResponse_QNAME = new QName("http://remote.search.service.authentication.ko.dratelix.com/", "findUniqueSearchableUserResponse");

    /**
     * JAXB instantiates the registry to call its instance factory methods, so it keeps a public
     * no-argument constructor.
     */
    public ObjectFactory()
    {
    }

    public FindUniqueSearchableUserResponse createFindUniqueSearchableUserResponse()
    {
        return new FindUniqueSearchableUserResponse();
    }

    public FindSearchableUsers createFindSearchableUsers()
    {
        return new FindSearchableUsers();
    }

    public UserSearchCriteriaPayload createUserSearchCriteriaPayload()
    {
        return new UserSearchCriteriaPayload();
    }

    public FindSearchableUsersResponse createFindSearchableUsersResponse()
    {
        return new FindSearchableUsersResponse();
    }

    /**
     * UserProfile, UserProfileIdentifier, Name and BasicProperty live outside this package. Having
     * factory methods for them here brings them into the same binding context as the wrappers.
     */
    public UserProfile createUserProfile()
    {
        return new UserProfile();
    }

    public FindUniqueSearchableUser createFindUniqueSearchableUser()
    {
        return new FindUniqueSearchableUser();
    }

    public AuthenticatableUserPayload createAuthenticatableUserPayload()
    {
        return new AuthenticatableUserPayload();
    }

    public UserProfileIdentifier createUserProfileIdentifier()
    {
        return new UserProfileIdentifier();
    }

    public Name createName()
    {
        return new Name();
    }

    public BasicProperty createBasicProperty()
    {
        return new BasicProperty();
    }

    /**
     * Passing null as the scope makes JAXBElement treat this as a global element declaration
     * rather than one local to an enclosing type. The same holds for the three overloads below.
     */
    @XmlElementDecl(namespace = "http://remote.search.service.authentication.ko.dratelix.com/", name = "findSearchableUsers")
    public JAXBElement<FindSearchableUsers> createFindSearchableUsers(FindSearchableUsers value)
    {
        return new JAXBElement<FindSearchableUsers>(_FindSearchableUsers_QNAME, FindSearchableUsers.class, null, value);
    }

    @XmlElementDecl(namespace = "http://remote.search.service.authentication.ko.dratelix.com/", name = "findSearchableUsersResponse")
    public JAXBElement<FindSearchableUsersResponse> createFindSearchableUsersResponse(FindSearchableUsersResponse value)
    {
        return new JAXBElement<FindSearchableUsersResponse>(_FindSearchableUsersResponse_QNAME, FindSearchableUsersResponse.class, null, value);
    }

    @XmlElementDecl(namespace = "http://remote.search.service.authentication.ko.dratelix.com/", name = "findUniqueSearchableUser")
    public JAXBElement<FindUniqueSearchableUser> createFindUniqueSearchableUser(FindUniqueSearchableUser value)
    {
        return new JAXBElement<FindUniqueSearchableUser>(_FindUniqueSearchableUser_QNAME, FindUniqueSearchableUser.class, null, value);
    }

    @XmlElementDecl(namespace = "http://remote.search.service.authentication.ko.dratelix.com/", name = "findUniqueSearchableUserResponse")
    public JAXBElement<FindUniqueSearchableUserResponse> createFindUniqueSearchableUserResponse(FindUniqueSearchableUserResponse value)
    {
        return new JAXBElement<FindUniqueSearchableUserResponse>(_FindUniqueSearchableUserResponse_QNAME, FindUniqueSearchableUserResponse.class, null, value);
    }

}
