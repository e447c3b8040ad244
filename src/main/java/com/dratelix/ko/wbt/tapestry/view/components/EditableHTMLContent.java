/*
 * Shows an HTML value and offers edit, cancel, save and save-and-continue actions that switch the
 * bound editing flag. The container supplies the value, the flags and the listeners. Each submit
 * method that calls back does so through the injected ListenerInvoker, so the container's code
 * runs with this component as the source. Setting editing writes back through its binding, which
 * is how the container learns the new mode.
 */
package com.dratelix.ko.wbt.tapestry.view.components;

import org.apache.tapestry.BaseComponent;
import org.apache.tapestry.IActionListener;
import org.apache.tapestry.IAsset;
import org.apache.tapestry.IRequestCycle;
import org.apache.tapestry.annotations.Asset;
import org.apache.tapestry.annotations.InjectObject;
import org.apache.tapestry.annotations.Parameter;
import org.apache.tapestry.listener.ListenerInvoker;

public abstract class EditableHTMLContent extends BaseComponent{

	@Asset("/images/edit.gif")
	public abstract IAsset getEditImage();

	@Parameter(required = true)
	public abstract String getValue();
	public abstract void setValue(String value);
	
	@Parameter(required = false, defaultValue = "15")
	public abstract String getRows();
	public abstract void setRows(String rows);
	
	@Parameter(required = false, defaultValue = "80")
	public abstract String getCols();
	public abstract void setCols(String cols);
	
	/**
	 * The default is a quoted OGNL literal, so the template gets the JavaScript array text itself.
	 */
	@Parameter(required = false, defaultValue = "'new Array([\"\",\"None\"])'")
	public abstract String getRolloverJSArray();
	public abstract void setRolloverJSArray(String rolloverJSArray);
	
	@Parameter(required = true)
	public abstract boolean isEditable();
	public abstract void setEditable(boolean editable);
	
	@Parameter(required = true)
	public abstract boolean isEditing();
	public abstract void setEditing(boolean editing);
	
	@Parameter(required = true)
	public abstract IActionListener getSaveListener();
	
	/**
	 * Optional; editSubmit skips the call while it is null.
	 */
	@Parameter(required = false, defaultValue = "null")
	public abstract IActionListener getEditListener();
	
    @Parameter(required = false, defaultValue = "'editTool'")
	public abstract String getEditToolClass();
	public abstract void setEditToolClass(String editToolClass);
	
	@Parameter(required = false, defaultValue = "null")
	public abstract Object getParameters();
	public abstract void setParameters(Object parameters);
		
	@InjectObject("infrastructure:listenerInvoker")
	public abstract ListenerInvoker getListenerInvoker();
	
	
	public void editSubmit(IRequestCycle cycle){
		if(getEditListener() != null){
			getListenerInvoker().invokeListener(getEditListener(), this, cycle);
		}
		// Editing turns on only after the optional listener returns, so that listener still sees
		// the old flag.
		setEditing(true);
	}
	
	public void cancelSubmit(IRequestCycle cycle){
		setEditing(false);
	}
	
	public void saveSubmit(IRequestCycle cycle){
		getListenerInvoker().invokeListener(getSaveListener(), this, cycle);
		setEditing(false);
	}
	/**
	 * Makes the same save call as saveSubmit but leaves editing unchanged, so the editor stays
	 * open.
	 */
	public void saveAndContinueSubmit(IRequestCycle cycle){
		getListenerInvoker().invokeListener(getSaveListener(), this, cycle);
	}

}
