package com.dratelix.ko.fmtnmlib.tools;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Lazily loaded, singleton property loader
 */
public class ClassPathCachedPropertyLoader {

	/**
	 * Log
	 */
	private static final Log log = LogFactory.getLog(ClassPathCachedPropertyLoader.class);
	
	/**
	 * Singleton instance
	 */
	private static final ClassPathCachedPropertyLoader singleton = new ClassPathCachedPropertyLoader();
	
	/**
	 * Hash of loaded properties by path
	 */
	private final Map<String, Properties> propertyMap;
	
	/**
	 * Returns the singleton instance
	 *
	 * @return The singleton property loader
	 */
	public static ClassPathCachedPropertyLoader getCachedPropertyLoader() {
		return singleton;
	}
	
	/**
	 * Private constructor
	 */
	private ClassPathCachedPropertyLoader() {
		this.propertyMap = new HashMap<String, Properties>(); 
	}
	
	/**
	 * Returns properties by path
	 *
	 * @param path The unique path to the properties file.
	 * @return Properties
	 * @throws RuntimeException if the properties cannot be loaded
	 */
	public synchronized Properties read(String path) {
		// A miss triggers a load, and entries stay until remove or clear is called. Every caller
		// gets the same cached Properties instance, so changes made through one read are seen by
		// all.
		if (!propertyMap.containsKey(path)) {
			load(path);
		}
		return propertyMap.get(path);
	}
	
	/**
	 * Loads properties from the classpath into the cache
	 *
	 * @param propertyPath The unique path to the properties file.
	 * @throws RuntimeException if properties load fails
	 */
	protected void load(String propertyPath) {
		synchronized (this) {
			log.info("loading properties file " + propertyPath);
			Properties properties = new Properties();
			try (InputStream in = Thread.currentThread().getContextClassLoader().getResourceAsStream(propertyPath)) {
				// The path is resolved by the context class loader. A missing resource yields a
				// null stream, which Properties.load rejects with NullPointerException, and that
				// is reported as "Could not find". The stream is closed after loading.
				properties.load(in);
			} catch (IOException ioe) {
				throw new RuntimeException("Failed to load properties file " + propertyPath);
			} catch (NullPointerException npe) {
				throw new RuntimeException("Could not find properties file " + propertyPath);
			}
			// The cache entry is added only after a successful load. A failed path is therefore
			// not cached, and the next read tries again.
			propertyMap.put(propertyPath, properties);
		}
	}

	/**
	 * Removes properties from particular path cache, though it will be reloaded upon next request
	 *
	 * @param propertyPath The path of the properties to remove
	 */
	public synchronized void remove(String propertyPath) {
		propertyMap.remove(propertyPath);
	}
	
	/**
	 * Clears the cache.
	 */
	public synchronized void clear() {
		propertyMap.clear();
	}
}
