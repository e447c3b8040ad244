/*
 * Abstract base for decorating a selection model: every method forwards to the wrapped model kept
 * in a protected field, so a subclass overrides only the calls it changes.
 */
package com.dratelix.ko.fmtnmlib.tapestry.form;

import com.dratelix.ko.fmtnmlib.tools.defensive.Defensive;

import org.apache.tapestry.form.IPropertySelectionModel;

public abstract class WrappedPropertySelectionModelAdapter implements
		IPropertySelectionModel {

	protected final IPropertySelectionModel model;
	
	public WrappedPropertySelectionModelAdapter(IPropertySelectionModel model)
	{
		
		// The model is passed to Defensive.notNull before it is stored, since every forwarding
		// method dereferences it.
		Defensive.notNull(model, "model");
		
		this.model = model;
	}
	
	public String getLabel(int index) {
		return model.getLabel(index);
	}

	public Object getOption(int index) {
		return model.getOption(index);
	}

	public int getOptionCount() {
		return model.getOptionCount();
	}

	public String getValue(int index) {
		return model.getValue(index);
	}

	public boolean isDisabled(int index) {
		return model.isDisabled(index);
	}

	public Object translateValue(String value) {
		return model.translateValue(value);
	}

}
