/*
 * An admin page that lists all users and the active modules, lets the module settings be saved,
 * and opens the user editor. getModules keeps one module list per request so that a form rewind
 * and the save listener work on the same objects, and pageDetached drops that list.
 */
package com.dratelix.ko.wbt.tapestry.view;

import com.dratelix.ko.fmtnmlib.service.search.SimpleSearch;
import com.dratelix.ko.wbt.domain.Module;
import com.dratelix.ko.wbt.domain.User;
import com.dratelix.ko.wbt.services.search.users.SortedUsersQueryFactory;

import java.util.Collections;
import java.util.List;

import org.apache.tapestry.IAsset;
import org.apache.tapestry.IRequestCycle;
import org.apache.tapestry.annotations.Asset;
import org.apache.tapestry.annotations.Bean;
import org.apache.tapestry.annotations.InjectPage;
import org.apache.tapestry.bean.EvenOdd;
import org.apache.tapestry.event.PageDetachListener;
import org.apache.tapestry.event.PageEvent;

public abstract class UserAdmin extends WBTSecuredBasePage implements PageDetachListener {

  public abstract User getWbtUser();

  public abstract void setWbtUser(User wbtUser);

  public abstract Module getModule();

  public abstract void setModule(Module module);

  @Asset("/images/undo.gif")
  public abstract IAsset getBackImage();  
  
  @Bean
  public abstract EvenOdd getEvenOdd();
  
  @Bean
  public abstract EvenOdd getModuleEvenOdd();  
  
  @InjectPage("EditUser")
  public abstract EditUser getEditUserPage();  
  
  public List<Module> getModuleList() {
  	// Only modules whose active property is true are loaded. Sorting uses Module's natural order
  	// and changes the returned list in place.
  	List<Module> modules = getGenericService().find(SimpleSearch.<Module>simpleObjectSearch(Module.class, "active", Boolean.TRUE));
  	Collections.sort(modules);
  	return modules;
  }
  
  /**
   * Holds the module objects the form binds to during this request, or null before the first load.
   */
  List<Module> currentModules = null;
  
  /**
   * True after the first getModules call in a rewind, so that the whole rewind shares one list.
   */
  boolean rewindOccured = false;
  
  public List<Module> getModules() {
  	// Loads the list on the first call, and loads it again on the first render call after a rewind
  	// so the page shows the data as saved.
  	if((currentModules == null) || (rewindOccured && !getRequestCycle().isRewinding())) {
  		currentModules = getModuleList();
  		rewindOccured = false;
  	}
  	
  	// The first call in a rewind loads a fresh list that the submitted values are written into.
  	// Later rewind calls reuse it.
  	if(getRequestCycle().isRewinding() && !rewindOccured) {
  		rewindOccured = true;
  		currentModules = getModuleList();
  	}
  	
  	return currentModules;
  }
  
  /**
   * The pooled page forgets the list at the end of each request, so the next request loads it
   * fresh.
   */
  public void pageDetached(PageEvent event) {
  	currentModules = null;
  	rewindOccured = false;
  }
  
  public void saveModules(IRequestCycle cycle) {
  	// Saves exactly the objects the rewind filled in. If getModules was never called this request,
  	// the list is null and nothing is saved.
  	if(currentModules != null) {
  		for(Module module: currentModules) {
  			getGenericService().saveOrUpdate(module);
  		}
  	}
  }

  public List<User> getAllUsers() {
    return getGenericService().find(new SortedUsersQueryFactory());
  }

  public void editUser(IRequestCycle cycle) {
  	Object[] parameters = cycle.getListenerParameters();
		// Only a Long first parameter opens the editor; anything else leaves the current page in
		// place.
		if(parameters.length > 0 && parameters[0] instanceof Long) {
			getEditUserPage().activate(cycle, (Long)parameters[0]);
		}
  }
}
