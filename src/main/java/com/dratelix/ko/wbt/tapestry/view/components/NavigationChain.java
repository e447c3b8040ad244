package com.dratelix.ko.wbt.tapestry.view.components;

import com.javaforge.tapestry.spring.annotations.InjectSpring;
import com.dratelix.ko.wbt.domain.Navigation;
import com.dratelix.ko.wbt.services.INavigationService;
import com.dratelix.ko.wbt.tapestry.encoders.ContentServiceEncoder;

import java.util.List;

import org.apache.tapestry.BaseComponent;
import org.apache.tapestry.IAsset;
import org.apache.tapestry.IRequestCycle;
import org.apache.tapestry.annotations.Asset;
import org.apache.tapestry.annotations.InjectObject;
import org.apache.tapestry.annotations.Parameter;
import org.apache.tapestry.services.DataSqueezer;

/**
 * Component to render out a chain of linked navigation items. For instance
 * it can be used to render out Module.mainPages or Module.linkedPages
 */
public abstract class NavigationChain extends BaseComponent {

    public NavigationChain() {
    }

    @Asset("/images/content.gif")
    public abstract IAsset getContentImage();
    @Asset("/images/test.gif")
    public abstract IAsset getTestImage();
    @Asset("/images/deletedcontent.gif")
    public abstract IAsset getDeletedContentImage();
    @Asset("/images/deletedtest.gif")
    public abstract IAsset getDeletedTestImage();
    @Asset("/images/editedcontent.gif")
    public abstract IAsset getEditedContentImage();
    @Asset("/images/editedtest.gif")
    public abstract IAsset getEditedTestImage();
    @Asset("/images/downgradient.gif")
    public abstract IAsset getDownImage();
    @Asset("/images/pageLink.gif")
    public abstract IAsset getPageLinkImage();
    @Asset("/images/popup.gif")
    public abstract IAsset getPopupImage();
    @Asset("/images/moveUp.gif")
    public abstract IAsset getMoveUpImage();
    @Asset("/images/moveDown.gif")
    public abstract IAsset getMoveDownImage();
    @Asset("/images/moveUpGrey.gif")
    public abstract IAsset getMoveUpGreyImage();
    @Asset("/images/moveDownGrey.gif")
    public abstract IAsset getMoveDownGreyImage();
    @Asset("/images/magnifier.gif")
    public abstract IAsset getPreviewImage();
    @Asset("/script/tinyMCEInsertLinks.script")
    public abstract IAsset getInsertScript();

    /**
     * Used to encode the ids placed in generated page paths.
     */
    @InjectObject("service:tapestry.data.DataSqueezer")
    public abstract DataSqueezer getDataSqueezer();

    @Parameter(required = false, defaultValue = "false")
    public abstract boolean isChainLinkable();
    public abstract void setChainLinkable(boolean chainLinkable);

    @Parameter(required = false, defaultValue = "false")
    public abstract boolean isPopupLinkable();
    public abstract void setPopupLinkable(boolean popupLinkable);

    @Parameter(required = false)
    public abstract Long getCurrentNavigationId();
    public abstract void setCurrentNavigationId(Long currentNavigationId);

    /**
     * The navigation chain being rendered
     */
    @Parameter(required = true)
    public abstract List<Navigation> getSource();
    public abstract void setSource(List<Navigation> source);

    @Parameter(required = false)
    public abstract void setModuleId(Long moduleId);
    public abstract Long getModuleId();

    @Parameter(required = true)
    public abstract boolean isReorderable();
    public abstract void setReorderable(boolean reorderable);

    /**
     * Holds the current navigation for the iterator
     */
    public abstract void setNavigation(Navigation navigation);
    public abstract Navigation getNavigation();

    @InjectSpring("navigationService")
    public abstract INavigationService getNavigationService();

    public abstract int getChainIndex();
    public abstract void setChainIndex(int index);

