/*
 * Carries out user search by forwarding the criteria to the remote SOAP service and turning each
 * returned payload into an instance of the criteria's target class. The port proxy is built on
 * first use from the WSDL address given to the constructor, then kept for later calls. Both search
 * methods call setupRemoteService first and talk to the server only when it reports success.
 * Results are built by createUserSearchResult, which instantiates the target class and lets a
 * visitor copy the payload into it.
 */
package com.dratelix.ko.authentication.service.search.remote;

import com.dratelix.ko.authentication.domain.UserSearchResult;
import com.dratelix.ko.authentication.domain.UserSearchResultVisitorPayloadPopulate;
import com.dratelix.ko.authentication.domain.payload.AuthenticatableUserPayload;
import com.dratelix.ko.authentication.domain.payload.UserSearchCriteriaPayload;
import com.dratelix.ko.authentication.service.search.UserSearchCriteria;
import com.dratelix.ko.authentication.service.search.UserSearchService;
import com.dratelix.ko.authentication.service.search.remote.jaxwsgenerated.UserSearchRemote;
import com.dratelix.ko.authentication.util.AuthenticationException;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class UserSearchServiceClientImpl implements UserSearchService
{

	/**
	 * Read only when the port is first built, so a malformed address shows up at the first search
	 * rather than in the constructor.
	 */
	private String wsdlURL;
	/**
	 * Null until the first successful setup; after that, every search reuses this proxy.
	 */
	private UserSearchRemoteService remoteService;

	private static final Logger logger = Logger.getLogger(UserSearchServiceClientImpl.class.getName());

	public UserSearchServiceClientImpl(String theWsdlURL) throws AuthenticationException
	{
		wsdlURL = theWsdlURL;
	}

	/**
	 * Returns false only when the address is not a valid URL. The port then stays null, so the
	 * next search tries again.
	 */
	private boolean setupRemoteService()
	{
		boolean success = true;
		// lazily create the remote user search service
		synchronized(this)
		{
			// Checking for null inside the lock stops two concurrent first calls from each
			// building a port.
			if(remoteService == null)
			{
				try
				{
					remoteService = new UserSearchRemote(new URL(wsdlURL)).getUserSearchRemoteServiceImplPort();
				}
				catch(MalformedURLException e)
				{
					logger.warn("Failed to create URL for the wsdl Location: \'" + wsdlURL + "\'");
					logger.warn(e.getMessage());
					success = false;
				}
			}
		}
		return success;
	}

	@Override
	public <T extends UserSearchResult> List<T> findSearchableUsers(UserSearchCriteria<T> searchCriteria)
	{
		// If there is no port, the caller gets an empty list, never null. A result that cannot be
		// instantiated fails the whole search.
		List<T> results = new ArrayList<T>();
		if(setupRemoteService())
		{
			// Payloads that come back null become null entries in results, because
			// createUserSearchResult returns null for them.
			List<AuthenticatableUserPayload> payloadList = remoteService.findSearchableUsers(new UserSearchCriteriaPayload(searchCriteria));
			try
			{
				for(AuthenticatableUserPayload payload : payloadList)
				{
					results.add(createUserSearchResult(searchCriteria, payload));
				}
			}
			catch(InstantiationException ex)
			{
				// Both reflection failures are rethrown unchecked with the target class name, so
				// the interface methods declare no checked exceptions.
				throw new RuntimeException("Cannot create " + searchCriteria.getTargetClass().getName(), ex);
			}
			catch(IllegalAccessException ex)
			{
				throw new RuntimeException("Cannot create " + searchCriteria.getTargetClass().getName(), ex);
			}
		}
		return results;
	}

	@Override
	public <T extends UserSearchResult> T findUniqueSearchableUser(UserSearchCriteria<T> searchCriteria)
	{
		// This stays null if the port can't be built or the server returns no user. Failed
		// instantiation is thrown.
		T result = null;
		if(setupRemoteService())
		{
			try
			{
				// A null payload from the server yields null here without the target class being
				// touched.
				result = createUserSearchResult(searchCriteria, remoteService.findUniqueSearchableUser(new UserSearchCriteriaPayload(
					searchCriteria
				)));
			}
			catch(IllegalAccessException ex)
			{
				throw new RuntimeException("Cannot create " + searchCriteria.getTargetClass().getName(), ex);
			}
			catch(InstantiationException ex)
			{
				throw new RuntimeException("Cannot create " + searchCriteria.getTargetClass().getName(), ex);
			}
		}
		return result;
	}
	
	/**
	 * Needs the target class to have an accessible no-argument constructor; otherwise newInstance
	 * throws one of the two declared exceptions, which the callers wrap. The object returned by
	 * the visitor's accept, not searchResult itself, is what gets cast to T and returned.
	 */
	private <T extends UserSearchResult> T createUserSearchResult(UserSearchCriteria<T> searchCriteria,
			AuthenticatableUserPayload payload) throws IllegalAccessException, InstantiationException
	{
		T result = null;
		if(payload != null)
		{
			UserSearchResult searchResult = searchCriteria.getTargetClass().newInstance();
			result = (T) searchResult.accept(new UserSearchResultVisitorPayloadPopulate(payload));
		}
		return result;
	}
}
