/*
 * Builds the startup and shutdown log text from classpath templates. Each message method loads a
 * text resource, then fills its placeholders with the servlet context name and with the manifest
 * version, build and timestamp. These values come from a ManifestVersionNumberFactory held by each
 * listener instance. A missing or unreadable template falls back to a line of asterisks, and
 * missing manifest values fall back to "Unknown ..." strings.
 */
package com.dratelix.ko.applicationVersion;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import javax.servlet.ServletContext;
import javax.servlet.ServletContextEvent;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * Java EE destroy and initialization messages.
 * 
 * 
 */
public class ClasspathMessageServletContextListenerLogger extends AbstractServletContextListenerLogger {

	private final static Logger logger = Logger.getLogger(ClasspathMessageServletContextListenerLogger.class);
	/**
	 * Once this factory has read the manifest successfully it keeps the values, so the destroy
	 * message reuses what was read at initialization.
	 */
	private final ManifestVersionNumberFactory versionFactory = new ManifestVersionNumberFactory();
	
	private final static String DESTROY_FILE = "logDestroy.txt";
	private final static String INITILIZE_FILE = "logInitilize.txt";
	/**
	 * Fallback text with no placeholders, so templateReplace returns it unchanged.
	 */
	private final static String DEFAULT_MARKER = "********************************************************************************";
	private final static String APPLICATION_NAME_REPLACE = "${name}";
	private final static String APPLICATION_VERSION_REPLACE = "${version}";
	private final static String APPLICATION_BUILD_REPLACE = "${build}";
	private final static String APPLICATION_TIMESTAMP_REPLACE = "${timestamp}";
	
	
	/**
	 * Generates the initialization message.
	 * 
	 * It will load from the classpath entry <code>logInitilize.txt</code> and will
	 * replace the template markers.
	 * <br><br>
	 * The template markers include:
	 * <ul>
	 * <li><code>${name}</code></li>
	 * <li><code>${version}</code></li>
	 * <li><code>${build}</code></li>
	 * <li><code>${timestamp}</code></li>
	 * </ul>
	 */
	@Override
	public String getInitilizeMessage(ServletContextEvent servletContextEvent) {
		
		return templateReplace(loadTextFromClassPath(INITILIZE_FILE), servletContextEvent);
	
	}
	
	/**
	 * Generates the destroy message.
	 * 
	 * It will load from the classpath entry <code>logDestroy.txt</code> and will
	 * replace the template markers.
	 * <br><br>
	 * The template markers include:
	 * <ul>
	 * <li><code>${name}</code></li>
	 * <li><code>${version}</code></li>
	 * <li><code>${build}</code></li>
	 * <li><code>${timestamp}</code></li>
	 * </ul>
	 */
	@Override
	public String getDestroyMessage(ServletContextEvent servletContextEvent) {

		return templateReplace(loadTextFromClassPath(DESTROY_FILE), servletContextEvent);
		
	}
	
	/**
	 * Returns the resource text with every line ended by '\n', even the last, or DEFAULT_MARKER
	 * when the resource is absent or a read fails, so it never returns null. Bytes are decoded
	 * with the platform default charset.
	 */
	private String loadTextFromClassPath(String fileName) {
		
		InputStream input = ClasspathMessageServletContextListenerLogger.class.getClassLoader().getResourceAsStream(fileName);
		
		if (input==null) {
			logger.warn(new StringBuilder().append("Could not find ").append(fileName).append(" on the classpath, using default log marker.").toString());
			return DEFAULT_MARKER;
		} 
		
		String line = null;
		
		StringBuilder stringBuilder = new StringBuilder();
		
		BufferedReader reader = new BufferedReader( new InputStreamReader( input ) );
		
		try {
			// readLine strips '\n', '\r\n' or '\r', so a template saved with Windows line ends
			// comes out with '\n' only.
			while (( line = reader.readLine() ) != null ) {
				stringBuilder.append( line ).append('\n');
			}
		} catch (IOException e) {

			logger.warn("Error with generating logging message, using default log marker.", e);
			
			// Partly read text is dropped, and the finally block still closes the stream before
			// this value is returned.
			return DEFAULT_MARKER;
			
		} finally {
			try {
				input.close();
			} catch (IOException e) {
				logger.warn(new StringBuilder().append("Could not close ").append(fileName).append(".").toString(), e);
			}
		}
		
		
		return stringBuilder.toString();
	}
	
	/**
	 * Example: template "${name} ${version}" with context name "shop" and manifest version 1.2
	 * yields "shop 1.2"; with no manifest it yields "shop Unknown Version".
	 */
	private String templateReplace(String input, ServletContextEvent servletContextEvent) {

		if ( input==null ) {
			return null;
		}
		
		String applicationName = "Unknown Name";
		String version = "Unknown Version";
		String timestamp = "Unknown Timestamp";
		String build = "Unknown Build";
		
		if ( servletContextEvent!=null ) {
			ServletContext servletContext = servletContextEvent.getServletContext();
			
			// The name is set on every call and is not cached with the manifest values. Unlike the
			// others it has no default, and when it is null StringUtils.replace leaves ${name} in
			// the text.
			versionFactory.setName(servletContext.getServletContextName());
			applicationName = versionFactory.getApplicationName();
			version = defaultedString(versionFactory.getVersion(servletContext), version);
			timestamp = defaultedString(versionFactory.getTimeStamp(servletContext), timestamp);
			build = defaultedString(versionFactory.getBuild(servletContext), build);
		}
		
		
		// Replacement runs in the order name, build, timestamp, version, so a substituted value
		// that itself contains a later placeholder is replaced too.
		return StringUtils.replace(
					StringUtils.replace(
						StringUtils.replace(
							StringUtils.replace(input, APPLICATION_NAME_REPLACE, applicationName)
						, APPLICATION_BUILD_REPLACE, build)
					, APPLICATION_TIMESTAMP_REPLACE, timestamp)
				, APPLICATION_VERSION_REPLACE, version);
	}
	
	/**
	 * Only null falls back; an empty string is kept.
	 */
	private String defaultedString(String value, String defaultValue) {
		return value==null?defaultValue:value;
	}
	
}
