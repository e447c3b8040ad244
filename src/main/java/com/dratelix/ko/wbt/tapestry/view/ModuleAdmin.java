/*
 * Tapestry page for administering one module. From here a user creates and saves it, releases,
 * retires or inactivates it, adds content or test main pages, and jumps to its pages. The moduleId
 * property chooses the module: null means the session-persisted newModule, otherwise getModule
 * loads it by id. During a form rewind, getModule keeps one editable copy per id in the editing
 * ASO, so form bindings and listeners change the same object. Listeners that save call validate
 * first. validate records messages on the default delegate and passes only when it holds no
 * errors.
 */
package com.dratelix.ko.wbt.tapestry.view;

import com.javaforge.tapestry.spring.annotations.InjectSpring;
import com.dratelix.ko.wbt.domain.Content;
import com.dratelix.ko.wbt.domain.Module;
import com.dratelix.ko.wbt.domain.Navigation;
import com.dratelix.ko.wbt.domain.TestData;
import com.dratelix.ko.wbt.domain.types.ModuleNumbering;
import com.dratelix.ko.wbt.domain.types.NavigationType;
import com.dratelix.ko.wbt.services.INavigationService;
import com.dratelix.ko.wbt.services.search.DuplicationCheckCriteria;
import com.dratelix.ko.wbt.tapestry.aso.TestASO;
import com.dratelix.ko.wbt.tapestry.model.NamedEnumPropertySelectionModel;

import java.util.List;

import org.apache.tapestry.IAsset;
import org.apache.tapestry.IExternalPage;
import org.apache.tapestry.IRequestCycle;
import org.apache.tapestry.annotations.Asset;
import org.apache.tapestry.annotations.Bean;
import org.apache.tapestry.annotations.InitialValue;
import org.apache.tapestry.annotations.InjectPage;
import org.apache.tapestry.annotations.InjectState;
import org.apache.tapestry.annotations.Persist;
import org.apache.tapestry.form.IFormComponent;
import org.apache.tapestry.form.IPropertySelectionModel;
import org.apache.tapestry.valid.ValidationDelegate;

public abstract class ModuleAdmin extends WBTSecuredBasePage implements IExternalPage {
	
	public static final String ExternalName = "ModuleAdmin";

	@Asset("/images/undo.gif")
	public abstract IAsset getBackImage();
	@Asset("/images/add.gif")
	public abstract IAsset getAddImage();
	@Asset("/images/close.gif")
	public abstract IAsset getOffImage();
	@Asset("/images/checked.gif")
	public abstract IAsset getOnImage();
	@Asset("/images/thumbcontent.gif")
	public abstract IAsset getContentThumbImage();
	@Asset("/images/thumbtest.gif")
	public abstract IAsset getTestThumbImage();
	@Asset("/images/thumbdeletedcontent.gif")
	public abstract IAsset getDeletedContentThumbImage();
	@Asset("/images/thumbdeletedtest.gif")
	public abstract IAsset getDeletedTestThumbImage();
	@Asset("/images/thumbeditedcontent.gif")
	public abstract IAsset getEditedContentThumbImage();
	@Asset("/images/thumbeditedtest.gif")
	public abstract IAsset getEditedTestThumbImage();
	@InjectSpring("navigationService")
	public abstract INavigationService getNavigationService();
	@Bean
	public abstract ValidationDelegate getDefaultDelegate();
	@InjectPage("View")
	public abstract View getViewPage();
	@InjectPage("Test")
	public abstract Test getTestPage();
	@InjectPage("EditTest")
	public abstract EditTest getEditTestPage();
	@InjectPage("Home")
	public abstract Home getHomePage();
	@InjectPage("ViewAll")
	public abstract ViewAll getViewAllPage();
	public abstract void setNavigation(Navigation n);
	public abstract Navigation getNavigation();
	public abstract List<com.dratelix.ko.wbt.domain.Navigation> getNavigationChain();
	public abstract void setNavigationChain(List<Navigation> chain);
	public abstract void setModuleId(Long moduleId);
	public abstract Long getModuleId();
	@InjectState("testaso")
	public abstract TestASO getTestASO();
	/**
	 * Used while moduleId is null; it persists in the session so a half-filled new module survives
	 * requests until saveSubmit swaps in a fresh one.
	 */
	@Persist
	@InitialValue("new com.dratelix.ko.wbt.domain.Module()")
	public abstract Module getNewModule();
	public abstract void setNewModule(Module module);
	
