package com.dratelix.ko.wbt.services.util.domContentWorkers;

import org.w3c.dom.Node;

/**
 * The NullAttributeValidator is a null case object for the AttributeValidator interface. Is used when there is no
 * validator defined for a given attribute.
 */
public class NullAttributeValidator implements AttributeValidator {

	/**
	 * True only for a null node; any actual node returns false.
	 */
	public boolean processAttribute(Node attr) {
		if (attr == null) {
			return true;
		}
		return false;
	}
}
