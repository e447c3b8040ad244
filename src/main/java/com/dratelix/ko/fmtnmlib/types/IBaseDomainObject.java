package com.dratelix.ko.fmtnmlib.types;

import java.io.Serializable;

/**
 * Base interface for all top level domain objects.
 */
public interface IBaseDomainObject extends Serializable {

	Long getId();

	void setId(Long id);
	
}
