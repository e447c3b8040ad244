package com.dratelix.ko.standin;

import java.io.IOException;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

/**
 * STAND-IN starter: starts the user directory and SMTP stand-ins (StandIns) with the web
 * application and stops them with it.
 */
public class StandInsListener implements ServletContextListener
{
	public void contextInitialized(ServletContextEvent event)
	{
		try
		{
			StandIns.start();
		}
		catch (IOException e)
		{
			throw new IllegalStateException("Cannot start the stand-ins", e);
		}
	}

	public void contextDestroyed(ServletContextEvent event)
	{
		StandIns.stop();
	}
}
