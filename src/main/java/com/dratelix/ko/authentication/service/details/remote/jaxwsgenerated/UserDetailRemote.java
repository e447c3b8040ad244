/*
 * Creates the JAX-WS service client whose port proxy carries user-detail lookups to the remote
 * endpoint. A static block resolves a default WSDL URL once, at class load, for the no-argument
 * constructor. The other constructors take the location from the caller, as
 * UserDetailServiceClientImpl does with its configured URL. The port getters then return a typed
 * UserDetailRemoteService proxy.
 */
package com.dratelix.ko.authentication.service.details.remote.jaxwsgenerated;

import com.dratelix.ko.authentication.service.details.remote.UserDetailRemoteService;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.logging.Logger;

import javax.xml.namespace.QName;
import javax.xml.ws.Service;
import javax.xml.ws.WebEndpoint;
import javax.xml.ws.WebServiceClient;
import javax.xml.ws.WebServiceFeature;

/**
 * JAX-WS client for the UserDetailRemote service.
 * 
 * An example of how this class may be used:
 * 
 * <pre>
 * UserDetailRemote service = new UserDetailRemote();
 * UserDetailRemoteService portType = service.getUserDetailRemoteServiceImplPort();
 * portType.getUserByUsername(args);
 * </pre>
 * 
 */
@WebServiceClient(name = "UserDetailRemote", targetNamespace = "http://remote.details.service.authentication.ko.dratelix.com/", wsdlLocation = "http://localhost:8080/arm/UserDetailRemote?wsdl")
public class UserDetailRemote extends Service
{

	private static final URL USERDETAILREMOTE_WSDL_LOCATION;
	private static final Logger logger = Logger.getLogger(UserDetailRemote.class.getName());

	static
	{
		URL url = null;
		try
		{
			URL baseUrl;
			baseUrl = com.dratelix.ko.authentication.service.details.remote.jaxwsgenerated.UserDetailRemote.class.getResource(".");
			// The WSDL string is absolute, so resolving it against baseUrl yields that string's
			// URL unchanged; baseUrl only acts as the context.
			url = new URL(baseUrl, "http://localhost:8080/arm/UserDetailRemote?wsdl");
		}
		catch (MalformedURLException e)
		{
			// On failure url stays null, so the default location that the no-argument constructor
			// passes on is null.
			logger.warning("Failed to create URL for the wsdl Location: 'http://localhost:8080/arm/UserDetailRemote?wsdl', retrying as a local file");
			logger.warning(e.getMessage());
		}
		USERDETAILREMOTE_WSDL_LOCATION = url;
	}

	public UserDetailRemote(URL wsdlLocation, QName serviceName)
	{
		super(wsdlLocation, serviceName);
	}

	public UserDetailRemote(URL wsdlLocation)
	{
		// This service QName has to match the service declared in the WSDL so the runtime can find
		// its ports.
		super(wsdlLocation, new QName("http://remote.details.service.authentication.ko.dratelix.com/", "UserDetailRemote"));
	}

	public UserDetailRemote()
	{
		super(USERDETAILREMOTE_WSDL_LOCATION, new QName("http://remote.details.service.authentication.ko.dratelix.com/", "UserDetailRemote"));
	}

	/**
	 * 
	 * @return returns UserDetailRemoteService
	 */
	@WebEndpoint(name = "UserDetailRemoteServiceImplPort")
	public UserDetailRemoteService getUserDetailRemoteServiceImplPort()
	{
		// The port QName picks the endpoint inside that service, and the returned proxy implements
		// UserDetailRemoteService.
		return super.getPort(new QName("http://remote.details.service.authentication.ko.dratelix.com/", "UserDetailRemoteServiceImplPort"),
												UserDetailRemoteService.class);
	}

	/**
	 * 
	 * @param features
	 *            A list of {@link WebServiceFeature} to configure on the proxy. Supported features not in the <code>features</code> parameter will have their default values.
	 * @return returns UserDetailRemoteService
	 */
	@WebEndpoint(name = "UserDetailRemoteServiceImplPort")
	public UserDetailRemoteService getUserDetailRemoteServiceImplPort(WebServiceFeature... features)
	{
		// Same port as the getter above, with the given features applied to this proxy.
		return super.getPort(new QName("http://remote.details.service.authentication.ko.dratelix.com/", "UserDetailRemoteServiceImplPort"),
												UserDetailRemoteService.class, features);
	}

}
