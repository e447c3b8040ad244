/*
 * Sends mail through the context's mailSender and reads it back with mails(). It covers the
 * message service's exception mail to the support address and the library's plain and
 * Velocity-templated senders, one mail with an attachment.
 */
package com.dratelix.ko.wbt.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dratelix.ko.fmtnmlib.service.SendMailServiceImpl;
import com.dratelix.ko.fmtnmlib.service.VelocitySendMailServiceImpl;
import com.dratelix.ko.fmtnmlib.service.messages.MergedVelocityMessageFactory;
import com.dratelix.ko.fmtnmlib.service.messages.MessageAttachment;

import java.io.ByteArrayInputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.mail.Address;
import javax.mail.Multipart;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

import org.apache.tapestry.util.exception.ExceptionAnalyzer;
import org.junit.Test;
import org.springframework.mail.javamail.JavaMailSender;

/**
 * Mail through the context's mail sender to the SMTP server, read back over POP3: the error mail
 * and the library mail services.
 */
public class MailTest extends ServiceTestSupport {

	@Test
	public void exceptionIsMailedToSupport() throws Exception {
		// The nanoTime marker picks this run's mail out from others in the support mailbox.
		String unique = "boom" + System.nanoTime();
		IMessageService service = bean("messageService");
		service.sendException(new ExceptionAnalyzer().analyze(new IllegalStateException(unique)), "learner1");

		String support = System.getProperty("wbt.error.mail.receiver", "support@localhost");
		// The support mailbox may hold several error mails, so the loop looks for the one carrying
		// the marker and fails only when none does.
		for (MimeMessage mail : mails(support)) {
			String body = text(mail);
			if (body.contains(unique)) {
				assertEquals("wbt@localhost", mail.getFrom()[0].toString());
				// The body must name the user, the exception class and this test method, which
				// appears in the stack trace.
				assertTrue(body, body.contains("User: learner1") && body.contains("java.lang.IllegalStateException")
						&& body.contains("exceptionIsMailedToSupport"));
				return;
			}
		}
		throw new AssertionError("no error mail for " + unique);
	}

	@Test
	public void libraryServicesSendPlainAndTemplatedMail() throws Exception {
		JavaMailSender sender = bean("mailSender");
		Address from = new InternetAddress("sender@localhost");
		String to = uniqueAddress("lib");
		new SendMailServiceImpl(sender).sendMessage(from, new Address[] { new InternetAddress(to) }, "plain", "hello");

		// These are the values errorMessage.vm reads. The body check below shows that user appears
		// as "User: ...", and exceptions is given as an empty array.
		Map<String, Object> model = new HashMap<String, Object>();
		model.put("user", "Vera Velocity");
		model.put("date", "today");
		model.put("exceptions", new Object[0]);
		MessageAttachment attachment = new MessageAttachment(new ByteArrayInputStream("a,b".getBytes()), "report.csv", "text/csv");
		new VelocitySendMailServiceImpl(sender, bean("velocityEngine")).sendMessage(new MergedVelocityMessageFactory(
				from, new Address[] { new InternetAddress(to) }, "merged", model, "errorMessage.vm", true, new MessageAttachment[] { attachment }));

		List<MimeMessage> mails = mails(to);
		// Both mails arrive at the unique address in the order they were sent.
		assertEquals(2, mails.size());
		assertEquals("plain", mails.get(0).getSubject());
		assertEquals("hello", ((String) mails.get(0).getContent()).trim());
		assertEquals("merged", mails.get(1).getSubject());
		// Part 0 is the merged template text and part 1 is the CSV attachment.
		Multipart parts = (Multipart) mails.get(1).getContent();
		assertTrue(text(parts.getBodyPart(0)).contains("User: Vera Velocity"));
		assertEquals("report.csv", parts.getBodyPart(1).getFileName());
		assertTrue(parts.getBodyPart(1).isMimeType("text/csv"));
	}
}
