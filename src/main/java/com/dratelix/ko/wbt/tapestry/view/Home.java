/*
 * Tapestry page that lists the modules the current user may open, sends a chosen module to its
 * admin page or to its first navigation page, and edits the one header shared by the home screens.
 * getModules picks its query by role and clears the persistence session on each call. Header
 * editing runs in steps. editHeaderSubmit turns the persisted edit flag on. During the form
 * rewind, setHomeHeader stores the submitted text. saveHeaderSubmit then swaps the HomeConfig
 * header blob. cancelHeaderSubmit drops unsaved state and leaves edit mode. getHomeConfig caches
 * the config only while rewinding, so the setter and the listener of one submit share one object.
 */
package com.dratelix.ko.wbt.tapestry.view;

import com.javaforge.tapestry.spring.annotations.InjectSpring;
import com.dratelix.ko.applicationVersion.ManifestVersionNumberFactory;
import com.dratelix.ko.fmtnmlib.service.search.SimpleSearch;
import com.dratelix.ko.wbt.domain.BlobFile;
import com.dratelix.ko.wbt.domain.HomeConfig;
import com.dratelix.ko.wbt.domain.Module;
import com.dratelix.ko.wbt.domain.Navigation;
import com.dratelix.ko.wbt.services.IMediaService;
import com.dratelix.ko.wbt.services.INavigationService;
import com.dratelix.ko.wbt.services.search.ActiveModuleQueryFactory;
import com.dratelix.ko.wbt.services.search.UnrestrictedModuleQueryFactory;
import com.dratelix.ko.wbt.services.search.navigation.StartingNavigationQueryFactory;

import java.util.Collections;
import java.util.List;

import javax.servlet.ServletContext;

import org.apache.tapestry.IAsset;
import org.apache.tapestry.IExternalPage;
import org.apache.tapestry.IRequestCycle;
import org.apache.tapestry.annotations.Asset;
import org.apache.tapestry.annotations.Bean;
import org.apache.tapestry.annotations.InjectObject;
import org.apache.tapestry.annotations.InjectPage;
import org.apache.tapestry.annotations.Persist;
import org.apache.tapestry.bean.EvenOdd;
import org.apache.tapestry.services.DataSqueezer;
import org.apache.tapestry.valid.ValidationDelegate;

public abstract class Home extends WBTSecuredBasePage implements IExternalPage {

	@Asset("/images/add.gif")
	public abstract IAsset getAddImage();
	@Asset("/images/rootHome.gif")
	public abstract IAsset getRootHomeImage();	
	@Asset("/images/edit.gif")
	public abstract IAsset getEditImage();	
	@Asset("/images/lightning.gif")
	public abstract IAsset getConnectedImage();	
	@Asset("/images/smallsubject.gif")
	public abstract IAsset getUserImage();	
	@Asset("/images/emailEdit.gif")
	public abstract IAsset getEmailEditImage();
	@Asset("/images/module.gif")
	public abstract IAsset getModuleImage();
	@InjectObject("service:tapestry.data.DataSqueezer")
	public abstract DataSqueezer getDataSqueezer();
	@Bean
	public abstract EvenOdd getEvenOdd();
	@Bean
	public abstract ValidationDelegate getDefaultDelegate();
	/**
	 * Kept in the session so the header editor stays open across requests; in this class only
	 * cancelHeaderSubmit sets it back to false.
	 */
	@Persist(value = "session:page")
	public abstract boolean getEditHeader();
	public abstract void setEditHeader(boolean e);
	public abstract Module getModule();
	public abstract void setModule(Module m);	
	@InjectPage("ModuleAdmin")
	public abstract ModuleAdmin getModuleAdminPage();
	@InjectPage("UserAdmin")
	public abstract UserAdmin getUserAdminPage();
	@InjectPage("View")
	public abstract View getViewPage();
	@InjectPage("SkipFinishedChapters")
	public abstract SkipFinishedChapters getSkipFinishedChaptersPage();
	@InjectSpring("mediaService")
	public abstract IMediaService getMediaService();
	@InjectSpring("navigationService")
	public abstract INavigationService getNavigationService();	
	@InjectObject("service:tapestry.globals.ServletContext")
	public abstract ServletContext getServletContext();
	/**
	 * Holds the header HTML stored by setHomeHeader during the rewind; saveHeaderSubmit does
	 * nothing while it is null.
	 */
	public abstract String getCurrentEditedContent();
	public abstract void setCurrentEditedContent(String content);	
	
	/**
	 * Any parameters are ignored; an external link always shows the plain module list.
	 */
	public void activateExternalPage(Object[] params, IRequestCycle cycle) {

		cycle.activate(this);
	}
	
