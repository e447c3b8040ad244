package com.dratelix.ko.wbt.services.util.domContentWorkers;

/**
 * The RelativeLinkValidator is used to ensure that the passed in Node attribute is scoped locally.
 */
public class RelativeLinkValidator extends AbstractNullCheckingAttributeValidator {

	@Override
	protected boolean processAttributeValue(String attrValue) {
		// A link with a scheme, or a scheme-relative one ("//host/..."), points to another site.
		int scheme = attrValue.indexOf(":");
		return scheme == -1 && !attrValue.startsWith("//");
	}

}
