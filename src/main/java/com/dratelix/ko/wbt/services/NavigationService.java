/*
 * Edits a module's navigation pages through INavigationDAO. Each page has live links (prev/next),
 * delta links (deltaPrev/deltaNext) and content with a released value and a pending delta value.
 * Edits change the delta chain and the deleted, moved and pending flags. saveRelease has the DAO
 * commit the delta chain, then publishes the module texts and marks the module active. Read
 * methods return an empty list without querying when the module has no id.
 */
package com.dratelix.ko.wbt.services;

import com.dratelix.ko.wbt.domain.ContentBase;
import com.dratelix.ko.wbt.domain.Module;
import com.dratelix.ko.wbt.domain.Navigation;
import com.dratelix.ko.wbt.services.dao.INavigationDAO;

import java.util.ArrayList;
import java.util.List;

/**
 * Service functions to do with Navigation
 */
public class NavigationService implements INavigationService
{
    private INavigationDAO navigationDAO;

    public void setNavigationDAO(INavigationDAO navigationDAO)
    {
        this.navigationDAO = navigationDAO;
    }

    public INavigationDAO getNavigationDAO()
    {
        return navigationDAO;
    }

    public void deleteNavigation(Long id)
    {
        // The page is taken out of the delta chain before it is flagged, so the delta chain no
        // longer leads to it.
        Navigation nav = navigationDAO.getById(Navigation.class, id);

        navigationDAO.removeDeltaNavigationFromChain(nav);

        nav.setDeleted(true);

        // Pending content is detached from the page before its row is deleted, so the page keeps
        // no reference to it.
        if(nav.getNullSafeContent().getDeltaValue() != null)
        {
            ContentBase delta = nav.getNullSafeContent().getDeltaValue();
            nav.getNullSafeContent().setDeltaValue(null);

            navigationDAO.delete(delta);
        }

        //can hard delete newly added pages that have never been released
        if (nav.isPending())
            navigationDAO.delete(nav);
    }

    public List<List<Navigation>> getLinkedChains(Module module, boolean delta, boolean includeDeletes)
    {
        // An unsaved module has no chains yet, so a new empty list is returned and no query runs.
        if (module.getId() != null)
            return navigationDAO.getLinkNavigationChains(module, delta, includeDeletes);
        else
            return new ArrayList<List<Navigation>>();
    }

    public List<Navigation> getMainNavigationChain(Module module)
    {
        // Reads the live chain (delta false) and includes deleted pages.
        if (module.getId() != null)
            return navigationDAO.getMainNavigationChain(module, false, true);
        else
            return new ArrayList<Navigation>();
    }

    public List<Navigation> getMainDeltaNavigationChain(Module module, boolean includeDeleted)
    {
        if (module.getId() != null)
            return navigationDAO.getMainNavigationChain(module, true, includeDeleted);
        else
            return new ArrayList<Navigation>();
    }

    public Navigation insertNavigation(Navigation current, Navigation nav)
    {
        return navigationDAO.insertNavigationNext(current, nav);
    }

    public void saveMoveNavigationBack(Long id)
    {
        // Moving back is done as a forward swap of the previous page with this one; the page must
        // have a delta predecessor. Both pages are marked moved.
        Navigation nav = navigationDAO.getById(Navigation.class, id);
        nav.setMoved(true);
        nav.getDeltaPrev().setMoved(true);
        navigationDAO.swapWithNext(nav.getDeltaPrev());

        // Clearing the session after the swap makes later reads load the swapped links afresh
        // rather than reuse cached objects.
        navigationDAO.clearSession();
    }

    public void saveMoveNavigationForward(Long id)
    {
        // Moving forward swaps this page with its delta successor, which must exist; both pages
        // are marked moved.
        Navigation nav = navigationDAO.getById(Navigation.class, id);
        nav.setMoved(true);
        nav.getDeltaNext().setMoved(true);
        navigationDAO.swapWithNext(nav);

        navigationDAO.clearSession();
    }

    public void saveRelease(Long moduleId)
    {
        // The session is cleared first so the module and its chain are loaded fresh, not taken
        // from objects changed earlier in the session.
        navigationDAO.clearSession();

        Module module = navigationDAO.getById(Module.class, moduleId);
        // Delta navigation changes are committed before the module texts are published and the
        // module is activated.
        navigationDAO.saveDeltaNavigationChanges(module);

        module.getNullSafeName().publish();
        module.getNullSafeDescription().publish();
        module.getNullSafeHeader().publish();
        module.getNullSafeFooter().publish();

        module.setActive(true);

        navigationDAO.saveOrUpdate(module);
    }

    public void saveSwapNavigation(Navigation released, Navigation edited)
    {
        navigationDAO.swap(released, edited);
    }

    public void saveRollBackDeltaNavigation(Long navigationId)
    {
        Navigation navigation = navigationDAO.getById(Navigation.class, navigationId);

        // Rolls back only when both a pending and a released value exist; a page never released
        // keeps its pending content, and nothing is saved.
        if (navigation.getNullSafeContent().getDeltaValue() != null && navigation.getNullSafeContent().getValue() != null)        //content exists, reset delta flag
        {
            ContentBase delta = navigation.getNullSafeContent().getDeltaValue();
            navigation.getNullSafeContent().setDeltaValue(null);
            navigationDAO.delete(delta);
            // With its pending content gone, the page is no longer marked pending.
            navigation.setPending(false);

            navigationDAO.saveOrUpdate(navigation);
        }
    }

    public void saveUndeleteNavigation(Long navigationId)
    {
        Navigation navigation = navigationDAO.getById(Navigation.class, navigationId);

        if (navigation != null)
        {
            if (navigation.isDeleted())
            {
                // Walks the live prev links back past deleted pages to find the nearest earlier
                // page still present.
                Navigation reconnectNav = navigation.getPrev();

                while(reconnectNav != null && reconnectNav.isDeleted())
                    reconnectNav = reconnectNav.getPrev();              //find previous non deleted reconnection point

                // When no earlier page is left, the search runs forward instead. Suppose the
                // target's next page is deleted and the one after it is live. The search settles
                // on that live page, walks to the head of its delta chain and inserts the target
                // before that head.
                if (reconnectNav == null)
                {
                    reconnectNav = navigation.getNext();

                    while(reconnectNav != null && reconnectNav.isDeleted())
                        reconnectNav = reconnectNav.getNext();              //find next non deleted reconnection point

                    // If no page is left on either side, nothing is inserted, but the flags below
                    // are still cleared.
                    if (reconnectNav != null)
                    {
                        while(reconnectNav.getDeltaPrev() != null)
                        {
                            reconnectNav = reconnectNav.getDeltaPrev();
                        }

                        navigationDAO.insertNavigationPrev(reconnectNav, navigation);
                    }
                }
                else if (!reconnectNav.isDeleted())
                {
                    navigationDAO.insertNavigationNext(reconnectNav, navigation);
                }

                // The flags are reset whichever insertion was made, so the page reappears as
                // neither moved nor pending.
                navigation.setDeleted(false);
                navigation.setMoved(false);
                navigation.setPending(false);
            }
        }
    }
}