    /**
     * Chooses the icon for the navigation the iterator is on, so getNavigation() must already be
     * set. Type is checked first, then deleted status. Deleted wins over every edit state. A moved
     * or pending item gets the same edited icon as one whose content carries a delta value.
     */
    public IAsset getNavigationImage() {
        if (getNavigation().isTest()) {
            /* Navigation is of TYPE_TEST */
            if (getNavigation().isDeleted()) {
                /* Deleted */
                return getDeletedTestImage();
            } else {
                if (getNavigation().isMoved() || getNavigation().isPending()) {
                    /* Has been moved or is pending */
                    return getEditedTestImage();
                } else if (getNavigation().getNullSafeContent().getDeltaValue() != null) {
                    /* Has been edited */
                    return getEditedTestImage();
                } else {
                    /* Unedited */
                    return getTestImage();
                }
            }
        } else {
            /* Navigation is of TYPE_VIEW */
            if (getNavigation().isDeleted()) {
                /* Deleted */
                return getDeletedContentImage();
            } else {
                if (getNavigation().isMoved() || getNavigation().isPending()) {
                    /* Has been moved or is pending */
                    return getEditedContentImage();
                } else if (getNavigation().getNullSafeContent().getDeltaValue() != null) {
                    /* Has been edited */
                    return getEditedContentImage();
                } else {
                    /* Unedited */
                    return getContentImage();
                }
            }
        }
    }

    /**
     * Moves the Navigation backward in the chain
     */
    public void moveNavBack(IRequestCycle requestCycle) {
        // Listener parameters are expected as [moduleId, navigationId], both Long. Fewer
        // parameters or other types skip the move silently. The module id is kept so that later
        // links still carry the module.
        Object objs[] = requestCycle.getListenerParameters();
        if (objs.length > 1 && objs[0] instanceof Long && objs[1] instanceof Long) {
            setModuleId((Long) objs[0]);
            getNavigationService().saveMoveNavigationBack((Long) objs[1]);
        }
    }

    /**
     * Determines wether or not the back action should be
     * enabled.
     */
    public boolean activateMoveNavBack() {
        /* Get back if we can't move */
        if (getNavigation().isDeleted() || getNavigation().getDeltaPrev() == null) {
            // A deleted item, or one with no previous delta neighbour, cannot move back.
            return false;
        }

        return true;
    }

    /**
     * Determines wether or not the forward action should be
     * enabled.
     */
    public boolean activateMoveNavForward() {
        /* Get back if we can't move */
        if (getNavigation().isDeleted() || getNavigation().getDeltaNext() == null) {
            // A deleted item, or one with no next delta neighbour, cannot move forward.
            return false;
        }

        return true;
    }

    /**
     * Moves the Navigation forward in the chain
     */
    public void moveNavForward(IRequestCycle requestCycle) {
        // Same parameter layout as moveNavBack: [moduleId, navigationId], both Long, otherwise
        // nothing happens.
        Object objs[] = requestCycle.getListenerParameters();
        if (objs.length > 1 && objs[0] instanceof Long && objs[1] instanceof Long) {
            setModuleId((Long) objs[0]);
            getNavigationService().saveMoveNavigationForward((Long) objs[1]);
        }
    }

    /**
     * Returns a string that contains the first X number of characters appendend by dotted dot.
     */
    public String dotdot(String in, int chars) {
        // in must not be null. A negative chars fails in substring. A string exactly chars long is
        // returned unchanged. Example: dotdot("Introduction", 5) gives "Intro..".
        String out = in;
        if (in.length() > chars) {
            out = in.substring(0, chars) + "..";
        }
        return out;
    }

    /**
     * Generates the path to the page
     */
    public String generatePagePath(Navigation navi) {
        // The id and the current navigation id are squeezed in that order; View and Test read the
        // second value as the parent navigation id.
        return ContentServiceEncoder.buildPagePath(navi.getType(), getDataSqueezer().squeeze(new Long[] {navi.getId(), getCurrentNavigationId()}));
    }

    /**
     * Generates the path to the page sans module
     */
    public String generateDirectPagePath(Navigation navi) {
        // Only the navigation id is squeezed, so this path carries no module context.
        return ContentServiceEncoder.buildDirectPagePath(getDataSqueezer().squeeze(new Long[] {navi.getId()}));
    }

    public boolean isNavPreviewable() {
        // Test navigations never offer a preview.
        return !(getNavigation().isTest());
    }

    /**
     * Decides wether a page is and should be able to be chain linked
     */
    public boolean isNavChainLinkable() {
        // This checks the first item of the source, not the current navigation, so the whole chain
        // is linkable only when its head is not deleted. An empty source throws
        // IndexOutOfBoundsException.
        return isChainLinkable() && !(getSource().get(0).isDeleted());
    }

    /**
     * Decides wether a page is and should be able to be popup linked
     */
    public boolean isNavPopupLinkable() {
        // Tests and deleted items cannot be popup linked, even when the parameter allows it.
        return isPopupLinkable() && !(getNavigation().isTest() || getNavigation().isDeleted());
    }
}
