/*
 * A page border that links five stylesheets as context assets and takes an optional onload string
 * and a title defaulting to WBT.
 */
package com.dratelix.ko.wbt.tapestry.view.components;

import org.apache.tapestry.BaseComponent;
import org.apache.tapestry.IAsset;
import org.apache.tapestry.annotations.Asset;
import org.apache.tapestry.annotations.Parameter;

public abstract class MainBorder extends BaseComponent{
    @Asset("/css/wbt.css")
    public abstract IAsset getWbtCSS();
	@Asset("/css/tinyMCE.css")
	public abstract IAsset getTinyMCECSS();
	@Asset("/css/errorreporter.css")
	public abstract IAsset getErrorReporterCSS();
	@Asset("/css/evaluation.css")
	public abstract IAsset getEvalCSS();
	@Asset("/css/autocomplete.css")
	public abstract IAsset getAutocompleteCSS();
    
    @Parameter(required = false)
    public abstract String getOnload();
    public abstract void setOnload(String onload);
    
    /**
     * The single quotes make the default an OGNL string literal rather than a property expression.
     */
    @Parameter(required = false, defaultValue = "'WBT'")
    public abstract String getTitle();
    public abstract void setTitle(String title);

}
