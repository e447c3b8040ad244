package com.dratelix.ko.fmtnmlib.tapestry.form;

import com.dratelix.ko.fmtnmlib.tools.defensive.Defensive;

import org.apache.tapestry.form.IPropertySelectionModel;

/**
 * Provides a Property Selection Model which has an affixed addition to it's
 * options. The addition can be used to provide a label and return value.
 * 
 */
public class ValueAffixPropertySelectionModel implements IPropertySelectionModel {

	/**
	 * Adds one option to the wrapped model's options, either first or last.
	 */
	private final String label;
	private final Object labelIdentifier;
	private final Object returnValue;
	private final IPropertySelectionModel model;
	
	private final int labelIndex;
	private final int labelOffset;
	
	/**
	 * 
	 * @param label The label to show as the default when option to be added.
	 * @param labelIdentifier The identifier for the option.  This is what shows up within the HTML form.
	 * @param returnValue The value which should be used should it be the selected option.
	 * @param labelAtEnd 	Should the label be added at the end of the option list.
	 * 						True for adding at end, false for adding to the front of option list.
	 * @param model The wrapped model supplying the remaining options.
	 */
	public ValueAffixPropertySelectionModel(String label, Object labelIdentifier, Object returnValue, boolean labelAtEnd, IPropertySelectionModel model) {
		
		Defensive.notNull(model, "Property Selection Model");
		
		this.label = label;
		this.labelIdentifier = labelIdentifier;
		this.model = model;
		this.returnValue = returnValue;
		// Fixed when the object is built. If the wrapped model later changes its count, the added
		// option stays at the old position.
		this.labelIndex = labelAtEnd ? model.getOptionCount() : 0;
		// Shift from this model's indexes to the wrapped model's. For 3 wrapped options added at
		// the front: labelIndex 0, offset 1, so index 2 reads wrapped index 1. Added at the end:
		// labelIndex 3, offset 0.
		this.labelOffset = labelAtEnd ? 0 : 1;
	}

	/**
	 * Used when the returnValue is null; the label is added at the front of
	 * the options.
	 * @param label The label of the added option.
	 * @param labelIdentifier The identifier for the added option.
	 * @param model The wrapped model supplying the remaining options.
	 */
	public ValueAffixPropertySelectionModel(String label, Object labelIdentifier, IPropertySelectionModel model)
	{
		this(label, labelIdentifier, null, false, model);
	}
	
	/**
	 * Used when the labelIdentifier and returnValue are null and a label is 
	 * required at the front of the options.
	 * @param label The label of the added option.
	 * @param model The wrapped model supplying the remaining options.
	 */
	public ValueAffixPropertySelectionModel(String label, IPropertySelectionModel model)
	{
		this(label, null, model);
	}
	
	public String getLabel(int index) {
		return index == labelIndex ? this.label : model.getLabel(index - labelOffset);
	}

	public Object getOption(int index) {
		return index == labelIndex ? this.returnValue :  model.getOption(index - labelOffset);
	}

	public int getOptionCount() {
		// The wrapped options plus the single added one.
		return model.getOptionCount() + 1;
	}

	public String getValue(int index) {
		return index == labelIndex ? this.getNullSafeOptionIdentifier() : model.getValue(index - labelOffset);
	}

	public boolean isDisabled(int index) {
		// The added option is never disabled.
		return index == labelIndex ? false : model.isDisabled(index - labelOffset);
	}

	public Object translateValue(String value) {
		// A submitted value equal to the identifier's string form yields returnValue. Every other
		// value goes to the wrapped model.
		return this.getNullSafeOptionIdentifier().equals(value) ?
				this.returnValue :
				model.translateValue(value);
	}

	private String getNullSafeOptionIdentifier()
	{
		// A null identifier is written as an empty value, so a submitted empty value translates to
		// returnValue.
		if(this.labelIdentifier == null)
			return "";
		return this.labelIdentifier.toString();
	}
	
}