	/**
	 * Roles are tested in order, so a user who is both CM staff and content creator gets every
	 * module, retired ones included. Content creators get only modules whose retired flag is
	 * false. Everyone else gets their active modules plus the unrestricted ones.
	 */
	public List<Module> getModules(){
		
		//Clear the session on the Home page.
		this.getGenericService().clearSession();
		
		List<Module> modules = null;
		
		if (this.isCmStaff())
			modules = this.getGenericService().getAll(Module.class);
		else if (this.isContentCreator())
			modules = this.getGenericService().find(SimpleSearch.simpleObjectSearch(Module.class, "retired", false));
		else {
			///the user's active Modules plus all unrestricted Modules.
			modules = this.getGenericService().find(new ActiveModuleQueryFactory(this.getWbtVisit().getUser()));
			// The list returned by find must accept addAll. The first query leaves out
			// unrestricted modules, so no module is listed twice.
			modules.addAll(this.getGenericService().find(new UnrestrictedModuleQueryFactory()));
		}
		
		// Sorts in place by the natural order of Module.
		Collections.sort(modules);
		
		return modules;
	}
	
	/**
	 * A null id makes ModuleAdmin show its persisted new, unsaved module.
	 */
	public void addModule(IRequestCycle cycle){
		
		this.getModuleAdminPage().activate(cycle,null);
	}
	
	/**
	 * The first listener parameter must be a Long module id; otherwise no page is activated.
	 */
	public void viewModule(IRequestCycle cycle){
	
		Object[] paramters = cycle.getListenerParameters();
		if (paramters.length > 0 && paramters[0] instanceof Long) {
			
			// if you are a courseware developer, activate the ModuleAdmin page.
			if (this.isDeltaUser()){
				this.getModuleAdminPage().activate(cycle, (Long)paramters[0]); 
			} else{ // Otherwise activate the page for the first Navigation object of this module.
				Module module = this.getGenericService().getById(Module.class, (Long)paramters[0]);
				// If the module has no starting navigation, no page is activated.
				Navigation first = this.getGenericService().findUnique(new StartingNavigationQueryFactory(module, true, false, false));
				
				if (first != null) {
					// The navigation type's enum name is used as the page name, so every type must
					// have a page of that name implementing WBTEditableNavigatablePage.
					if (module.isSkipFinishedChapters())
						this.getSkipFinishedChaptersPage().activate(cycle, module.getId());
					else
						((WBTEditableNavigatablePage)cycle.getPage(first.getType().name())).activate(cycle,first.getId(), null);
				}
			}
		}
	}
	
	public void editHeaderSubmit(IRequestCycle cycle){
		
		this.setEditHeader(true);
	}
	
	/**
	 * The edit flag stays on after saving, so the editor remains open.
	 */
	public void saveHeaderSubmit(IRequestCycle cycle){
		
		if (this.getCurrentEditedContent() != null){
			
			HomeConfig config = this.getHomeConfig();
			
			if (config.getHeader() != null) {

				// The old blob's media and navigation references are emptied and it is unlinked
				// from the config before it is deleted, so nothing still points at the removed
				// blob.
				BlobFile oldBlob = config.getHeader();
				oldBlob.getReferencedMedia().clear();
				oldBlob.getReferencedNavigation().clear();
				config.setHeader(null);
				this.getGenericService().delete(oldBlob);
			}
			// A new blob is built from the submitted HTML, with the page's DataSqueezer handed to
			// the content service, and is saved through the config.
			config.setHeader(this.getContentService().parseHTMLBlobFile(this.getCurrentEditedContent(), null, false, false, this.getDataSqueezer()));
			this.getGenericService().saveOrUpdate(config);
		}
	}

	public void cancelHeaderSubmit(IRequestCycle cycle){
		
		// Clearing the session drops unsaved changes to loaded objects, and dropping the cached
		// config makes the next rewind load it again.
		this.getGenericService().clearSession();
		this.config = null;
		this.setEditHeader(false);
	}
	
	/**
	 * Cache filled only while a form rewinds; outside a rewind getHomeConfig sets it back to null.
	 */
	HomeConfig config = null;
	//Since there is only ever going to be one Config object. we will make sure we
	//get it and don't create and save another one if it already exists.
	private HomeConfig getHomeConfig(){
		
		// While rewinding, the first call loads the config or creates one, and later calls return
		// that same instance. Example: with no HomeConfig rows, a new config is cached, the header
		// is set on it, and saveOrUpdate stores it.
		if (this.getRequestCycle().isRewinding()){
			if (this.config == null){
				List<HomeConfig> configList = this.getGenericService().getAll(HomeConfig.class);
				// Only the first config is used if several exist.
				if (configList.size() > 0)
					this.config = configList.get(0);
				else{
					this.config = new HomeConfig();
				}
			}
		} else{
			this.config = null;
			// Outside a rewind, each call queries again. When no row exists, a new unsaved config
			// with no header is returned.
			List<HomeConfig> configList = this.getGenericService().getAll(HomeConfig.class);
			if (configList.size() > 0)
				return configList.get(0);
			else{
				return new HomeConfig();
			}
		}
		return config;
	}
	
	/**
	 * Form setter: it only stores the text, and saving is left to saveHeaderSubmit.
	 */
	public void setHomeHeader(String header) {
		this.setCurrentEditedContent(header);
	}
	
	public String getHomeHeader(){
		
		return this.blobFileToString(this.getHomeConfig().getHeader());
	}
	
	/**
	 * A new factory is made on each call and reads the short version for "WBT" through the servlet
	 * context.
	 */
	public String getApplicationVersion(){
		
		return (new ManifestVersionNumberFactory("WBT")).getShortApplicationVersion(this.getServletContext());
	}
}
