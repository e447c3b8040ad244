package com.dratelix.ko.fmtnmlib.tapestry.aso;

import java.io.Serializable;

/**
 * The application state object stored under "visit", as read by
 * {@link com.dratelix.ko.fmtnmlib.tapestry.services.GenericEngineServiceAdapter#getVisit()}.
 * An application whose visit is of another type overrides that method.
 */
public class Visit implements Serializable {

	private static final long serialVersionUID = 4153405129442893171L;

}
