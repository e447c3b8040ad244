/*
 * Signs in through the request header with directory usernames. A known user's home page must
 * greet the user by name and show the version, while each of four other usernames must get Not
 * Authorized and no greeting.
 */
package com.dratelix.ko.wbt.web;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dratelix.ko.wbt.web.WebTestSupport.Browser;

import org.junit.Test;

/**
 * Directory users sign in through the header; Home lists their modules and the version.
 */
public class SignInTest {

	@Test
	public void knownUserSeesHomeWithVersion() throws Exception {
		String home = new Browser("learner1").get("/app");
		assertTrue(home, home.contains("Signed in as") && home.contains("Lena Learner"));
		assertTrue(home, home.contains("WBT 1.0"));
	}

	@Test
	public void unknownInactiveDisabledAndRoleLessUsersAreNotAuthorized() throws Exception {
		for (String user : new String[] { "nobody", "inactive", "disabled", "noaccess" }) {
			String page = new Browser(user).get("/app");
			assertTrue(user + ": " + page, page.contains("Not Authorized"));
			// Checking that the greeting is absent also catches a refusal shown inside a signed-in
			// layout.
			assertFalse(user, page.contains("Signed in as"));
		}
	}
}
