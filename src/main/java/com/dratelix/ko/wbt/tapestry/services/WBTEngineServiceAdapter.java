package com.dratelix.ko.wbt.tapestry.services;

import com.dratelix.ko.fmtnmlib.tapestry.services.GenericEngineServiceAdapter;
import com.dratelix.ko.wbt.tapestry.aso.Visit;

public abstract class WBTEngineServiceAdapter extends GenericEngineServiceAdapter
{

	/**
	 * @return the WBT visit from the application state manager
	 */
	protected Visit getWbtVisit()
	{
		return (Visit) getApplicationStateManager().get("visit");
	}

    /**
     * Not used in this implemenentation.  WBT uses <code>getWbtVisit</code>
     */
	@Deprecated
	public com.dratelix.ko.fmtnmlib.tapestry.aso.Visit getVisit() 
	{
	    throw new RuntimeException(getName() + " attempted to retriver improper visit.");
	}
}
