/*
 * Declares the inputs of an error display: a required ValidationDelegate, a title defaulting to
 * Error, an exclamation image, and a writable error property of type IRender for the template to
 * fill.
 */
package com.dratelix.ko.wbt.tapestry.view.components;

import org.apache.tapestry.BaseComponent;
import org.apache.tapestry.IAsset;
import org.apache.tapestry.IRender;
import org.apache.tapestry.annotations.Asset;
import org.apache.tapestry.annotations.Parameter;
import org.apache.tapestry.valid.ValidationDelegate;

public abstract class ErrorReporter extends BaseComponent{

	@Asset("/images/exclamation.gif")
	public abstract IAsset getErrorImage();
	
	@Parameter(required = false, defaultValue = "literal:Error")
	public abstract String getTitle();
	
	@Parameter(required = true)
	public abstract ValidationDelegate getDelegate();
	
	public abstract IRender getError();
	public abstract void setError(IRender error);
}
