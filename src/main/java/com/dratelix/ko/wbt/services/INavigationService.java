package com.dratelix.ko.wbt.services;

import com.dratelix.ko.wbt.domain.Module;
import com.dratelix.ko.wbt.domain.Navigation;

import java.util.List;

/**
 * In NavigationService, a module whose id is null gets empty lists without any DAO call. Moves
 * mark both swapped panels as moved and then clear the DAO session. deleteNavigation hard-deletes
 * pending navigations but only flags released ones. saveRelease publishes the module's name,
 * description, header and footer and sets the module active. ContentService saves test logs only
 * for active modules. Undelete clears the deleted, moved and pending flags even when no surviving
 * neighbour is found to reinsert the navigation next to.
 */
public interface INavigationService
{
    /**
     * Insert a navigation base after another, returning the new navigation.
     * @param current Navigation in the chain to insert after
     * @param nav Navigation to add
     * @return the Navigation added
     */
    public Navigation insertNavigation(Navigation current, Navigation nav);
    /**
     * Returns the module's main navigation chain
     * @param module WBTModule to get navigation chain for
     * @return List of Navigation objects
     */
    public List<Navigation> getMainNavigationChain(Module module);
    /**
     * Retrieves the main chain (from WBTModule delta navigation) navigation chain
     * @param module WBTModule instance to retrieve chain for
     * @param includeDeleted boolean include deleted
     * @return List containing Navigation objects
     */
    public List<Navigation> getMainDeltaNavigationChain(Module module, boolean includeDeleted);

    /**
     * Standard "move" method, actually a forward "swap" with the next panel,
     * marking both panels as moved
     * @param id Long id of the navigation to move
     */
    public void saveMoveNavigationForward(Long id);
    /**
     * Standard "move" method, actually a back "swap" with the previous panel,
     * marking both panels as moved
     * @param id Long id of the navigation to move
     */
    public void saveMoveNavigationBack(Long id);
    /**
     * Delete command, detaches the navigation from the delta chain and sets the deleted flag.<br/>
     * Any pending delta content is removed, and pending navigations are deleted outright.
     * @param id Long id of the navigation to delete
     */
    public void deleteNavigation(Long id);

    /**
     * Retrieves all linked chains for the specified WBTModule.<br/>
     * A linked chain exists for each source navigation referenced via
     * links.<br/>
     * Delta value retrieves using the delta chain, else retrieves using
     * the live chain.
     * @param module WBTModule to build chains from.
     * @param delta boolean perform the relevant operation on the delta chain
     * @param includeDeleted boolean include deleted during the retrieval.
     * @return List containing Navigation Lists.
     */
    public List<List<Navigation>> getLinkedChains(Module module, boolean delta, boolean includeDeleted);

    /**
     * Sets the module to active, and commits all pending changes within the module to the live site<br/>
     * Any changes to navigation will move into the live chain, and make available for new changes against live<br/>
     * @param moduleId
     */
    public void saveRelease(Long moduleId);

    /**
     * Swaps the relationships of two navigation instances between each other<br/>
     * Anything linked to live will then link to delta, and delta to live
     * @param released Navigation instance currently linked to live.
     * @param edited Navigation instance currently linked to delta.
     */
    public void saveSwapNavigation(Navigation released, Navigation edited);

    /**
     * Removes a pending delta change from a navigation, and reverts back to the released change.<br/>
     * Nothing is changed if the navigation has no released content.
     * @param navigationId Long id of the navigation to remove delta changes for.
     */
    public void saveRollBackDeltaNavigation(Long navigationId);

    /**
     * Undeletes a navigation from a module, reinserting it back into a chain where possible.<br/>
     * The chain insertion attempts first to insert after the nearest previous
     * navigation that is not deleted.  Failing that, it attempts to insert
     * before the start of the delta chain of the nearest following navigation that is not deleted.
     * @param navigationId Long id of the navigation to undelete.
     */
    public void saveUndeleteNavigation(Long navigationId);
}
