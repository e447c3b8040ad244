/*
 * Page shown for a module that holds only a module id. activate stores the id and shows the page,
 * and getModule loads the module by that id on every call, returning null when no id is set.
 */
package com.dratelix.ko.wbt.tapestry.view;

import com.dratelix.ko.wbt.domain.Module;

import org.apache.tapestry.IAsset;
import org.apache.tapestry.IRequestCycle;
import org.apache.tapestry.annotations.Asset;
import org.apache.tapestry.annotations.InjectPage;

public abstract class ModuleFinish extends WBTSecuredBasePage {

	@InjectPage("Home")
	public abstract Home getHomePage();
	@Asset("/images/home.gif")
	public abstract IAsset getHomeImage();
	
	public abstract Long getModuleId();
	public abstract void setModuleId(Long moduleId);
	
	public Module getModule(){
		
		if (this.getModuleId() != null)
			return this.getGenericService().getById(Module.class, this.getModuleId());
		else
			return null;
	}
	
	public void activate(IRequestCycle cycle, Long moduleId){
		
		this.setModuleId(moduleId);
		cycle.activate(this);
	}
}
