/*
 * Builds a Jetty context named WBT over the relative directory "context", then checks the banner
 * text each logger makes from it.
 */
package com.dratelix.ko.applicationVersion;

import static org.junit.Assert.assertTrue;

import javax.servlet.ServletContextEvent;

import org.eclipse.jetty.server.handler.ContextHandler;
import org.junit.Test;

/**
 * The start and stop banners carry the application's name and the version, build and
 * time from the web root's META-INF/MANIFEST.MF (made by the build).
 */
public class StartStopBannersTest {

	private static ServletContextEvent event() {
		ContextHandler context = new ContextHandler();
		// A relative path, resolved against the working directory, so the tests must run where
		// context/META-INF/MANIFEST.MF can be found.
		context.setResourceBase("context");
		context.setDisplayName("WBT");
		// Each call builds a new context, so no test shares state with another.
		return new ServletContextEvent(context.getServletContext());
	}

	@Test
	public void classpathBannersFillTheTemplateFromTheManifest() {
		ClasspathMessageServletContextListenerLogger logger = new ClasspathMessageServletContextListenerLogger();
		String start = logger.getInitilizeMessage(event());
		// Passing start as the failure message shows the whole banner on failure. The "${" check
		// fails if any template placeholder was left unfilled.
		assertTrue(start, start.contains("WBT started") && start.contains("Version: 1.0") && !start.contains("${"));
		assertTrue(logger.getDestroyMessage(event()).contains("WBT stopped"));
	}

	@Test
	public void versionBannerNamesTheVersion() {
		ServletContextVersionNumberLogger logger = new ServletContextVersionNumberLogger();
		String start = logger.getInitilizeMessage(event());
		assertTrue(start, start.contains("Application Start Complete") && start.contains("Version: 1.0"));
	}
}