	public Module getModule(){
		
		Module currentModule = null;
		
		if (this.getModuleId() == null){
			currentModule = this.getNewModule();
		} else{
			
			// During a rewind the first call for an id loads the module and registers it in the
			// ASO, and later calls return that copy. Example: id 5 not yet held, so it is loaded
			// and stored, and a second call in the same rewind gets the stored object.
			if (this.getRequestCycle().isRewinding()){
				if (this.getEditingASO().has(this.getModuleId()) == false){
					currentModule = this.getGenericService().getById(Module.class, this.getModuleId());
					this.getEditingASO().putEditable(currentModule, this.getModuleId());
				}
				else
					currentModule = (Module) this.getEditingASO().getEditable(this.getModuleId());
			} else{
				// On render a fresh copy is loaded and any held editable copy is removed, so edits
				// from an abandoned form are not reused on the next submit.
				currentModule = this.getGenericService().getById(Module.class, this.getModuleId());
				this.getEditingASO().removeEditable(this.getModuleId());
			}
		}
		return currentModule;
	}
	
	public void activateExternalPage(Object[] parameters, IRequestCycle cycle){
		
		// A missing or non-Long first parameter sends the user to Home.
		if (parameters != null && parameters.length > 0 && parameters[0] instanceof Long)
			this.activate(cycle, (Long)parameters[0]);
		else
			//parameters not available to activate a module. return to Home.
			cycle.activate(this.getHomePage());
	}
	
	public void activate(IRequestCycle cycle, Long moduleId){
		
		// The id is set before activation so rendering shows this module; null shows the
		// new-module form.
		this.setModuleId(moduleId);
		cycle.activate(this);
	}
	
	public void releaseModule(IRequestCycle cycle){
		
		// An already active module is released without validation; otherwise validation must pass
		// first.
		if (this.getModule().isActive() || this.validate()){
			this.getNavigationService().saveRelease(this.getModuleId());
		}
	}
	
	/**
	 * Toggles retired either way and always clears active. During a rewind every getModule() call
	 * returns the same editable instance, so the toggle, the deactivation and the save act on one
	 * object.
	 */
	public void retireModule(IRequestCycle cycle){
		
		if (this.validate()){
			this.getModule().setRetired(!this.getModule().isRetired());
			//retiring a module should also make sure it is not activated.
			this.getModule().setActive(false);
			this.getGenericService().saveOrUpdate(this.getModule());
		}
	}
	
	public void firstPageLink(IRequestCycle cycle, Long moduleId){
		
		this.setModuleId(moduleId);
		// The first module page opens in the Test page for a test and in View otherwise. With an
		// empty chain no page is activated.
		List<Navigation> mainChain = this.getNavigationService().getMainDeltaNavigationChain(this.getModule(), false);
		
		Navigation first = null;
		if (mainChain.size() > 0)
			first = mainChain.get(0);
		
		if (first != null){
			
			if (first.isTest()){
				////Activate the test using the Test page.
				this.getTestPage().activate(cycle, first.getId(),null);
			} else{
				////Activate the View page.
				this.getViewPage().activate(cycle, first.getId(), null);
			}
		}
		
	}
	
	public void addContentLink(IRequestCycle cycle, Long moduleId){
		
		this.setModuleId(moduleId);
		Navigation navigation = new Navigation();

		// The new navigation is a main View page whose delta content starts as an empty Content.
		// After saving, View opens it in edit mode.
		navigation.getNullSafeContent().setDeltaValue(new Content());
		navigation.setMainNavigation(true);
		navigation.setType(NavigationType.View);
		// Both sides of the module link are set before saving. Saving first gives the navigation
		// the id the edit page is activated with. The module side is set first: each getModule()
		// loads through the service, whose commit would flush a module already holding a
		// navigation without its module.
		navigation.setModule(this.getModule());
		this.getModule().getMainPages().add(navigation);
		this.getGenericService().saveOrUpdate(navigation);
		// Edit mode is set on View before activation so the new page opens in its editor.
		View view = this.getViewPage();
		view.setEditContent(true);
		view.activate(cycle, navigation.getId(), null);
	}
	
