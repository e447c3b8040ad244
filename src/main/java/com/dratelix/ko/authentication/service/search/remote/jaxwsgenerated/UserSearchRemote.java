/*
 * Extends the JAX-WS Service class to give a typed entry point for the remote user search. A
 * constructor resolves the service's qualified name against a WSDL location, and
 * getUserSearchRemoteServiceImplPort returns a proxy implementing UserSearchRemoteService.
 * UserSearchServiceClientImpl uses the one-argument constructor with its configured WSDL address,
 * so the default location fixed at class load matters only to the no-argument constructor.
 */
package com.dratelix.ko.authentication.service.search.remote.jaxwsgenerated;

import com.dratelix.ko.authentication.service.search.remote.UserSearchRemoteService;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.logging.Logger;

import javax.xml.namespace.QName;
import javax.xml.ws.Service;
import javax.xml.ws.WebEndpoint;
import javax.xml.ws.WebServiceClient;
import javax.xml.ws.WebServiceFeature;

@WebServiceClient(name = "UserSearchRemote", targetNamespace = "http://remote.search.service.authentication.ko.dratelix.com/", wsdlLocation = "http://localhost:8080/arm/UserSearchRemote?wsdl")
public class UserSearchRemote extends Service {

    /**
     * Default WSDL location, set once when the class loads. It stays null if the URL could not be
     * built.
     */
    private static final URL USERSEARCHREMOTE_WSDL_LOCATION;
    private final static Logger logger = Logger.getLogger(UserSearchRemote.class.getName());

    static {
        URL url = null;
        try {
            URL baseUrl;
            baseUrl = UserSearchRemote.class.getResource(".");
            // The spec is an absolute address, so the base from getResource plays no part in the
            // resulting URL.
            url = new URL(baseUrl, "http://localhost:8080/arm/UserSearchRemote?wsdl");
        } catch (MalformedURLException e) {
            logger.warning("Failed to create URL for the wsdl Location: 'http://localhost:8080/arm/UserSearchRemote?wsdl', retrying as a local file");
            logger.warning(e.getMessage());
        }
        USERSEARCHREMOTE_WSDL_LOCATION = url;
    }

    public UserSearchRemote(URL wsdlLocation, QName serviceName) {
        super(wsdlLocation, serviceName);
    }

    /**
     * The qualified name must match a service in the WSDL, because JAX-WS looks the service up by
     * it when constructing.
     */
    public UserSearchRemote(URL wsdlLocation) {
        super(wsdlLocation, new QName("http://remote.search.service.authentication.ko.dratelix.com/", "UserSearchRemote"));
    }

    public UserSearchRemote() {
        super(USERSEARCHREMOTE_WSDL_LOCATION, new QName("http://remote.search.service.authentication.ko.dratelix.com/", "UserSearchRemote"));
    }

    /**
     * 
     * @return
     *     returns UserSearchRemoteService
     */
    @WebEndpoint(name = "UserSearchRemoteServiceImplPort")
    public UserSearchRemoteService getUserSearchRemoteServiceImplPort() {
        // Looks the port up by its qualified name in the WSDL and types the proxy as
        // UserSearchRemoteService. The client calls this once and keeps the result.
        return super.getPort(new QName("http://remote.search.service.authentication.ko.dratelix.com/", "UserSearchRemoteServiceImplPort"), UserSearchRemoteService.class);
    }

    /**
     * 
     * @param features
     *     A list of {@link javax.xml.ws.WebServiceFeature} to configure on the proxy.  Supported features not in the <code>features</code> parameter will have their default values.
     * @return
     *     returns UserSearchRemoteService
     */
    @WebEndpoint(name = "UserSearchRemoteServiceImplPort")
    public UserSearchRemoteService getUserSearchRemoteServiceImplPort(WebServiceFeature... features) {
        // Same port lookup, with the given features applied to this proxy alone.
        return super.getPort(new QName("http://remote.search.service.authentication.ko.dratelix.com/", "UserSearchRemoteServiceImplPort"), UserSearchRemoteService.class, features);
    }

}
