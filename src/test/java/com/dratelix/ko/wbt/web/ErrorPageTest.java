/*
 * Asks the running application for a page that does not exist, as a signed-in user, and checks
 * that the error page names it. It then scans the support mailbox for a message naming both the
 * page and the user.
 */
package com.dratelix.ko.wbt.web;

import static org.junit.Assert.assertTrue;

import com.dratelix.ko.wbt.services.ServiceTestSupport;
import com.dratelix.ko.wbt.web.WebTestSupport.Browser;

import javax.mail.internet.MimeMessage;

import org.junit.Test;

/**
 * A page that fails shows ErrorPage with the exception, and mails it to support.
 */
public class ErrorPageTest {

	@Test
	public void failingPageShowsErrorPageAndMailsSupport() throws Exception {
		Browser browser = new Browser("staff");
		browser.get("/app");
		String page = browser.get("/app?service=page&page=NoSuchPage");
		assertTrue(page, page.contains("This application has encountered an error") && page.contains("NoSuchPage"));

		boolean found = false;
		for (MimeMessage message : ServiceTestSupport.mails("support@localhost")) {
			String body = ServiceTestSupport.text(message);
			// The |= makes one matching message enough, however many other mails earlier tests
			// left in the same mailbox.
			found |= body.contains("NoSuchPage") && body.contains("Staff, Cora");
		}
		assertTrue(found);
	}
}
