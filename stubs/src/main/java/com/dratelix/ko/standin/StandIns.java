package com.dratelix.ko.standin;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.util.Properties;

import javax.xml.ws.Endpoint;

/**
 * STAND-IN hosts for the services WBT calls but which are not here: the user directory's SOAP
 * services (UserDetailRemote and UserSearchRemote under http://localhost:{wbt.directory.port}/arm/)
 * and the SMTP server (GreenMail on wbt.smtp.host:wbt.smtp.port, mail read back over POP3
 * wbt.pop3.port or IMAP wbt.imap.port, signing in with the recipient's address as both user name
 * and password). Ports come from wbt.properties on the classpath; a system property of the same
 * name overrides each.
 */
public final class StandIns
{
	private static HttpServer directory;
	private static Endpoint detail;
	private static Endpoint search;
	private static GreenMail mail;

	private StandIns()
	{
	}

	/**
	 * Starts the directory and mail stand-ins; does nothing if they already run.
	 */
	public static synchronized void start() throws IOException
	{
		if (directory != null)
		{
			return;
		}
		Properties settings = new Properties();
		InputStream in = StandIns.class.getClassLoader().getResourceAsStream("wbt.properties");
		if (in != null)
		{
			try
			{
				settings.load(in);
			}
			finally
			{
				in.close();
			}
		}
		String host = setting(settings, "wbt.smtp.host");
		mail = new GreenMail(new ServerSetup[] {
				new ServerSetup(Integer.parseInt(setting(settings, "wbt.smtp.port")), host, ServerSetup.PROTOCOL_SMTP),
				new ServerSetup(Integer.parseInt(setting(settings, "wbt.pop3.port")), host, ServerSetup.PROTOCOL_POP3),
				new ServerSetup(Integer.parseInt(setting(settings, "wbt.imap.port")), host, ServerSetup.PROTOCOL_IMAP) });
		mail.start();

		HttpServer server = HttpServer.create(
				new InetSocketAddress("localhost", Integer.parseInt(setting(settings, "wbt.directory.port"))), 0);
		detail = Endpoint.create(new UserDetailRemoteStandIn());
		detail.publish(server.createContext("/arm/UserDetailRemote"));
		search = Endpoint.create(new UserSearchRemoteStandIn());
		search.publish(server.createContext("/arm/UserSearchRemote"));
		server.start();
		directory = server;
	}

	/**
	 * Stops the stand-ins; does nothing if they do not run.
	 */
	public static synchronized void stop()
	{
		if (directory == null)
		{
			return;
		}
		detail.stop();
		search.stop();
		directory.stop(0);
		mail.stop();
		directory = null;
	}

	private static String setting(Properties settings, String key)
	{
		return System.getProperty(key, settings.getProperty(key));
	}

	/**
	 * Starts the stand-ins and waits until the process is ended.
	 */
	public static void main(String[] args) throws Exception
	{
		start();
		System.out.println("Stand-ins running: directory on localhost:" + directory.getAddress().getPort()
				+ "/arm/, SMTP/POP3/IMAP via GreenMail");
		Thread.currentThread().join();
	}
}
