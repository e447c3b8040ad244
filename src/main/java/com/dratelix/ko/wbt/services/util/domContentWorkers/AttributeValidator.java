package com.dratelix.ko.wbt.services.util.domContentWorkers;

import org.w3c.dom.Node;

/**
 * The AttributeValidator is used to process the Node attribute to determine if it is a valid node value and if the
 * value needs to be replaced per the attributes processing. This functionality also handles replacing the Node
 * attribute.
 */
public interface AttributeValidator {

	/**
	 * Implementations may rewrite attr in place; each defines what the returned boolean means.
	 */
	public boolean processAttribute(Node attr);

}
