/*
 * Exposes two context assets, a waiting image and a rollover script, to this popup component's
 * template.
 */
package com.dratelix.ko.wbt.tapestry.view.components;

import org.apache.tapestry.BaseComponent;
import org.apache.tapestry.IAsset;
import org.apache.tapestry.annotations.Asset;

public abstract class AjaxPopup extends BaseComponent {
    @Asset("/images/ajaxWaiting.gif")
    public abstract IAsset getAjaxWaitingImage();

    @Asset("/script/rollover.script")
    public abstract IAsset getRolloverScript();
}
