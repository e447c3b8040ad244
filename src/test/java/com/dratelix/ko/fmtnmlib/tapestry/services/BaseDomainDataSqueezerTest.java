/*
 * Checks that BaseDomainDataSqueezer turns a domain object into a string made of h, the class
 * name, a colon and the id. It also checks that the squeezer turns that string back into an object
 * by asking a search service for it by class and id. The service is a dynamic proxy that allows
 * only getById and returns the stored object for id 42, or null for any other id. The refusal test
 * covers a plain object, a domain object without an id, and a string naming a class that is not a
 * domain object.
 */
package com.dratelix.ko.fmtnmlib.tapestry.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.dratelix.ko.fmtnmlib.service.IHibernateSearchService;
import com.dratelix.ko.fmtnmlib.types.IBaseDomainObject;

import java.lang.reflect.Proxy;

import org.apache.hivemind.ApplicationRuntimeException;
import org.junit.Test;

/**
 * Squeezes a domain object into a link value and loads it again through a search service that
 * answers from memory.
 */
public class BaseDomainDataSqueezerTest {

	/**
	 * The instance the proxy returns; unsqueeze must give back this one, not the object that was
	 * squeezed.
	 */
	private final SqueezedThing stored = new SqueezedThing(42L);

	private BaseDomainDataSqueezer squeezer() {
		BaseDomainDataSqueezer squeezer = new BaseDomainDataSqueezer();
		squeezer.setService((IHibernateSearchService) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { IHibernateSearchService.class }, (proxy, method, args) -> {
					assertEquals("getById", method.getName());
					assertEquals(SqueezedThing.class, args[0]);
					// args[1] is the id taken from the string; only 42 finds the stored object.
					return args[1].equals(stored.getId()) ? stored : null;
				}));
		return squeezer;
	}

	@Test
	public void squeezedObjectIsLoadedBackById() {
		BaseDomainDataSqueezer squeezer = squeezer();
		// A fresh object with the same id is squeezed, so the result depends only on class and id.
		String data = squeezer.squeeze(null, new SqueezedThing(42L));
		assertEquals("h" + SqueezedThing.class.getName() + ":42", data);
		assertSame(stored, squeezer.unsqueeze(null, data));
	}

	@Test
	public void onlyStoredDomainObjectsAreSqueezed() {
		BaseDomainDataSqueezer squeezer = squeezer();
		try {
			squeezer.squeeze(null, "not a domain object");
			fail("a plain object must be refused");
		} catch (IllegalArgumentException expected) {
			assertTrue(expected.getMessage().contains("data"));
		}
		try {
			// An object with a null id is refused with a message naming data.id.
			squeezer.squeeze(null, new SqueezedThing(null));
			fail("an unsaved object must be refused");
		} catch (NullPointerException expected) {
			assertTrue(expected.getMessage().contains("data.id"));
		}
		try {
			// The string names java.lang.String with id 1; the class check fails before the
			// service is asked, since the proxy would otherwise fail its class assertion.
			squeezer.unsqueeze(null, "hjava.lang.String:1");
			fail("a class that is not a domain object must not be loaded");
		} catch (ApplicationRuntimeException expected) {
			assertTrue(expected.getMessage().contains("not a domain object"));
		}
	}
}

/**
 * Minimal domain object with a nullable Long id, kept package-private beside the test.
 */
class SqueezedThing implements IBaseDomainObject {

	private static final long serialVersionUID = 1L;

	private Long id;

	SqueezedThing(Long id) {
		this.id = id;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}
}
