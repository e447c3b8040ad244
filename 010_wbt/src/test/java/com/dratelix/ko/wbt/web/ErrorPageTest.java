package com.dratelix.ko.wbt.web;

import static org.junit.Assert.assertTrue;

import com.dratelix.ko.wbt.web.WebTestSupport.Browser;

import java.io.ByteArrayOutputStream;
import java.util.Properties;

import javax.mail.Folder;
import javax.mail.Message;
import javax.mail.Session;
import javax.mail.Store;

import org.junit.Test;

/**
 * J21: a page that fails shows ErrorPage with the exception, and mails it to support.
 */
public class ErrorPageTest {

	@Test
	public void failingPageShowsErrorPageAndMailsSupport() throws Exception {
		Browser browser = new Browser("staff");
		browser.get("/app");
		String page = browser.get("/app?service=page&page=NoSuchPage");
		assertTrue(page, page.contains("This application has encountered an error") && page.contains("NoSuchPage"));

		Store store = Session.getInstance(new Properties()).getStore("pop3");
		store.connect("localhost", Integer.getInteger("wbt.pop3.port"), "support@localhost", "support@localhost");
		Folder inbox = store.getFolder("INBOX");
		inbox.open(Folder.READ_ONLY);
		boolean found = false;
		for (Message message : inbox.getMessages()) {
			ByteArrayOutputStream raw = new ByteArrayOutputStream();
			message.writeTo(raw);
			found |= raw.toString("UTF-8").contains("NoSuchPage") && raw.toString("UTF-8").contains("Staff, Cora");
		}
		store.close();
		assertTrue(found);
	}
}
