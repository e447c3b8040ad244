/*
 * A base for pages bound to one navigation node by id, with an optional parent id. A page is
 * entered either through activate, called from another page's listener, or through
 * activateExternalPage, called from an external URL. Both paths set the ids, call the subclass's
 * init and then show the page. getNavigation loads the node on each call. When the node is gone,
 * it puts an error on the home page and switches the request there, but still returns null, so
 * callers have to handle null.
 */
package com.dratelix.ko.wbt.tapestry.view;

import com.dratelix.ko.wbt.domain.Navigation;

import org.apache.tapestry.IAsset;
import org.apache.tapestry.IExternalPage;
import org.apache.tapestry.IRequestCycle;
import org.apache.tapestry.annotations.Asset;
import org.apache.tapestry.annotations.InjectPage;

public abstract class WBTEditableNavigatablePage extends WBTSecuredBasePage implements IExternalPage
{
	@Asset("/images/add.gif")
	public abstract IAsset getAddImage();

	@Asset("/images/edit.gif")
	public abstract IAsset getEditImage();

	@Asset("/images/viewDifference.gif")
	public abstract IAsset getViewDifference();

	@Asset("/images/checked.gif")
	public abstract IAsset getCheckedImage();

	@InjectPage("View")
	public abstract View getViewPage();

	@InjectPage("Test")
	public abstract Test getTestPage();

	@InjectPage("EditTest")
	public abstract EditTest getEditTestPage();

	@InjectPage("ModuleAdmin")
	public abstract ModuleAdmin getModuleAdminPage();

	@InjectPage("Home")
	public abstract Home getHomePage();

	@InjectPage("Evaluation")
	public abstract Evaluation getEvaluationPage();

	public abstract Long getParentNavId();

	public abstract void setParentNavId(Long parentNavId);

	public abstract Long getNavId();

	public abstract void setNavId(Long newNavId);

	public Navigation getNavigation()
	{
		Navigation currentNavigation = getGenericService().getById(Navigation.class, getNavId());
		if(currentNavigation == null){
			Home home = getHomePage();
			// The message is recorded only when the delegate has no errors yet, so repeated
			// lookups in one request do not add it again.
			if(!home.getDefaultDelegate().getHasErrors()) {
				home.getDefaultDelegate().record(null, "Page could not be found.  " +
						"You are probably seeing this error because the page you were navigating to was deleted. "
						+ " Please retry or contact help support.");
			}
			getRequestCycle().activate(home);
		}
		return currentNavigation;
	}

	public Navigation getParentNavigation()
	{
		if(getParentNavId() != null)
			return getGenericService().getById(Navigation.class, getParentNavId());
		else
			return null;
	}

	public abstract void init();

	public void activate(IRequestCycle cycle, Long id, Long parentId)
	{
		// The ids are set before init because init implementations read getNavId.
		setParentNavId(parentId);
		setNavId(id);
		init();

		cycle.activate(this);
	}

	public void activateExternalPage(Object[] params, IRequestCycle cycle)
	{
		// Without a Long first parameter, the home page is shown instead.
		if(params != null && params.length > 0 && params[0] instanceof Long) {
			setNavId((Long) params[0]);
			// A missing or non-Long second parameter clears the parent, so no earlier parent id
			// carries over.
			if(params.length > 1 && params[1] instanceof Long)
				setParentNavId((Long) params[1]);
			else
				setParentNavId(null);			
			
			init();
			
			Navigation nav = getNavigation();
			
			// The access check comes after init. It is skipped for delta users, for a missing
			// navigation and for a visit with no user. On a restricted module, only users listed
			// on the module get through.
			if(nav != null && getWbtVisit().getUser() != null)
				if (!isDeltaUser())
					if (!nav.getModule().isUnrestrictedUserAccess() && !nav.getModule().getUsers().contains(getWbtVisit().getUser()))
						cycle.activate(getNotAuthorizedPage());
		}
		else
			cycle.activate(getHomePage());
	}

	public Long nullCheckNavId(Navigation nav)
	{
		if(nav != null)
			return nav.getId();
		else
			return null;
	}

	public boolean isNavigationDeleted() {
		// A missing navigation has already sent the request to the home page.
		Navigation navigation = getNavigation();
		return navigation != null && navigation.isDeleted();
	}

}
