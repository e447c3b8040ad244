package com.dratelix.ko.wbt.services;

import com.dratelix.ko.fmtnmlib.service.IGenericHibernateService;
import com.dratelix.ko.standin.StandIns;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.mail.Folder;
import javax.mail.Message;
import javax.mail.Multipart;
import javax.mail.Part;
import javax.mail.Session;
import javax.mail.Store;
import javax.mail.internet.MimeMessage;

import org.hibernate.FlushMode;
import org.hibernate.SessionFactory;
import org.junit.After;
import org.junit.Before;
import org.springframework.context.ApplicationContext;
import org.springframework.context.support.FileSystemXmlApplicationContext;
import org.springframework.orm.hibernate3.SessionFactoryUtils;
import org.springframework.orm.hibernate3.SessionHolder;
import org.springframework.transaction.support.TransactionSynchronizationManager;

/**
 * The real Spring context (context/WEB-INF/applicationContext.xml, loaded from the project folder
 * as DatabaseBuilder does) on an in-memory database, with the stand-ins on free ports; shared with
 * the web tests of the same run, so nothing here assumes an empty database.
 */
public abstract class ServiceTestSupport {

	private static ApplicationContext context;

	public static synchronized ApplicationContext context() throws Exception {
		if (context == null) {
			startStandIns();
			context = new FileSystemXmlApplicationContext("/context/WEB-INF/applicationContext.xml");
		}
		return context;
	}

	/**
	 * Points the settings at free ports and the in-memory database, unless a test of this run
	 * already did, and starts the stand-ins there.
	 */
	public static synchronized void startStandIns() throws Exception {
		for (String port : new String[] { "wbt.smtp.port", "wbt.pop3.port", "wbt.imap.port", "wbt.directory.port" }) {
			if (System.getProperty(port) == null) {
				try (ServerSocket socket = new ServerSocket(0)) {
					System.setProperty(port, Integer.toString(socket.getLocalPort()));
				}
			}
		}
		if (System.getProperty("wbt.db.url") == null) {
			System.setProperty("wbt.db.url", "jdbc:h2:mem:wbt;DB_CLOSE_DELAY=-1");
		}
		StandIns.start();
	}

	/** One Hibernate session per test, as OpenSessionInViewFilter gives one per request. */
	@Before
	public void openSession() throws Exception {
		SessionFactory factory = bean("sessionFactory");
		org.hibernate.Session session = SessionFactoryUtils.getSession(factory, true);
		session.setFlushMode(FlushMode.MANUAL);
		TransactionSynchronizationManager.bindResource(factory, new SessionHolder(session));
	}

	@After
	public void closeSession() throws Exception {
		SessionFactory factory = bean("sessionFactory");
		SessionFactoryUtils.closeSession(((SessionHolder) TransactionSynchronizationManager.unbindResource(factory)).getSession());
	}

	@SuppressWarnings("unchecked")
	public static <T> T bean(String name) throws Exception {
		return (T) context().getBean(name);
	}

	public static IGenericHibernateService generic() throws Exception {
		return bean("genericService");
	}

	public static String uniqueAddress(String who) {
		return who + System.nanoTime() + "@localhost";
	}

	/** The mails in the address's POP3 box (user and password are the address), read in full. */
	public static List<MimeMessage> mails(String address) throws Exception {
		Store store = Session.getInstance(new Properties()).getStore("pop3");
		store.connect("localhost", Integer.parseInt(System.getProperty("wbt.pop3.port")), address, address);
		try {
			Folder inbox = store.getFolder("INBOX");
			inbox.open(Folder.READ_ONLY);
			List<MimeMessage> mails = new ArrayList<MimeMessage>();
			for (Message m : inbox.getMessages()) {
				mails.add(new MimeMessage((MimeMessage) m));
			}
			inbox.close(false);
			return mails;
		} finally {
			store.close();
		}
	}

	/** The text parts of a mail, nested ones included. */
	public static String text(Part part) throws Exception {
		if (part.isMimeType("text/*")) {
			return (String) part.getContent();
		}
		StringBuilder text = new StringBuilder();
		if (part.getContent() instanceof Multipart) {
			Multipart parts = (Multipart) part.getContent();
			for (int i = 0; i < parts.getCount(); i++) {
				text.append(text(parts.getBodyPart(i)));
			}
		}
		return text.toString();
	}
}
