package com.dratelix.ko.wbt.services.util.domContentWorkers;

import com.dratelix.ko.wbt.domain.Media;
import com.dratelix.ko.wbt.services.util.WBTDOMContentParser;

/**
 * The MediaLinkValidator is used by {@link AttributeValidationVisitor} to ensure that the media files referenced in
 * node element and attribute values are still valid.
 */
public class MediaLinkValidator extends AbstractNullCheckingAttributeValidator {

	private WBTDOMContentParser domParser;

	/**
	 * Initializes the validator with the given {@link WBTDOMContentParser} object.
	 * 
	 * @param parser : WBTDOMContentParser to use for processing.
	 */
	public MediaLinkValidator(WBTDOMContentParser parser) {
		this.domParser = parser;
	}

	@Override
	protected boolean processAttributeValue(String attrValue) {
		boolean value = false;
		int mediaIndex = attrValue.indexOf("media/");
		Media media = null;
		if (mediaIndex != -1) {
			// Keeps the slash after media: ../media/img/a.png gives index 3, and 3 + 5 yields
			// /img/a.png.
			String resolvedPath = attrValue.substring(mediaIndex + "media".length());
			media = this.domParser.getMediaService().getResolvedMedia(resolvedPath);
			// Unresolved media returns false; this validator never rewrites the attribute.
			if (media != null) {
				this.domParser.getReferencedMedia().add(media);
				value = true;
			}
		}
		return value;
	}
}
