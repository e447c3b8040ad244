/*
 * Exercises the remote user-detail and user-search clients against a directory service that
 * ServiceTestSupport starts locally, and exercises the impersonation DAO, which needs no service.
 * The class setup runs once, before any test, and builds a shared base URL from the port the
 * support code publishes as a system property. Each client test appends a service path and ?wsdl
 * to that base. The impersonation test wraps a localhost DAO and checks that an impersonated id
 * overrides the wrapped one and then falls back to it when cleared.
 */
package com.dratelix.ko.authentication.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dratelix.ko.authentication.domain.AuthenticatableUser;
import com.dratelix.ko.authentication.domain.AuthenticatableUserImpl;
import com.dratelix.ko.authentication.domain.UserProfile;
import com.dratelix.ko.authentication.service.dao.ImpersonationUserDAO;
import com.dratelix.ko.authentication.service.dao.LocalhostUserDAOImpl;
import com.dratelix.ko.authentication.service.details.remote.UserDetailServiceClientImpl;
import com.dratelix.ko.authentication.service.search.UserSearchCriteria;
import com.dratelix.ko.authentication.service.search.remote.UserSearchServiceClientImpl;
import com.dratelix.ko.wbt.services.ServiceTestSupport;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The directory clients against the directory stand-in, started on free ports.
 */
public class DirectoryClientsTest
{
	/**
	 * Base URL of the directory's service path, ending in a slash; set once in startDirectory and
	 * read by both client tests.
	 */
	private static String base;

	/**
	 * Starts the stand-ins on free ports, unless another test of this run already did.
	 */
	@BeforeClass
	public static void startDirectory() throws Exception
	{
		ServiceTestSupport.startStandIns();
		base = "http://localhost:" + System.getProperty("wbt.directory.port") + "/arm/";
	}

	@Test
	public void detailClientGetsUserWithRoles() throws Exception
	{
		UserDetailServiceClientImpl client = new UserDetailServiceClientImpl(base + "UserDetailRemote?wsdl");
		AuthenticatableUser user = client.getUser("creator");
		assertEquals(Long.valueOf(2), user.getProfile().getId());
		assertEquals("Carl Creator", user.getProfile().getName().getFriendlyName());
		assertTrue(user.getProfile().isActive());
		// Roles come back grouped per application: the properties map is keyed by an application
		// name, and its value holds that application's role names.
		assertTrue(user.getProperties().get("WBT").contains("Content Creator"));
		// An unknown user name gives null rather than an exception.
		assertNull(client.getUser("nobody"));
	}

	@Test
	public void searchClientFiltersByCriteria() throws Exception
	{
		UserSearchServiceClientImpl client = new UserSearchServiceClientImpl(base + "UserSearchRemote?wsdl");

		UserSearchCriteria<UserProfile> learners = new UserSearchCriteria<UserProfile>(UserProfile.class);
		learners.setGeneralSearch("learner");
		List<UserProfile> found = client.findSearchableUsers(learners);
		// The general search term matches two users, and learner1 must come first, so result order
		// is part of what is checked.
		assertEquals(2, found.size());
		assertEquals("learner1", found.get(0).getUsername());

		UserSearchCriteria<AuthenticatableUserImpl> basic = new UserSearchCriteria<AuthenticatableUserImpl>(AuthenticatableUserImpl.class);
		basic.addRole("WBT", "Basic Access");
		basic.setActiveOnly(true);
		// Role and active-only criteria combine; six active users hold the WBT Basic Access role.
		assertEquals(6, client.findSearchableUsers(basic).size());

		UserSearchCriteria<UserProfile> one = new UserSearchCriteria<UserProfile>(UserProfile.class);
		one.setId(Long.valueOf(8));
		assertEquals("disabled", client.findUniqueSearchableUser(one).getUsername());
		// The same criteria object is reused, and only its id changes; an id no user has gives
		// null, not an exception.
		one.setId(Long.valueOf(99));
		assertNull(client.findUniqueSearchableUser(one));
	}

	@Test
	public void impersonationOverridesAndClears()
	{
		// The impersonation DAO decorates another DAO; null is passed as the request because the
		// answer comes either from the impersonation or from the wrapped DAO's fixed name.
		ImpersonationUserDAO dao = new ImpersonationUserDAO(new LocalhostUserDAOImpl("admin"));
		dao.setImpersonation("learner1");
		assertEquals("learner1", dao.getUserId(null));
		dao.clearImpersonation();
		// Once the impersonation is cleared, the wrapped DAO's name is returned again.
		assertEquals("admin", dao.getUserId(null));
	}
}
