/*
 * Checks ClassPathCachedPropertyLoader's caching when the class path is only a temporary folder.
 * Before each test, the thread's context class loader is replaced by one that sees just that
 * folder and has no parent, so the properties file the loader finds can only be the one written
 * here. After each test, the cache is cleared and the original class loader is restored. The tests
 * show that a read is cached until its path is removed, and that a failed read caches nothing.
 */
package com.dratelix.ko.fmtnmlib.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Properties;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Reads a properties file from a class path made of a temporary folder.
 */
public class ClassPathCachedPropertyLoaderTest {

	/**
	 * The file sits at the folder's root, so its file name is also its class path resource name.
	 */
	private static final String PATH = "loader-test.properties";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private ClassLoader original;

	private final ClassPathCachedPropertyLoader loader = ClassPathCachedPropertyLoader.getCachedPropertyLoader();

	@Before
	public void useFolderAsClassPath() throws Exception {
		original = Thread.currentThread().getContextClassLoader();
		// The null parent keeps resources on the normal class path out of view.
		Thread.currentThread().setContextClassLoader(new URLClassLoader(new URL[] { folder.getRoot().toURI().toURL() }, null));
	}

	@After
	public void restoreClassPath() {
		// Clearing the cache keeps entries read in this test from being returned later.
		loader.clear();
		Thread.currentThread().setContextClassLoader(original);
	}

	private void write(String value) throws Exception {
		Properties properties = new Properties();
		properties.setProperty("greeting", value);
		// Writes greeting=value to the file, replacing any earlier content.
		FileOutputStream out = new FileOutputStream(new File(folder.getRoot(), PATH));
		try {
			properties.store(out, null);
		} finally {
			out.close();
		}
	}

	@Test
	public void readsOnceAndReloadsAfterRemove() throws Exception {
		write("hello");
		Properties first = loader.read(PATH);
		assertEquals("hello", first.getProperty("greeting"));

		write("changed");
		// The rewritten file is ignored: the same Properties object comes back from the cache.
		assertSame(first, loader.read(PATH));

		// remove drops just this path, so the next read loads the file again.
		loader.remove(PATH);
		assertEquals("changed", loader.read(PATH).getProperty("greeting"));
	}

	@Test
	public void missingFileIsReportedAndNotCached() throws Exception {
		try {
			// The file does not exist yet; the error message contains Could not find.
			loader.read(PATH);
			fail("a missing file must be reported");
		} catch (RuntimeException expected) {
			assertTrue(expected.getMessage().contains("Could not find"));
		}
		// The failed read left nothing cached, so the file written afterwards is found.
		write("late");
		assertEquals("late", loader.read(PATH).getProperty("greeting"));
	}
}