	public void addTestLink(IRequestCycle cycle, Long moduleId){
		
		this.setModuleId(moduleId);
		Navigation navigation = new Navigation();
		// Same steps as addContentLink, but with empty TestData as the delta content, the Test
		// type, and EditTest opened instead of View.
		navigation.getNullSafeContent().setDeltaValue(new TestData());
		navigation.setMainNavigation(true);
		navigation.setType(NavigationType.Test);
		navigation.setModule(this.getModule());
		this.getModule().getMainPages().add(navigation);
		this.getGenericService().saveOrUpdate(navigation);
		this.getEditTestPage().activate(cycle, navigation.getId(), null);
	}
	
	/**
	 * Example: an empty name records the "must have a name" message and skips the duplicate check.
	 * A 4001-character description fails, while 4000 passes. Errors already recorded on the
	 * delegate in this request also make the result false.
	 */
	public boolean validate(){
		
		if (this.getModule().getNullSafeName().getDeltaValue() == null || this.getModule().getNullSafeName().getDeltaValue().length() == 0)
			this.getDefaultDelegate().record((IFormComponent)this.getComponent("moduleNameEdit"), "Module must have a name to be saved.");
		else{
			// Looks up other modules with the same name value, passing the current module id along
			// with it.
			List<Module> testModule = this.getGenericService().find(new DuplicationCheckCriteria(Module.class, "name.value", this.getModule().getNullSafeName().getDeltaValue(),this.getModuleId()));
			if (testModule != null && testModule.size() > 0){
				this.getDefaultDelegate().record((IFormComponent)this.getComponent("moduleNameEdit"), "Module Name already exists, please rename.");
			}
		}
		
		if (this.getModule().getNullSafeDescription().getDeltaValue() != null && this.getModule().getNullSafeDescription().getDeltaValue().length() > 4000)
			this.getDefaultDelegate().record((IFormComponent)this.getComponent("moduleDescriptionEdit"), "Module Description must be less than 4000 characters long.");
		
		return !this.getDefaultDelegate().getHasErrors();
	}
	
	public void saveSubmit(IRequestCycle cycle){
		
		if (this.validate()){
			// After saving, the page is activated with the saved module's id, so it goes on
			// editing that module instead of the new-module form.
			Module saveMe = this.getModule();
			this.getGenericService().saveOrUpdate(saveMe);
			// The next "add module" starts from a fresh module, not the one just saved.
			this.setNewModule(new Module());
			this.activate(cycle, saveMe.getId());
		}
	}
	
	public void cancelSubmit(IRequestCycle cycle){
		
		// Leaves without saving; an editable copy held in the ASO is dropped the next time
		// getModule renders this id.
		cycle.activate(this.getHomePage());
	}
	
	/**
	 * Returns only the Main Pages of the Module inorder of appearance.
	 */
	public List<Navigation> getInOrderMainPages(){
		
		// Goes through getModule(), so during a rewind it reflects the edited copy.
		return this.getNavigationService().getMainDeltaNavigationChain(this.getModule(), true);
	}
	
	/**
	 * Returns a list of lists that contain the chain of Linked Page objects referred to by inOrderMainPages.
	 */
	public List<List<Navigation>> getLinkedPages(){
		
		return this.getNavigationService().getLinkedChains(this.getModule(), true, true);
	}
	
	/**
	 * The two links differ only in the flag passed to ViewAll; the id comes from the link, not
	 * from this page's property.
	 */
	public void allContent(IRequestCycle cycle, Long moduleId){
		
		this.getViewAllPage().activate(cycle, moduleId, false);
	}
	
	public void allDeltaContent(IRequestCycle cycle, Long moduleId){
		
		this.getViewAllPage().activate(cycle, moduleId, true);
	}
	
	/**
	 * Only clears active; the retired flag is left unchanged.
	 */
	public void inactivateModule(IRequestCycle cycle){
		
		if (this.validate()){
			this.getModule().setActive(false);
			this.getGenericService().saveOrUpdate(this.getModule());
		}
	}
	
	/**
	 * One shared, static selection model built from the ModuleNumbering enum serves every instance
	 * of this page.
	 */
	private static IPropertySelectionModel pageNumberingPSModel = new NamedEnumPropertySelectionModel<ModuleNumbering>(ModuleNumbering.class);
	
	public static IPropertySelectionModel getPageNumberingPSModel(){
	
		return pageNumberingPSModel;
	}	
}
