/*
 * Declares the SOAP contract of the remote user search: two operations, each taking a criteria
 * payload and returning either a list of user payloads or one payload. The wrapper annotations map
 * each call onto the request and response classes in the jaxwsgenerated package. XmlSeeAlso
 * registers ObjectFactory so that JAXB knows those classes when binding.
 * UserSearchServiceClientImpl obtains a proxy of this interface from UserSearchRemote and calls
 * it.
 */
package com.dratelix.ko.authentication.service.search.remote;

import com.dratelix.ko.authentication.domain.payload.AuthenticatableUserPayload;
import com.dratelix.ko.authentication.domain.payload.UserSearchCriteriaPayload;
import com.dratelix.ko.authentication.service.search.remote.jaxwsgenerated.ObjectFactory;

import java.util.List;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.ws.RequestWrapper;
import javax.xml.ws.ResponseWrapper;

@WebService(targetNamespace = "http://remote.search.service.authentication.ko.dratelix.com/", name = "UserSearchRemoteService")
@XmlSeeAlso({ObjectFactory.class})
public interface UserSearchRemoteService
{

    // The parameter and result use an empty namespace, so the arg0 and return elements are
    // unqualified inside the namespaced wrapper. Renaming arg0 or changing these namespaces
    // changes the XML on the wire, which must still match the server.
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "findSearchableUsers", targetNamespace = "http://remote.search.service.authentication.ko.dratelix.com/", className = "com.dratelix.ko.authentication.service.search.remote.jaxwsgenerated.FindSearchableUsers")
    @ResponseWrapper(localName = "findSearchableUsersResponse", targetNamespace = "http://remote.search.service.authentication.ko.dratelix.com/", className = "com.dratelix.ko.authentication.service.search.remote.jaxwsgenerated.FindSearchableUsersResponse")
    public List<AuthenticatableUserPayload> findSearchableUsers(
        @WebParam(name = "arg0", targetNamespace = "")
        UserSearchCriteriaPayload arg0
    );

    // Same binding as the list search, but the response wrapper carries a single payload, and that
    // element may be missing.
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "findUniqueSearchableUser", targetNamespace = "http://remote.search.service.authentication.ko.dratelix.com/", className = "com.dratelix.ko.authentication.service.search.remote.jaxwsgenerated.FindUniqueSearchableUser")
    @ResponseWrapper(localName = "findUniqueSearchableUserResponse", targetNamespace = "http://remote.search.service.authentication.ko.dratelix.com/", className = "com.dratelix.ko.authentication.service.search.remote.jaxwsgenerated.FindUniqueSearchableUserResponse")
    public AuthenticatableUserPayload findUniqueSearchableUser(
        @WebParam(name = "arg0", targetNamespace = "")
        UserSearchCriteriaPayload arg0
    );
}
