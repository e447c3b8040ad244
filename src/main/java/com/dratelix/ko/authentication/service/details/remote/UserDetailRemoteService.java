/*
 * Declares the SOAP contract for looking up a user by username, which the JAX-WS runtime turns
 * into a proxy when UserDetailRemote hands out its port. UserDetailServiceClientImpl calls it with
 * a login id and wraps any non-null payload as an AuthenticatableUserImpl.
 */
package com.dratelix.ko.authentication.service.details.remote;

import com.dratelix.ko.authentication.domain.payload.AuthenticatableUserPayload;
import com.dratelix.ko.authentication.service.details.remote.jaxwsgenerated.ObjectFactory;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.ws.RequestWrapper;
import javax.xml.ws.ResponseWrapper;

/**
 * This interface is to make generating clients easier.
 * 
 */
@WebService(name = "UserDetailRemoteService", targetNamespace = "http://remote.details.service.authentication.ko.dratelix.com/")
@XmlSeeAlso(ObjectFactory.class)
public interface UserDetailRemoteService
{
	/**
	 * The wrapper annotations bind the call to the getUserByUsername element, so the username
	 * travels as element arg0 and the payload comes back as element return of
	 * GetUserByUsernameResponse.
	 */
	@WebMethod
	@WebResult(targetNamespace = "")
	@RequestWrapper(localName = "getUserByUsername", targetNamespace = "http://remote.details.service.authentication.ko.dratelix.com/", className = "com.dratelix.ko.authentication.service.details.remote.jaxwsgenerated.GetUserByUsername")
	@ResponseWrapper(localName = "getUserByUsernameResponse", targetNamespace = "http://remote.details.service.authentication.ko.dratelix.com/", className = "com.dratelix.ko.authentication.service.details.remote.jaxwsgenerated.GetUserByUsernameResponse")
	public AuthenticatableUserPayload getUserByUsername(
			@WebParam(name = "arg0", targetNamespace = "")
			String arg0);
}
