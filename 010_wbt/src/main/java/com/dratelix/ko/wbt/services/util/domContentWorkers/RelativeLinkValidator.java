package com.dratelix.ko.wbt.services.util.domContentWorkers;

/**
 * The RelativeLinkValidator is used to ensure that the passed in Node attribute is scoped locally.
 */
public class RelativeLinkValidator extends AbstractNullCheckingAttributeValidator {

	@Override
	protected boolean processAttributeValue(String attrValue) {
		int scheme = attrValue.indexOf(":");
		return scheme == -1;
	}

}
