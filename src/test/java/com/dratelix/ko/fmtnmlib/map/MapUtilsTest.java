/*
 * Checks MapUtils helpers that index beans by a property read through its getter, join a map into
 * a string and swap keys with values. The beans are two Person objects held in list order. A
 * LinkedHashMap keeps insertion order, so the joined strings are predictable.
 */
package com.dratelix.ko.fmtnmlib.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class MapUtilsTest {

	/**
	 * Read-only bean; MapUtils reaches id and name through the public getters.
	 */
	public static class Person {
		private final Integer id;
		private final String name;

		Person(Integer id, String name) {
			this.id = id;
			this.name = name;
		}

		public Integer getId() { return id; }
		public String getName() { return name; }
	}

	private final Person ann = new Person(1, "Ann");
	private final Person bob = new Person(2, "Bob");
	private final List<Person> people = Arrays.asList(ann, bob);

	@Test
	public void mapsBeansByProperty() throws Exception {
		Map<Integer, Person> byId = MapUtils.constructMapOnProperty("id", people);
		assertSame(bob, byId.get(2));
		assertEquals(2, byId.size());

		// The true flag gives lower-case keys, so Ann is found under ann.
		Map<String, Person> byName = MapUtils.constructMapOnPropertyAsString("name", people, true);
		assertSame(ann, byName.get("ann"));
	}

	@Test
	public void implodesAndInvertsMaps() {
		Map<String, Integer> map = new LinkedHashMap<String, Integer>();
		map.put("a", 1);
		map.put("b", 2);
		// By default a colon separates key from value and a comma with a space separates entries;
		// the three-argument form takes both separators as given.
		assertEquals("a:1, b:2", MapUtils.implode(map));
		assertEquals("a=1;b=2", MapUtils.implode(map, "=", ";"));
		// Inverting makes each value a key, so 2 maps back to b.
		assertEquals("b", MapUtils.invert(map).get(2));
	}

	@Test
	public void nullArgumentsAreRefusedByName() throws Exception {
		try {
			MapUtils.constructMapOnProperty(null, people);
			fail("a null property must be refused");
		} catch (NullPointerException expected) {
			assertTrue(expected.getMessage().contains("property"));
		}
	}
}
