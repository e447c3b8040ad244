package com.dratelix.ko.wbt.services.util;

import com.dratelix.ko.fmtnmlib.service.dao.IGenericHibernateDAO;
import com.dratelix.ko.wbt.domain.Media;
import com.dratelix.ko.wbt.domain.Navigation;
import com.dratelix.ko.wbt.domain.types.NavigationType;
import com.dratelix.ko.wbt.services.IMediaService;
import com.dratelix.ko.wbt.services.util.domContentWorkers.AnchorValidator;
import com.dratelix.ko.wbt.services.util.domContentWorkers.AttributeValidator;
import com.dratelix.ko.wbt.services.util.domContentWorkers.ContentLinkValidator;
import com.dratelix.ko.wbt.services.util.domContentWorkers.DirectContentLinkValidator;
import com.dratelix.ko.wbt.services.util.domContentWorkers.MediaLinkValidator;
import com.dratelix.ko.wbt.services.util.domContentWorkers.NullAttributeValidator;
import com.dratelix.ko.wbt.services.util.domContentWorkers.RelativeLinkValidator;
import com.dratelix.ko.wbt.services.util.domContentWorkers.StaticValidator;
import com.dratelix.ko.wbt.tapestry.encoders.ContentServiceEncoder;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.tapestry.services.DataSqueezer;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Rewrites the links of an HTML DOM in place. Each linking attribute goes through the validator
 * chain. An img, object or a element with a failing link, or with a failing link below it, becomes
 * a not-found image, and so does every script element.
 */
public class WBTDOMContentParser {

	// This variable contains the file path to the image referenced when a media could not be resolved
	public static final String NOT_FOUND_PATH = "images/notFound.gif";

	private Document document;
	private Set<Media> referencedMedia;
	private Set<Navigation> referencedNavigation;
	private Long navigationId;
	private IMediaService mediaService;
	private IGenericHibernateDAO genericDAO;
	private DataSqueezer dataSqueezer;
	private boolean allowTooltips;
	private boolean allowPageLinks;

	/**
	 * Validators applied to each attribute, in evaluation order
	 */
	private List<AttributeValidator> attributeValidators;

	// This is a list of attributes which can contain references to Media files... we want to make certain
	// that we obtain a list of media referenced in the content... therefore this array will be used
	// as a filter for retrieving the necessary attributes to verify the existence of the media.....
	//
	// Furthermore, this list is used to verify that media references are proper.  If an item is moved out of the
	// current module and the media in the item is altered as a result (either by moving the media to a new location
	// or deleting the media from Tapestry altogether) this list is used to verify that things are alright.  In
	// the case of a move, that href would merely need to be changed to point to the proper location of the file
	// in the new module.  If instead it was deleted, a placeholder should be displayed instead.
	//
	// Any of these attributes with a value of "#" should be left alone and passed back.  The average user isn't
	// knowledgable enough to know how to write an event handler.
	private static final String [] linkingAttributes = {"href", "src", "onfocus", "onblur", "onclick", "ondblclick", "onmousedown",
														"onmouseup", "onmouseover", "onmousemove", "onmouseout", "onkeypress",
														"onkeydown", "onkeyup"};

	public IMediaService getMediaService()
	{
		return mediaService;
	}

	public final void setMediaService(IMediaService mediaService)
	{
		this.mediaService = mediaService;
	}

	/**
	 * Creates an instance of the DOM Content Parser.  This parser builds upon the HashSet class
	 * to make certain that all links and media do not repeat.
	 *
	 * @param document HTML DOM document.  This is parsed to create the list of Navigation and Media
	 * @param navigationId Navigation item that the document was taken from
	 * @param allowPageLinks whether links to other pages are allowed
	 * @param allowTooltips whether tooltips are allowed
	 * @param genericDAO used to fetch hibernate-enabled entities
	 * @param mediaService used to resolve media
	 * @param dataSqueezer used to build page paths
	 */
	public WBTDOMContentParser(Document document, Long navigationId, boolean allowPageLinks, boolean allowTooltips, IGenericHibernateDAO genericDAO,
							   IMediaService mediaService, DataSqueezer dataSqueezer) {
		// All fields are set before the validators are built, since several of them receive this
		// and may read the parser through its getters.
		this.navigationId = navigationId;
		this.document = document;
		this.allowPageLinks = allowPageLinks;
		this.allowTooltips = allowTooltips;
		this.mediaService = mediaService;
		this.dataSqueezer = dataSqueezer;
		this.genericDAO = genericDAO;

		this.attributeValidators = new ArrayList<AttributeValidator>();

		// All of these must be added in the order they need to be evaluated
		attributeValidators.add(new NullAttributeValidator());
		attributeValidators.add(new AnchorValidator(this));
		attributeValidators.add(new ContentLinkValidator(this));
		attributeValidators.add(new DirectContentLinkValidator(this));
		attributeValidators.add(new StaticValidator(new String[] { NOT_FOUND_PATH, "stopTooltip()" }));
		attributeValidators.add(new MediaLinkValidator(this));
		attributeValidators.add(new RelativeLinkValidator());
	}

	/**
	 * Gathers all of the elements in the Document and injects paths into them so that they are directed
	 * properly by the renderer service.
	 *
	 * @return document DOM representation of a piece of HTML content
	 */
	public Document linkNodes() {
		// Both sets are recreated on each call, dropping the results of any earlier call. Before
		// the first call, their getters return null.
		referencedMedia = new HashSet<Media>();
		referencedNavigation = new HashSet<Navigation>();
		recursiveLinkNodes(document);
		return document;
	}

