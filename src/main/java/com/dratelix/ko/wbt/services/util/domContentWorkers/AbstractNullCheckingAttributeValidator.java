package com.dratelix.ko.wbt.services.util.domContentWorkers;

import org.w3c.dom.Node;

/**
 * AbstractNullCheckingAttributeValidator provides helper functions for an AttributeValidator implmentation. Also
 * provides null pointer checking and stores the current Node attribute being processed locally.
 */
public abstract class AbstractNullCheckingAttributeValidator implements AttributeValidator {

	// NOTE: This variable is set by the processAttribute method.
	private Node attribute;

	/**
	 * Master method used to process a Node attribute. This method does not modify the attribute, instead it is left up
	 * to the implementation of processAttributeValue method.
	 * 
	 * @param attr : The Node attribute to be processed.
	 * @return boolean : True if the attribute needs to be replaced by the new value, false otherwise
	 */
	public boolean processAttribute(final Node attr) {
		// A null node or null node value returns false without calling processAttributeValue or
		// replacing the stored attribute.
		if ((attr != null) && (attr.getNodeValue() != null)) {
			// Stored before processing so setNodeValue, called from processAttributeValue, writes
			// to this node.
			this.attribute = attr;
			return this.processAttributeValue(attr.getNodeValue());
		}
		return false;
	}

	/**
	 * Used to modify the current Node attribute value.
	 * 
	 * @param value : Value to set the attribute node too.
	 */
	protected void setNodeValue(final String value) {
		// Needs a prior processAttribute call with a usable node; before that, attribute is null
		// and this throws NullPointerException.
		this.attribute.setNodeValue(value);
	}

	/**
	 * Method where the Node value is passed in to be processed. This value is then modified by the method and the
	 * return boolean allows the functionality to determine if the processed value is actually an updated value.
	 * Implementation of this method is left up to the extending class.
	 * 
	 * @param attrValue : The value from the Node attribute to be processed.
	 * @return boolean : True if the Node attribute needs to be updated, false if no updated is needed.
	 */
	protected abstract boolean processAttributeValue(String attrValue);
}
