/*
 * Supplies a module's main and linked navigation chains to its template and creates new linked
 * pages or tests for that module. Both chain getters load the Module by the bound moduleId through
 * the generic service on every call and leave ordering to the navigation service. The two add
 * listeners build a non-main Navigation with fresh delta content, attach it to the module's link
 * pages, save it, and then activate the View or EditTest page with the new id. The reorder and
 * link flags are only declared here; no code in this class reads them.
 */
package com.dratelix.ko.wbt.tapestry.view.components;

import com.javaforge.tapestry.spring.annotations.InjectSpring;
import com.dratelix.ko.fmtnmlib.service.IGenericHibernateService;
import com.dratelix.ko.wbt.domain.Content;
import com.dratelix.ko.wbt.domain.Module;
import com.dratelix.ko.wbt.domain.Navigation;
import com.dratelix.ko.wbt.domain.TestData;
import com.dratelix.ko.wbt.domain.types.NavigationType;
import com.dratelix.ko.wbt.services.INavigationService;
import com.dratelix.ko.wbt.tapestry.view.EditTest;
import com.dratelix.ko.wbt.tapestry.view.View;

import java.util.List;

import org.apache.tapestry.BaseComponent;
import org.apache.tapestry.IAsset;
import org.apache.tapestry.IRequestCycle;
import org.apache.tapestry.annotations.Asset;
import org.apache.tapestry.annotations.InjectPage;
import org.apache.tapestry.annotations.Parameter;

/**
 * Contains a navigation chain and its linked pages.
 */
public abstract class NavigationChainContainer extends BaseComponent {

    public NavigationChainContainer() {
    }
    @Asset("/images/add.gif")
    public abstract IAsset getAddImage();

    @Parameter(required = true)
    public abstract Long getModuleId();
    public abstract void setModuleId(Long moduleId);

    @Parameter(required = true)
    public abstract boolean isAddPages();
    public abstract void setAddPages(boolean addPages);

    @Parameter(required = true)
    public abstract boolean isReorderable();
    public abstract void setReorderable(boolean reorderable);

    @Parameter(required = false)
    public abstract Long getCurrentNavigationId();
    public abstract void setCurrentNavigationId(Long currentNavigationId);

    @Parameter(required = false, defaultValue = "false")
    public abstract boolean isChainLinkable();
    public abstract void setChainLinkable(boolean chainLinkable);

    @Parameter(required = false, defaultValue = "false")
    public abstract boolean isPopupLinkable();
    public abstract void setPopupLinkable(boolean popupLinkable);

    /**
     * Navigation service
     */
    @InjectSpring("navigationService")
    public abstract INavigationService getNavigationService();

    /**
     * Generic service
     */
    @InjectSpring("genericService")
    public abstract IGenericHibernateService getGenericService();

    public abstract void setNavigationChain(List<Navigation> navigationChain);
    public abstract List<Navigation> getNavigationChain();

    @InjectPage("View")
    public abstract View getViewPage();

    @InjectPage("EditTest")
    public abstract EditTest getEditTestPage();

    /**
     * Returns the linked pages.
     */
    public List<List<Navigation>> getLinkedPages() {
        // Without a bound moduleId the caller gets null, not an empty list, so whatever iterates
        // the result sees null.
        if (getModuleId() != null) {
            Module module = getGenericService().getById(Module.class, getModuleId());
            return getNavigationService().getLinkedChains(module, true, false);
        } else {
            return null;
        }
    }

    /**
     * Returns the main pages in order
     */
    public List<Navigation> getInOrderMainPages() {
        // Same null rule as getLinkedPages; the module is fetched again here rather than shared
        // between the two getters.
        if (getModuleId() != null) {
            Module module = getGenericService().getById(Module.class, getModuleId());
            return getNavigationService().getMainDeltaNavigationChain(module, true);
        } else {
            return null;
        }
    }

    /**
     * Uses the moduleId passed to the listener, not the bound moduleId parameter.
     */
    public void addAdditionalPage(IRequestCycle requestCycle, Long moduleId) {
        Module module = getGenericService().getById(Module.class, moduleId);

        /* Create the new page */
        Navigation navigation = new Navigation();
        // A non-null delta value is what makes NavigationChain.getNavigationImage pick the edited
        // image, so a new page first shows as edited content rather than unedited.
        navigation.getNullSafeContent().setDeltaValue(new Content());
        // Not main navigation, which matches adding it to the module's link pages rather than its
        // main chain.
        navigation.setMainNavigation(false);
        navigation.setType(NavigationType.View);

        /* Add the navigation to the module */
        module.getLinkPages().add(navigation);
        // Both sides of the association are set, so the loaded module's link pages and the saved
        // navigation point at each other.
        navigation.setModule(module);

        // navigation.getId() is read only after this call, because Hibernate assigns the
        // identifier of a new entity when it is saved.
        getGenericService().saveOrUpdate(navigation);

        /* Redirect to the page */
        View view = getViewPage();
        // The edit flag is set before activate, so the View page is already in edit mode when it
        // receives the new id.
        view.setEditContent(true);
        view.activate(requestCycle, navigation.getId(), null);
    }

    /**
     * Same steps as addAdditionalPage, but with TestData content and Test type, and it goes to
     * EditTest without setting an edit flag.
     */
    public void addAdditionalTest(IRequestCycle requestCycle, Long moduleId) {
        Module module = getGenericService().getById(Module.class, moduleId);

        /* Create the new page */
        Navigation navigation = new Navigation();
        navigation.getNullSafeContent().setDeltaValue(new TestData());
        navigation.setMainNavigation(false);
        navigation.setType(NavigationType.Test);

        /* Add the navigation to the module */
        module.getLinkPages().add(navigation);
        navigation.setModule(module);

        getGenericService().saveOrUpdate(navigation);

        /* Redirect to the page */
        getEditTestPage().activate(requestCycle, navigation.getId(), null);
    }
}