	/**
	 * Returns true when the last child, or something under it, holds a bad link that was not
	 * replaced at this level. Earlier children's results are overwritten.
	 */
	private boolean recursiveLinkNodes(Node parent) {
		boolean nodeValueContainsBadLink = false;

		if(parent != null) {
			NodeList nodes = parent.getChildNodes();
			Set<Node> replaceNodes = new HashSet<Node>();

			for(int i = 0; i < nodes.getLength(); i++) {
				Node node = nodes.item(i);
				boolean containsBadLink = false;

				// Nodes come in all shapes and sizes, but nodes with attributes are the important ones for
				// WBT
				if(node.hasAttributes()) {
					NamedNodeMap map = node.getAttributes();
					Node attribute = null;

					for(String name : linkingAttributes) {
						attribute = map.getNamedItem(name);
						// |= does not short-circuit, so every attribute is checked even after a
						// bad one is found. An absent attribute reaches the chain as null.
						containsBadLink |= ! processAttribute(attribute);
					}

					// If a node is a param, its name contains the tag "src" then we know that he is similar to the href
					// attribute, except that the path itself is the param instead of the src variable itself
					if(node.getNodeName().equals("param")) {
						Node name = map.getNamedItem("name");

						if(name != null && name.getNodeValue().equals("src")) {
							// Found a valid url to replace for a param node
							containsBadLink |= ! processAttribute(map.getNamedItem("value"));
						}
					}
				}

				// Flag may get blown away but that is acceptable (generally at least, initially) because it
				// allows for a default image.gif to be thrown up.  Since it gets called at the bottom of the loop
				// we run the risk of having it mess up with a "false" somewhere down the line.  Most of time
				// this will be true though.
				nodeValueContainsBadLink = recursiveLinkNodes(node);

				// Special handling for scripts (Moodle) that refer to media types (movies, Flash
				// etc.) through
				// a hard-coded link rather than an anchor.  May effect items like
				// PressbookToc.html, as well as products that are produced via a crosswalk.
				// Should still work natively within the product since the media is just
				// sitting on the harddrive, but will choke if someone clicks the play button.
				// Thus the solution is simple -- just insert an image into that region and set
				// the file parameter to the notFound file and see what happens!
				if(node.getNodeName().equals("script")) {
					// Every script element is replaced, whether or not it has a bad link.
					replaceNodes.add(node);
				}

				// Has to be this way!  We can't delete or even change a node's name while we are iterating
				// the NodeList, so the replacements are collected and done after the loop.
				if((containsBadLink || nodeValueContainsBadLink) && (node.getNodeName().equals("img") || node.getNodeName().equals("object") || node.getNodeName().equals("a"))) {
					replaceNodes.add(node);
				} else if(containsBadLink) {
					nodeValueContainsBadLink = true;
				}
			}

			// Remove the node with a bad link and replace it with an image that references a "file not found"
			// picture.
			for(Node replace : replaceNodes) {
				// Each replacement is a new img. replace must still be a direct child of parent at
				// this point.
				parent.replaceChild(replacementNode(replace), replace);
			}
		}

		return nodeValueContainsBadLink;
	}

	private Node replacementNode(Node node) {
		// Only width and height carry over. All other attributes and any children of the old node
		// are dropped.
		NamedNodeMap map = node.getAttributes();
		Element replacement = document.createElement("img");
		Node width = map.getNamedItem("width");
		Node height = map.getNamedItem("height");

		if(width != null)
			replacement.setAttribute("width", width.getNodeValue());
		if(height != null)
			replacement.setAttribute("height", height.getNodeValue());

		replacement.setAttribute("src", NOT_FOUND_PATH);
		return replacement;
	}

	/**
	 * Returns false only when no validator accepts, which the caller counts as a bad link.
	 */
	private boolean processAttribute(Node attribute) {
		boolean value = false;

		for(AttributeValidator validator : this.attributeValidators) {
			value |= validator.processAttribute(attribute);

			// The attributeValidators are evaluated in the order in which they were added; the first one that
			// accepts the attribute ends the validation.
			if (value) break;
		}

		return value;
	}

	/**
	 * Generate page path takes a Navigation and subsequently builds out the needed page path to reference
	 * the content.  This allows linking within the product to content via a new viewer.
	 *
	 * @return string for page path... something along the lines of: "content:Index/aNumber"
	 */
	public String generatePagePath(Navigation linkNav) {
		// The squeezed array holds the target's id first and this page's navigationId second.
		return ContentServiceEncoder.buildPagePath(linkNav.getType(), getDataSqueezer().squeeze(new Long[] {linkNav.getId(), navigationId}));
	}

	public String generatePagePath() {

		// Without a current navigation there is no page to encode, so the plain "app" path is
		// returned.
		if (navigationId == null) return "app";

		return ContentServiceEncoder.buildPagePath(NavigationType.View, getDataSqueezer().squeeze(new Long[] {navigationId}));
	}

	public Set<Media> getReferencedMedia() {
		return referencedMedia;
	}

	public Set<Navigation> getReferencedNavigation() {
		return referencedNavigation;
	}

	public DataSqueezer getDataSqueezer() {
	    return dataSqueezer;
    }

	public IGenericHibernateDAO getGenericDAO() {
    	return genericDAO;
    }

	public boolean isAllowTooltips() {
		return allowTooltips;
	}

	public boolean isAllowPageLinks() {
		return allowPageLinks;
	}

	public Long getNavigationId() {
    	return navigationId;
    }

}
