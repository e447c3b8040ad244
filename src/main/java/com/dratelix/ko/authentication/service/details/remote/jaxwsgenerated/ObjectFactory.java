package com.dratelix.ko.authentication.service.details.remote.jaxwsgenerated;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each Java content interface and Java element interface generated in the
 * com.dratelix.ko.authentication.service.details.remote.jaxwsgenerated package.
 * <p>
 * An ObjectFactory allows you to programatically construct new instances of the Java representation for XML content.
 * The Java representation of XML content can consist of schema derived interfaces and classes representing the binding
 * of schema type definitions, element declarations and model groups. Factory methods for each of these are provided in
 * this class.
 * 
 */
@XmlRegistry
public class ObjectFactory
{
	private final static QName _GetUserByUsername_QNAME =
																										new QName("http://remote.details.service.authentication.ko.dratelix.com/",
																												"getUserByUsername");
	private final static QName _GetUserByUsernameResponse_QNAME =
																												new QName("http://remote.details.service.authentication.ko.dratelix.com/",
																														"getUserByUsernameResponse");

	/**
	 * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package:
	 * com.dratelix.ko.authentication.service.details.remote.jaxwsgenerated
	 * 
	 */
	public ObjectFactory()
	{
	}

	/**
	 * Create an instance of {@link GetUserByUsername }
	 * 
	 */
	public GetUserByUsername createGetUserByUsername()
	{
		return new GetUserByUsername();
	}

	/**
	 * Create an instance of {@link GetUserByUsernameResponse }
	 * 
	 */
	public GetUserByUsernameResponse createGetUserByUsernameResponse()
	{
		return new GetUserByUsernameResponse();
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link GetUserByUsername }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "http://remote.details.service.authentication.ko.dratelix.com/", name = "getUserByUsername")
	public JAXBElement<GetUserByUsername> createGetUserByUsername(GetUserByUsername value)
	{
		return new JAXBElement<GetUserByUsername>(_GetUserByUsername_QNAME, GetUserByUsername.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link GetUserByUsernameResponse }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "http://remote.details.service.authentication.ko.dratelix.com/", name = "getUserByUsernameResponse")
	public JAXBElement<GetUserByUsernameResponse> createGetUserByUsernameResponse(GetUserByUsernameResponse value)
	{
		return new JAXBElement<GetUserByUsernameResponse>(_GetUserByUsernameResponse_QNAME,
																											GetUserByUsernameResponse.class, null, value);
	}
}
