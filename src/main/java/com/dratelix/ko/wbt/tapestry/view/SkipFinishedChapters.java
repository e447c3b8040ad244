package com.dratelix.ko.wbt.tapestry.view;

import com.javaforge.tapestry.spring.annotations.InjectSpring;
import com.dratelix.ko.wbt.domain.HomeConfig;
import com.dratelix.ko.wbt.domain.Module;
import com.dratelix.ko.wbt.domain.Navigation;
import com.dratelix.ko.wbt.services.INavigationService;
import com.dratelix.ko.wbt.services.search.navigation.StartingNavigationQueryFactory;

import java.util.ArrayList;
import java.util.List;

import org.apache.tapestry.IAsset;
import org.apache.tapestry.IRequestCycle;
import org.apache.tapestry.annotations.Asset;
import org.apache.tapestry.annotations.InjectPage;

public abstract class SkipFinishedChapters extends WBTSecuredBasePage {

	private Module currentModule = null;
	HomeConfig config;
	
	public abstract Long getModuleId();
	public abstract void setModuleId(Long l);
	public abstract Navigation getNavigation();
	public abstract void setNavigation(Navigation navigation);
	public abstract boolean isModuleFinished();
	public abstract void setModuleFinished(boolean b);
	public abstract List<Navigation> getEntryPoints();
	public abstract void setEntryPoints(List<Navigation> entryPoints);
	@Asset("/images/undo.gif")
	public abstract IAsset getBackImage();
	@InjectSpring("navigationService")
	public abstract INavigationService getNavigationService();
	@InjectPage("View")
	public abstract View getViewPage();
	
	public Module getModule(){
		
		// Reloads only when the id differs from the cached module's. The cache is a plain field
		// and is not persisted.
		if (this.getModuleId() != null && (this.currentModule == null || !this.currentModule.getId().equals(this.getModuleId())))
			this.currentModule = this.getGenericService().getById(Module.class, this.getModuleId());
		
		return this.currentModule;
	}

	/**
	 * Activates this page based on the module ID.
	 * 
	 * @param id the module ID
	 */
	public void activate(IRequestCycle cycle, Long id) {

		this.setModuleId(id);
		// Users who are not delta users need an unrestricted module or must be among the module's
		// users. Otherwise the not-authorized page is shown.
		if (!this.isDeltaUser() && !this.getModule().isUnrestrictedUserAccess() && !this.getModule().getUsers().contains(this.getWbtVisit().getUser())) {
			cycle.activate(this.getNotAuthorizedPage());
			return;
		}
		Navigation first = this.getGenericService().findUnique(new StartingNavigationQueryFactory(this.getModule(), true, false, false));
		if (first != null) {
			
			this.buildModuleEntryPoints();
			
			// A single entry point opens directly. Otherwise this page lists the choices.
			if (this.getEntryPoints().size() == 1){
				
				((WBTEditableNavigatablePage) cycle.getPage(first.getType().name())).activate(cycle, this.getEntryPoints().get(0).getId(),null);
			} else{
				cycle.activate(this);
			}
			
		} else {
			// A module with no starting navigation falls back to Home.
			cycle.activate("Home");
		}
	}
	
	/**
	 * The first main page is always an entry point. Each bookmarked, bookmarkable page that has a
	 * next page adds that next page. The walk stops at the first bookmarkable page that is not
	 * bookmarked. Example: for A, B (bookmarked), C (not bookmarked), D, the entries are A and C.
	 * The main chain must not be empty, or get(0) throws.
	 */
	public void buildModuleEntryPoints(){
		
		List<Navigation> entryPoints = new ArrayList<Navigation>();
		
		List<Navigation> mainChain = this.getNavigationService().getMainNavigationChain(this.getModule());
		entryPoints.clear();
		entryPoints.add(mainChain.get(0));
		this.setModuleFinished(false);
		for (Navigation nav : mainChain){
			
			if (nav.isBookmarkable()){
				
				if (nav.isBookmarked(this.getWbtVisit().getUser()) && nav.getNext() != null)
					entryPoints.add(nav.getNext());
				else if (!nav.isBookmarked(this.getWbtVisit().getUser()))
					break;
			}
			
			// Marks the module finished once the walk reaches a page with no next page.
			if (nav.getNext() == null)
				this.setModuleFinished(true);
		}
		this.setEntryPoints(entryPoints);		
	}
	
	public String getHomeHeader(){
		
		return this.blobFileToString(this.getHomeConfig().getHeader());
	}
	
	/**
	 * Cached for the life of this page instance. Uses the first stored HomeConfig, or a new
	 * unsaved one.
	 */
	private HomeConfig getHomeConfig(){
		
		if (this.config == null){
			List<HomeConfig> configList = this.getGenericService().getAll(HomeConfig.class);
			if (configList.size() > 0)
				this.config = configList.get(0);
			else{
				this.config = new HomeConfig();
			}
		}
		return this.config;
	}	
}
