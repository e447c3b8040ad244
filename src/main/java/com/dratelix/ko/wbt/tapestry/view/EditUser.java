package com.dratelix.ko.wbt.tapestry.view;

import com.dratelix.ko.fmtnmlib.service.search.SimpleSearch;
import com.dratelix.ko.wbt.domain.Module;
import com.dratelix.ko.wbt.domain.User;

import java.util.Collections;
import java.util.List;

import org.apache.tapestry.IAsset;
import org.apache.tapestry.IRequestCycle;
import org.apache.tapestry.annotations.Asset;
import org.apache.tapestry.annotations.Bean;
import org.apache.tapestry.annotations.InitialValue;
import org.apache.tapestry.annotations.InjectPage;
import org.apache.tapestry.annotations.Persist;
import org.apache.tapestry.bean.EvenOdd;

public abstract class EditUser extends WBTSecuredBasePage
{
	@Asset ( "/images/undo.gif" )
	public abstract IAsset getBackImage();

	@InjectPage ( "UserAdmin" )
	public abstract UserAdmin getUserAdminPage();

	public abstract Long getWbtUserId();

	public abstract void setWbtUserId( Long wbtUserId );

	public abstract Module getModule();

	public abstract void setModule( Module module );

	@Bean
	public abstract EvenOdd getEvenOdd();

	@Persist
	@InitialValue ( "new com.dratelix.ko.wbt.domain.User()" )
	public abstract User getNewUser();

	public abstract void setNewUser( User newUser );

	/**
	 * Find the wbt user.
	 * While rewinding, the user being edited is kept in the editing ASO; otherwise it is loaded fresh from the database.
	 */
	public User getWbtUser()
	{
		User currentUser = null;

		if( getWbtUserId() == null)
		{
			currentUser = getNewUser();			
		}		
		else if( getRequestCycle().isRewinding() )
		{
			
			if( !getEditingASO().has( getWbtUserId() ))
			{
				currentUser = getGenericService().getById( User.class, getWbtUserId() );

				getEditingASO().putEditable( currentUser ,getWbtUserId() );
			}
			else
			{
				currentUser = (User) getEditingASO().getEditable( getWbtUserId() );
				
			}
		}
		else
		{
			currentUser = getGenericService().getById( User.class, getWbtUserId() );

			getEditingASO().removeEditable( getWbtUserId());
		}

		return currentUser;
	}

	public List<Module> getModuleList()
	{
		List<Module> modules = getGenericService().find( SimpleSearch.simpleObjectSearch( Module.class, "active", true ) );

		Collections.sort( modules );

		return modules;
	}

	/**
	 * @return true if the specific user/module has module access, false otherwise
	 */
	public boolean getModuleAccess()
	{
		return getWbtUser().getModuleAccess().contains( getModule() );
	}

	/**
	 * Add/Remove the module access based on the checkbox setting
	 *
	 * @param value
	 *           true if module is to be added to the user's module access, false otherwise
	 */
	public void setModuleAccess( boolean value )
	{
		if ( value )
		{
			getWbtUser().getModuleAccess().add( getModule() );
		}
		else
		{
			getWbtUser().getModuleAccess().remove( getModule() );
		}
	}

	public void activate( IRequestCycle cycle, Long userId )
	{
		setWbtUserId( userId );
		cycle.activate( this );
	}

	public void activate( IRequestCycle cycle )
	{
		setWbtUserId( null );
		cycle.activate( this );
	}

	/**
	 * Wrtie the user data structure to the database
	 *
	 * @param cycle
	 *           current request cycle.
	 */
	public void saveSubmit( IRequestCycle cycle )
	{
		if ( cycle.isRewinding() )
		{
			getGenericService().saveOrUpdate( getWbtUser() );
			cycle.activate( getUserAdminPage() );
		}
	}

	/**
	 * Cancel all changes and return the user to the user admin page
	 *
	 * @param cycle
	 *           current request cycle.
	 */
	public void cancelSubmit( IRequestCycle cycle )
	{
		cycle.activate( getUserAdminPage() );
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean isUserAccessGranted()
	{
		return isAdmin();
	}
}
