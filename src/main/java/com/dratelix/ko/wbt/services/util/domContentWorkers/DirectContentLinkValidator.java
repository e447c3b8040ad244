package com.dratelix.ko.wbt.services.util.domContentWorkers;

import com.dratelix.ko.wbt.domain.Navigation;
import com.dratelix.ko.wbt.services.util.WBTDOMContentParser;
import com.dratelix.ko.wbt.tapestry.encoders.ContentServiceEncoder;

/**
 * The DirectContentLinkValidator is used to process the tooltip links to ensure that they can be used within the local
 * scope. Also handles the modifying the node attribute if the given node needs to be updated.
 */
public class DirectContentLinkValidator extends AbstractNullCheckingAttributeValidator {

	private WBTDOMContentParser domParser;

	/**
	 * Initialize the functionality with the {@link WBTDOMContentParser} to use for processing.
	 * 
	 * @param parser : WBTDOMContentParser to use for the processing.
	 */
	public DirectContentLinkValidator(WBTDOMContentParser parser) {
		this.domParser = parser;
	}

	@Override
	protected boolean processAttributeValue(String attrValue) {
		boolean value = false;
		// TODO: Once the pagePath generator has been refactored to a higher level of abstraction. This should be
		// updated to generate the pagePath and use it for the comparison.

		// TODO: Revisit this pattern to ensure that it still meets the semantics we want (maybe move to a more
		// pattern based approach using a regular expression matcher).
		int startTooltipIndex = attrValue.indexOf("startTooltip(");
		int parenthesisEnding = attrValue.indexOf(")");
		int directPages = attrValue.indexOf("directpages/");
		// The value must begin with startTooltip(, contain directpages/, and end at its first );
		// so startTooltip(a);foo() is rejected.
		if ((startTooltipIndex == 0) && (directPages != -1) && ((parenthesisEnding + 1) == attrValue.length())) {
			Object[] params = this.domParser.getDataSqueezer().unsqueeze(
					ContentServiceEncoder.parseDirectPagePath(attrValue));
			Navigation navigation = null;
			if (params != null && params.length > 0 && params[0] instanceof Long) {
				navigation = this.domParser.getGenericDAO().getById(Navigation.class, (Long) params[0]);
			}
			if (navigation != null) {
				this.domParser.getReferencedNavigation().add(navigation);
				// The attribute is never rewritten; the result is isAllowTooltips once the
				// navigation is found and recorded.
				value = this.domParser.isAllowTooltips();
			}
		}
		return value;
	}
}
