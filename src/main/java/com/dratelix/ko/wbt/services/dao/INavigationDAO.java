/*
 * Declares the navigation persistence operations layered on the generic Hibernate DAO. They splice
 * pages into, out of and around the delta ordering chain, read main and link chains in released or
 * delta form, and copy one chain onto the other.
 */
package com.dratelix.ko.wbt.services.dao;

import com.dratelix.ko.fmtnmlib.service.dao.IGenericHibernateDAO;
import com.dratelix.ko.wbt.domain.Module;
import com.dratelix.ko.wbt.domain.Navigation;

import java.util.List;

public interface INavigationDAO extends IGenericHibernateDAO {
	Navigation insertNavigationPrev(Navigation current, Navigation Nav);
	
	Navigation insertNavigationNext(Navigation current, Navigation Nav);
	
	List<Navigation> getMainNavigationChain(Module module, boolean delta, boolean includeDeleted);
	
	List<List<Navigation>> getLinkNavigationChains(Module module, boolean delta, boolean includeDeleted);
	
	void swapWithNext(Navigation current);
	
	void swap(Navigation current, Navigation destination);
	
	void saveDeltaNavigationChanges(Module module);
	
	void removeDeltaNavigationFromChain(Navigation nav);
	
	void saveSyncDeltaWithReleased(Module module);
}
