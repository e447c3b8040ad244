package com.dratelix.ko.wbt.services.util.domContentWorkers;

import com.dratelix.ko.wbt.domain.Navigation;
import com.dratelix.ko.wbt.services.util.WBTDOMContentParser;
import com.dratelix.ko.wbt.tapestry.encoders.ContentServiceEncoder;

/**
 * The AnchorValidator is used by {@link AttributeValidationVisitor} to ensure that the document anchors are still
 * linked properly. The methods do not modify any local variables. They always return a boolean representing if a node
 * attribute needs to be updated or not.
 */
public class AnchorValidator extends AbstractNullCheckingAttributeValidator {

	private WBTDOMContentParser domParser;

	/**
	 * Initializes the validator with the DOMParser object to use for the processing.
	 * 
	 * @param parser : WBTDOMContentParser object representing the parser currently being processed.
	 */
	public AnchorValidator(WBTDOMContentParser parser) {
		this.domParser = parser;
	}

	@Override
	protected boolean processAttributeValue(String attrValue) {
		boolean value = false;
		int poundSign = attrValue.indexOf('#');
		if (poundSign != -1) {
			// A bare fragment such as #top becomes the current page path followed by #top.
			if (poundSign == 0) {
				setNodeValue(this.domParser.generatePagePath() + attrValue);
				value = true;
			}
			else {
				// NOTE: This code is trying to resolve the navigation id if it is a page link. This method should
				// refactored to handle the methods more dynamically with a higher level of abstraction.
				Object[] params = this.domParser.getDataSqueezer().unsqueeze(
						ContentServiceEncoder.parsePagePath(attrValue));
				// params[1] must be a Long navigation id; otherwise the value is left unchanged
				// and false is returned.
				if (params == null || params.length <= 1 || !(params[1] instanceof Long)) {
					return value;
				}
				Navigation navigation = this.domParser.getGenericDAO().getById(Navigation.class, (Long) params[1]);

				// With three or more params, only links whose params[2] is a Long other than the
				// current navigation id are rewritten; the result is isAllowPageLinks either way.
				if (params.length > 2) {
					if (navigation != null) {
						this.domParser.getReferencedNavigation().add(navigation);
						value = this.domParser.isAllowPageLinks();
						if (params[2] instanceof Long && !((Long) params[2]).equals(this.domParser.getNavigationId()) && value) {
							setNodeValue(this.domParser.generatePagePath(navigation));
						}
					}
				}
				else {
					// Keeps only the fragment, so x#sec becomes the current page path plus #sec.
					setNodeValue(this.domParser.generatePagePath() + attrValue.substring(poundSign));
					value = true;
				}
			}
		}
		return value;
	}
}
