/*
 * Integration tests of NavigationService and the navigation DAO on modules built with
 * ContentServiceTest's helpers. Pages form a draft (delta) chain, and saveRelease turns it into
 * the released chain and activates the module. The tests check chain order after each insert,
 * move, delete, undelete, rollback and release, along with status strings, numbering and
 * duplicate-name lookups. Several steps clear the session and reload, so the checks read stored
 * state rather than objects cached in the session.
 */
package com.dratelix.ko.wbt.services;

import static com.dratelix.ko.wbt.services.ContentServiceTest.module;
import static com.dratelix.ko.wbt.services.ContentServiceTest.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dratelix.ko.wbt.domain.ContentBase;
import com.dratelix.ko.wbt.domain.Module;
import com.dratelix.ko.wbt.domain.Navigation;
import com.dratelix.ko.wbt.domain.types.ModuleNumbering;
import com.dratelix.ko.wbt.services.dao.INavigationDAO;
import com.dratelix.ko.wbt.services.search.DuplicationCheckCriteria;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * NavigationService on a small module: release; insert, move, delete, undelete and roll back
 * in the draft chain; and the duplicate-name check that refuses a second module of a name.
 */
public class NavigationServiceTest extends ServiceTestSupport {

	/**
	 * Keeps the ids in chain order.
	 */
	private static List<Long> ids(List<Navigation> chain) {
		List<Long> ids = new ArrayList<Long>();
		for (Navigation nav : chain) {
			ids.add(nav.getId());
		}
		return ids;
	}

	/**
	 * Reads the stored row again through the generic service.
	 */
	private static Navigation reload(Navigation nav) throws Exception {
		return generic().getById(Navigation.class, nav.getId());
	}

	@Test
	public void draftChainIsEditedAndReleased() throws Exception {
		String name = "nav" + System.nanoTime();
		Module module = module(name);
		// Each page is inserted after the one before, giving the draft chain a, b, c.
		Navigation a = page(module, null, true), b = page(module, a, true), c = page(module, b, true);
		INavigationService service = bean("navigationService");
		assertEquals(Arrays.asList(a.getId(), b.getId(), c.getId()), ids(service.getMainDeltaNavigationChain(module, false)));
		// Nothing is released yet, so the released chain is empty while the draft chain holds all
		// three pages.
		assertTrue(service.getMainNavigationChain(module).isEmpty());

		// Release activates the module and makes the draft name its released value.
		service.saveRelease(module.getId());
		module = generic().getById(Module.class, module.getId());
		assertTrue(module.isActive());
		assertEquals(name, module.getName().getValue());
		assertEquals(Arrays.asList(a.getId(), b.getId(), c.getId()), ids(service.getMainNavigationChain(module)));
		assertEquals("Released", reload(b).getStatusString());

		// Moving c back puts it one place earlier, ahead of b.
		service.saveMoveNavigationBack(c.getId());
		assertEquals(Arrays.asList(a.getId(), c.getId(), b.getId()), ids(service.getMainDeltaNavigationChain(module, false)));
		// Deleting a released page takes it out of the draft chain but keeps the row flagged as
		// deleted. Undelete puts it back in its old place.
		service.deleteNavigation(b.getId());
		assertEquals(Arrays.asList(a.getId(), c.getId()), ids(service.getMainDeltaNavigationChain(module, false)));
		assertTrue(reload(b).isDeleted());
		service.saveUndeleteNavigation(b.getId());
		assertEquals(Arrays.asList(a.getId(), b.getId(), c.getId()), ids(service.getMainDeltaNavigationChain(module, false)));

		// A draft page that was never released is deleted outright.
		Navigation d = page(module, reload(c), true);
		// The session is cleared before the delete and again before the lookup, so the row's
		// absence is checked in the database.
		generic().clearSession();
		service.deleteNavigation(d.getId());
		generic().clearSession();
		assertNull(generic().getById(Navigation.class, d.getId()));

		// An edit of a released page is rolled back to the released content.
		a = reload(a);
		// A draft copy of the released content, marked pending, turns the status to "Edited";
		// rollback then drops the draft.
		a.getContent().setDeltaValue(a.getContent().getValue().copy());
		a.setPending(true);
		generic().saveOrUpdate(a);
		assertEquals("Edited", reload(a).getStatusString());
		service.saveRollBackDeltaNavigation(a.getId());
		assertNull(reload(a).getContent().getDeltaValue());
		assertEquals("Released", reload(a).getStatusString());

		// Moving a forward gives b, a, c.
		service.saveMoveNavigationForward(a.getId());
		module = generic().getById(Module.class, module.getId());
		module.setNumbering(ModuleNumbering.NoRestart);
		generic().saveOrUpdate(module);
		// An edited page: its released content gives way to the edit on release.
		c = reload(c);
		// c gets an edited copy of its released content as its draft.
		ContentBase old = c.getContent().getValue(), edit = old.copy();
		c.getContent().setDeltaValue(edit);
		generic().saveOrUpdate(c);
		// With NoRestart numbering the release gives a index 2 of 3. The edit becomes c's released
		// content, and the old content row is deleted.
		service.saveRelease(module.getId());
		assertEquals(Arrays.asList(b.getId(), a.getId(), c.getId()), ids(service.getMainNavigationChain(module)));
		assertEquals("2/3", reload(a).getNavIndex() + "/" + reload(a).getNavIndexOutOf());
		generic().clearSession();
		assertEquals(edit.getId(), reload(c).getContent().getValue().getId());
		assertNull(generic().getById(ContentBase.class, old.getId()));
	}

	@Test
	public void pageInsertedBeforeALaterPageJoinsTheChainThere() throws Exception {
		Module module = module("prev" + System.nanoTime());
		Navigation a = page(module, null, true), b = page(module, a, true), n = page(module, null, true);
		generic().clearSession();
		INavigationDAO dao = bean("navigationDAO");
		// n, saved as a separate first page, is put directly before b. The session is cleared
		// around the call so the DAO and the chain read work on stored rows.
		dao.insertNavigationPrev(reload(b), reload(n));
		generic().clearSession();
		INavigationService service = bean("navigationService");
		assertEquals(Arrays.asList(a.getId(), n.getId(), b.getId()), ids(service.getMainDeltaNavigationChain(reload(a).getModule(), false)));
	}

	@Test
	public void pageWithoutContentResolvesToNone() {
		// A page that was never given content returns null from both getters.
		assertNull(new Navigation().getContent(false));
		assertNull(new Navigation().getEditableContent());
	}

	@Test
	public void duplicateModuleNameIsFoundExceptForTheModuleItself() throws Exception {
		String name = "dup" + System.nanoTime();
		Module module = module(name);
		INavigationService service = bean("navigationService");
		service.saveRelease(module.getId());
		// As ModuleAdmin checks a new name (no id yet) and a renamed module (its own id) against released names.
		assertEquals(1, generic().find(new DuplicationCheckCriteria<Module>(Module.class, "name.value", name, null)).size());
		// Excluding the module's own id gives no match, and an unused name also gives none.
		assertEquals(0, generic().find(new DuplicationCheckCriteria<Module>(Module.class, "name.value", name, module.getId())).size());
		assertEquals(0, generic().find(new DuplicationCheckCriteria<Module>(Module.class, "name.value", name + "x", null)).size());
	}
}
