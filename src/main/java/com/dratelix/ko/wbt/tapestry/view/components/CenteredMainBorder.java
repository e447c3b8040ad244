/*
 * A page border that takes an optional onload string and a title that defaults to the literal text
 * WBT when the container binds none.
 */
package com.dratelix.ko.wbt.tapestry.view.components;

import org.apache.tapestry.BaseComponent;
import org.apache.tapestry.annotations.Parameter;

public abstract class CenteredMainBorder extends BaseComponent{
    
    @Parameter(required = false)
    public abstract String getOnload();
    public abstract void setOnload(String onload);
    
    @Parameter(required = false, defaultValue = "'WBT'")
    public abstract String getTitle();
    public abstract void setTitle(String title);

}
