package com.dratelix.ko.wbt.services.util.domContentWorkers;

import com.dratelix.ko.wbt.domain.Navigation;
import com.dratelix.ko.wbt.services.util.WBTDOMContentParser;
import com.dratelix.ko.wbt.tapestry.encoders.ContentServiceEncoder;

/**
 * This class is used by {@link AttributeValidationVisitor} to ensure that all intra-document links are still valid.
 * Intra-document links are considered to be any links with relative paths inside the link courses scope, this includes
 * any of the iframe loaders, and directly referenced objects such as tooltips
 */
public class ContentLinkValidator extends AbstractNullCheckingAttributeValidator {

	private WBTDOMContentParser domParser;

	/**
	 * Initialize the content link validator with the attributes processing DOMParser object.
	 * 
	 * @param parser : DOMParser object to use when processing this attribute
	 */
	public ContentLinkValidator(WBTDOMContentParser parser) {
		this.domParser = parser;
	}

	@Override
	protected boolean processAttributeValue(String attrValue) {
		boolean value = false;
		// TODO: Once the pagePath generator has been refactored to a higher level of abstraction. This should be
		// updated to generate the pagePath and use it for the comparison.
		int pagesIndex = attrValue.indexOf("pages/");
		Navigation navigation = null;
		// Only values starting with pages/ are examined; pages/ appearing later in the value is
		// ignored.
		if (pagesIndex == 0) {
			Object[] params = this.domParser.getDataSqueezer().unsqueeze(
					ContentServiceEncoder.parsePagePath(attrValue));
			// Needs a Long navigation id at params[1] and a Long at params[2]; shorter or
			// differently typed params return false.
			if (params != null && params.length > 2 && params[1] instanceof Long && params[2] instanceof Long) {
				navigation = this.domParser.getGenericDAO().getById(Navigation.class, (Long) params[1]);
				if (navigation != null) {
					this.domParser.getReferencedNavigation().add(navigation);
					// Returns isAllowPageLinks; the node is rewritten only when params[2] differs
					// from the current navigation id.
					value = this.domParser.isAllowPageLinks();
					if (!((Long) params[2]).equals(this.domParser.getNavigationId()) && value) {
						setNodeValue(this.domParser.generatePagePath(navigation));
					}
				}
			}
		}
		return value;
	}
}
