package com.dratelix.ko.applicationVersion;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

import org.apache.log4j.Logger;

/**
 * Logs a message when the servlet context is initialized and destroyed.
 * <br><br>
 * Sub-classes supply the messages through <code>getInitilizeMessage(...)</code> and
 * <code>getDestroyMessage(...)</code>. The methods that support {@link ServletContextListener} are final.
 * 
 */
public abstract class AbstractServletContextListenerLogger implements ServletContextListener {

	/**
	 * Subclasses log through this logger, so every message appears under this base class's
	 * category, not the subclass's.
	 */
	private final static Logger logger = Logger.getLogger(AbstractServletContextListenerLogger.class);
	
	/**
	 * Implemented as per the interface <code>ServletContextListener</code>.
	 * Logs the message returned by <code>getInitilizeMessage(...)</code>.
	 */
	public final void contextInitialized(ServletContextEvent servletContextEvent) {
		// The leading newline starts the message on its own line, below the log4j prefix.
		logger.info('\n'+ getInitilizeMessage(servletContextEvent));
	}
	
	/**
	 * Implemented as per the interface <code>ServletContextListener</code>.
	 * Logs the message returned by <code>getDestroyMessage(...)</code>.
	 */
	public final void contextDestroyed(ServletContextEvent servletContextEvent) {
		// A null message is logged with the newline followed by the text "null".
		logger.info('\n'+getDestroyMessage(servletContextEvent));
	}
	
	/**
	 * This method is implemented by the sub-classing class. This method is called on to generate a message
	 * 
	 * @param servletContextEvent
	 */
	public abstract String getInitilizeMessage(ServletContextEvent servletContextEvent);
	
	/**
	 * This method is implemented by the sub-classing class. This method is called on to generate a message
	 * 
	 * @param servletContextEvent
	 */
	public abstract String getDestroyMessage(ServletContextEvent servletContextEvent);
	
}
