/*
 * A page that shows one navigation's content as HTML and lets delta users edit it.
 * getCurrentContent chooses which Content object is used. While a form rewinds for a delta user,
 * it uses an editable copy held in the editing state object, created once and then reused.
 * Otherwise it reads the content directly and drops any stored copy. saveSubmit turns the
 * submitted text into HTML blob data on that copy, attaches the copy as the delta value if there
 * is none, and saves the navigation. It also builds the JavaScript array of link pages used for
 * tooltips.
 */
package com.dratelix.ko.wbt.tapestry.view;

import com.javaforge.tapestry.spring.annotations.InjectSpring;
import com.dratelix.ko.wbt.domain.Content;
import com.dratelix.ko.wbt.domain.Navigation;
import com.dratelix.ko.wbt.services.IMediaService;
import com.dratelix.ko.wbt.tapestry.aso.EditingASO;
import com.dratelix.ko.wbt.tapestry.encoders.ContentServiceEncoder;

import org.apache.tapestry.IRequestCycle;
import org.apache.tapestry.annotations.InjectObject;
import org.apache.tapestry.annotations.InjectState;
import org.apache.tapestry.annotations.Persist;
import org.apache.tapestry.services.DataSqueezer;

public abstract class View extends WBTEditableNavigatablePage {

	@InjectSpring("mediaService")
	public abstract IMediaService getMediaService();
	
	@InjectObject("service:tapestry.data.DataSqueezer")
	public abstract DataSqueezer getDataSqueezer();

	@Override
	@InjectState("editingaso")
	public abstract EditingASO getEditingASO();

	public abstract String getCurrentEditedContent();
	
	public abstract void setCurrentEditedContent(String content);

	@Persist("session:page")
	public abstract boolean isEditContent();
	
	public abstract void setEditContent(boolean editContent);
	
	public Content getCurrentContent() {
		Content currentContent = null;
		
		// if we're rewinding the request AND this is a delta user
		// make sure that the Editable content has been aso-ed
		if(getRequestCycle().isRewinding() && isDeltaUser()) {
			if(getEditingASO().has(getNavId())) {
				// reuse the editable copy already stored in the aso
				currentContent = (Content)getEditingASO().getEditable(getNavId());
			}
			else {
				// make an editable copy of the content and store it
				currentContent = (Content)getNavigation().getEditableContent();
				getEditingASO().putEditable(currentContent, getNavId());
			}
		}
		else {
			currentContent = (Content)getNavigation().getContent(isDeltaUser());
			// Dropping the copy on a normal read means the next rewind starts again from a fresh
			// editable copy.
			getEditingASO().removeEditable(getNavId());
		}
		
		return currentContent;
	}
	
	@Override
	public void init() {
	}
	
	/**
	 * The form writes the edited text here rather than into the Content; saveSubmit applies it.
	 */
	public void setContent(String content) {
		setCurrentEditedContent(content);
	}
	
	public String getContent() {		return blobFileToString(getCurrentContent().getContent());
	}
	
	public void saveSubmit(IRequestCycle cycle) {
		Navigation currentNav = getNavigation();
		
		if(currentNav != null) {
			Content current = getCurrentContent();
			
			// When the form sent no text, the content is left as it was, but editing is still
			// switched on below.
			if(getCurrentEditedContent() != null) {
				
				current.setContent(getContentService().parseHTMLBlobFile(getCurrentEditedContent(), getNavId(), true, currentNav.isMainNavigation(), getDataSqueezer()));
				
        // Only a save that finds no delta value attaches this copy. Later saves keep the existing
        // delta value.
        if(currentNav.getNullSafeContent().getDeltaValue() == null) {
                  currentNav.getNullSafeContent().setDeltaValue(current);
        }
				// The navigation's name follows the content's name before the navigation is saved.
				currentNav.setName(current.getName());
				getGenericService().saveOrUpdate(currentNav);
			}

			setEditContent(true);
			init();
		}
	}

	public void editContentSubmit(IRequestCycle cycle) {
		Object[] params = cycle.getListenerParameters();
		// Unlike activateExternalPage, a missing second parameter keeps the current parent id
		// instead of clearing it.
		if(params != null && params.length > 0 && params[0] instanceof Long) {
			setNavId((Long)params[0]);
			
			if(params.length > 1 && params[1] instanceof Long)
				setParentNavId((Long) params[1]);
			
			init();
		}
	}

  /**
   * Produces, for example, new Array(["","None"],["startTooltip(event, '<path>')","Intro"]). There
   * is one entry for each link page that is not a test, after a first "None" entry.
   */
  public String buildRolloverJSArray() {
    StringBuffer buff = new StringBuffer();

    buff.append("new Array(");
    buff.append("[\"\",\"None\"]");
    for(Navigation rollover : getNavigation().getModule().getLinkPages()) {
      if(!rollover.isTest()) {
        // The page path is built from the squeezed form of a one-element array holding the link
        // page's id.
        buff.append(",[\"startTooltip(event, '" + ContentServiceEncoder.buildDirectPagePath(getDataSqueezer().squeeze(new Long[] { rollover.getId() })) + "')\",");
        if(rollover.getName() != null)
          // escape the name so it stays inside the JS string literal
          buff.append("\"" + dotdot(rollover.getName(), 25).replace("\\", "\\\\").replace("\"", "\\\"") + "\"]");
        else
          buff.append("\"Unnamed\"]");
      }
    }
    buff.append(")");
    return buff.toString();
  }

  /**
   * Cuts the text to end characters and adds ".." when it is longer. dotdot("abcdef", 3) gives
   * "abc..", and text of exactly end characters is returned unchanged.
   */
  public static String dotdot(String in, int end) {
    if(in.length() > end)
      return in.substring(0, end) + "..";
    else
      return in;
  }
  
}
