package com.dratelix.ko.applicationVersion;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.jar.Attributes;
import java.util.jar.Manifest;

import javax.servlet.ServletContext;

/**
 * This class is used to read the attributes from a MANIFEST.MF file in the root of a web application. The recommended
 * usage is to get the servlet context and read values from.
 *
 */
public class ManifestVersionNumberFactory {
	
	/**
	 * Starting true makes the first getter read the manifest; after a successful read, values stay
	 * cached until refreshAttributes().
	 */
	private boolean refresh = true;
	private String applicationName = null;
	private String version = null;
	private String build = null;
	private String timestamp = null;
	
	private static String METAINF_MANAFEST_FILE = "META-INF/MANIFEST.MF";
	private static String IMP_VERSION = "Implementation-Version";
	private static String IMP_BUILD = "Implementation-Build";
	private static String IMP_TIMESTAMP = "Implementation-Timestamp";
	
	private static String BUILD_MANAFEST_UNAVAILABLE = "Version Unavailable";

	public ManifestVersionNumberFactory() {
		super();
	}
	
	public ManifestVersionNumberFactory(String applicationName) {
		super();
		this.applicationName = applicationName;
	}
	
	/**
	 * Sets the application name.
	 * 
	 * @param applicationName
	 */
	public void setName(String applicationName) {
		this.applicationName = applicationName;
	}
	
	/**
	 * This will refresh the internal attributes of the object so the next time the <code>get</code> is called it will requery and reread the data.
	 */
	public void refreshAttributes() {
		refresh = true;
	}
	
	/**
	 * Returns the application version as a single string.
	 * 
	 * @param sc - ServletContext associated to web application for application
	 */
	public String getApplicationVersion(final ServletContext sc) {

		try {

			updateBuildAttributes(sc);

			final String verString = ":\n\tVersion: ";
			final String bldString = "\n\tBuild: ";
			final String timeString = "\n\tTime: ";
			
			// Absent attributes print as "null", e.g. "app:\n\tVersion: null\n\tBuild: 7\n\tTime:
			// null".
			return applicationName + verString + version + bldString + build + timeString + timestamp;

		} catch (IOException e) {
			return this.applicationName + ':' + BUILD_MANAFEST_UNAVAILABLE;
		}

	}

	public String getShortApplicationVersion(final ServletContext sc) {

		try {

			updateBuildAttributes(sc);

			// Example: name "app", version "1.2", build "45", timestamp "t" gives "app 1.2 45
			// (t)".
			return applicationName + ' ' + version + ' ' + build + " (" + timestamp + ')';

		} catch (IOException e) {
			return this.applicationName + ':' + BUILD_MANAFEST_UNAVAILABLE;
		}

	}

	private void updateBuildAttributes(final ServletContext sc) throws IOException {

		if (refresh) {

			// read the manifest file defining the version.
			final String appServerHome = sc.getRealPath("/");
			// getRealPath may return null; with a null parent, File resolves the path against the
			// working directory.
			final File manifestFile = new File(appServerHome, METAINF_MANAFEST_FILE);

			final Manifest mf = new Manifest();
			final FileInputStream manifestInput = new FileInputStream(manifestFile);
			try {
				mf.read(manifestInput);
			} finally {
				manifestInput.close();
			}

			// Only the main section is read; attribute lookups ignore case.
			final Attributes atts = mf.getMainAttributes();

			version = atts.getValue(IMP_VERSION);
			build = atts.getValue(IMP_BUILD);
			timestamp = atts.getValue(IMP_TIMESTAMP);

			// The flag is cleared only after a successful read, so after a failed read every call
			// reads again and reports the manifest as unavailable instead of null values.
			refresh = false;

		}

	}
	
	public String getApplicationName() {
		return applicationName;
	}
	
	public String getVersion(final ServletContext sc) {
		try {
			updateBuildAttributes(sc);
			return version;
		} catch (IOException e) {
			return null;
		}
	}
	
	public String getBuild(final ServletContext sc){
		try {
			updateBuildAttributes(sc);
			return build;
		} catch (IOException e) {
			return null;
		}
	}
	
	public String getTimeStamp(final ServletContext sc) {
		try {
			updateBuildAttributes(sc);
			return timestamp;
		} catch (IOException e) {
			return null;
		}
	}

}
