/*
 * A base for secured pages. On each request that is not rewinding, pageValidate loads the
 * authenticated user from the HTTP request and finds the matching application User by profile id.
 * It stores both on the visit and redirects to NotAuthorized when either is missing, the user is
 * disabled, or basic access is lacking. The role checks read the authenticated user held on the
 * visit, so they depend on that validation having run. The class also gives subclasses shared
 * services and a blob-to-text reader. Through a listener added once per pooled instance, it
 * records the name of the last rendered page in the HTTP session.
 */
package com.dratelix.ko.wbt.tapestry.view;

import com.javaforge.tapestry.spring.annotations.InjectSpring;
import com.dratelix.ko.authentication.domain.AuthenticatableRoleUser;
import com.dratelix.ko.authentication.service.UserService;
import com.dratelix.ko.fmtnmlib.service.IGenericHibernateService;
import com.dratelix.ko.wbt.domain.BlobFile;
import com.dratelix.ko.wbt.domain.User;
import com.dratelix.ko.wbt.domain.types.WBTRole;
import com.dratelix.ko.wbt.services.IContentService;
import com.dratelix.ko.wbt.services.search.users.UniqueUserQueryFactory;
import com.dratelix.ko.wbt.tapestry.aso.EditingASO;
import com.dratelix.ko.wbt.tapestry.aso.Visit;
import com.dratelix.ko.wbt.tapestry.util.sessionPagePersistence.SessionPagePropertyPersistenceStrategy;

import java.io.IOException;
import java.io.InputStreamReader;
import java.sql.SQLException;

import javax.servlet.http.HttpServletRequest;

import org.apache.tapestry.PageRedirectException;
import org.apache.tapestry.annotations.InjectObject;
import org.apache.tapestry.annotations.InjectPage;
import org.apache.tapestry.annotations.InjectState;
import org.apache.tapestry.event.PageAttachListener;
import org.apache.tapestry.event.PageEndRenderListener;
import org.apache.tapestry.event.PageEvent;
import org.apache.tapestry.event.PageValidateListener;
import org.apache.tapestry.html.BasePage;

public abstract class WBTSecuredBasePage extends BasePage implements PageValidateListener,
		PageAttachListener {

	@InjectState("visit")
	public abstract Visit getWbtVisit();

	@InjectPage("NotAuthorized")
	public abstract BasePage getNotAuthorizedPage();

	@InjectObject("service:tapestry.globals.HttpServletRequest")
	public abstract HttpServletRequest getHttpServletRequest();

	@InjectSpring("contentService")
	public abstract IContentService getContentService();

	@InjectSpring("genericService")
	public abstract IGenericHibernateService getGenericService();

	@InjectSpring("userService")
	public abstract UserService getUserService();

	@InjectState("editingaso")
	public abstract EditingASO getEditingASO();

	/**
	 * This reads the authenticated user from the visit, so it is valid only after pageValidate has
	 * stored that user.
	 */
	public boolean isUserAccessGranted() {
		return getWbtVisit().getAuthenticatedUser().hasBasicAccess();
	}

	public void pageValidate(PageEvent event) {
		// The checks are skipped during a rewind, and the visit then keeps the users stored by an
		// earlier validation.
		if(!event.getRequestCycle().isRewinding()) {
			// Load user from session
			AuthenticatableRoleUser authenticatedUser = getUserService().getUser(getHttpServletRequest());

			// With no authenticated user there is no profile id to look up, so the request is
			// redirected at once.
			if(authenticatedUser == null)
				throw new PageRedirectException("NotAuthorized");

			User user = getGenericService().findUnique(
					new UniqueUserQueryFactory(authenticatedUser.getProfile().getId()));
			
			// Only a found, enabled user replaces what the visit holds, so a refused user never
			// overwrites the earlier values.
			if(user != null && !user.isDisabled()) {
				
				getWbtVisit().setAuthenticatedUser(authenticatedUser);
				getWbtVisit().setUser(user);
			}

			// Verify Login; a disabled user is refused before the visit, which may hold no user yet, is read.
			if(user == null || user.isDisabled() || !isUserAccessGranted())
				throw new PageRedirectException("NotAuthorized");
		}
	}

	/**
	 * Reads the blob as characters in the platform default charset. A null blob or data gives "".
	 * An SQL or IO error fails the request, so no partial text is shown or saved back.
	 */
	protected String blobFileToString(BlobFile blob) {
		StringBuffer buff = new StringBuffer();
		InputStreamReader reader = null;
		
		try {
			if(blob != null && blob.getData() != null) {
				reader = new InputStreamReader(blob.getData().getBinaryStream());

				char[] buf = new char[256];
				int count = 0;

				// Reads at most 256 characters at a time until read stops returning a positive
				// count, for example three reads for 600 characters.
				while((count = reader.read(buf)) > 0) {
					buff.append(buf, 0, count);
				}
			}
		} catch (SQLException e) {
			throw new RuntimeException("Could not read the stored text.", e);
		} catch (IOException e) {
			throw new RuntimeException("Could not read the stored text.", e);
		} finally {
			// A failure to close is only printed, because the text has already been read in full
			// by then.
			try {
				if(reader != null) reader.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return buff.toString();
	}


	 /*
	   * Role-based access methods
	   */
	  public boolean isCmStaff() {
		  // Each role check passes the visit's authenticated user to the role's own checkRole.
		  return WBTRole.cmstaff.checkRole(getWbtVisit().getAuthenticatedUser());
	  }
	  
	  public boolean isAdmin() {
		  return WBTRole.admin.checkRole(getWbtVisit().getAuthenticatedUser());
	  }

	  public boolean isContentCreator(){
		  return WBTRole.contentcreator.checkRole(getWbtVisit().getAuthenticatedUser());
	  }
	  
	  public boolean isDeltaUser() {
		  // Many pages use delta status to pick delta content and to skip module access checks. It
		  // comes from checkRoles over the content creator and cm staff roles.
		  return WBTRole.checkRoles(getWbtVisit().getAuthenticatedUser(), new WBTRole[]{WBTRole.contentcreator, WBTRole.cmstaff});
	  }
	  
	/** Set once this pooled page instance holds its last-page listener. */
	private boolean lastPageListenerAdded;

	public void pageAttached(PageEvent event) {
    // Add Page End Render Listener to record last page visited, once: the pooled page keeps it
    if (lastPageListenerAdded) return;
    // The flag is set before the listener is added, so each pooled instance gets only one listener
    // however often it is attached.
    lastPageListenerAdded = true;
    addPageEndRenderListener(new PageEndRenderListener() {
      
      public void pageEndRender(PageEvent e) {
        // The session key comes from the application id, so each application keeps its own
        // last-page entry.
        String pageKey = SessionPagePropertyPersistenceStrategy.getLastPageKey(e.getRequestCycle().getInfrastructure().getApplicationId());
        // getSession(true) creates a session if none exists. The page name is stored after every
        // render of a page derived from this class.
        e.getRequestCycle().getInfrastructure().getRequest().getSession(true).setAttribute(pageKey, e.getPage().getPageName());
      }
    });
  }

}
