/*
 * A page that renders a whole module at once, in either its delta or its non-delta form. activate
 * loads the module by id, stores the delta flag and shows the page. getAllPages returns the main
 * chain followed by every linked chain. The content, test, header, footer and page-number getters
 * all resolve against the navigation property together with that delta flag.
 */
package com.dratelix.ko.wbt.tapestry.view;

import com.javaforge.tapestry.spring.annotations.InjectSpring;
import com.dratelix.ko.wbt.domain.Answers;
import com.dratelix.ko.wbt.domain.Content;
import com.dratelix.ko.wbt.domain.Module;
import com.dratelix.ko.wbt.domain.Navigation;
import com.dratelix.ko.wbt.domain.Questions;
import com.dratelix.ko.wbt.domain.TestData;
import com.dratelix.ko.wbt.domain.types.ModuleNumbering;
import com.dratelix.ko.wbt.services.IMediaService;
import com.dratelix.ko.wbt.services.INavigationService;
import com.dratelix.ko.wbt.services.util.contentBaseVisitor.ContentBaseVisitorResolvingExtractor;

import java.util.List;

import org.apache.tapestry.IAsset;
import org.apache.tapestry.IRequestCycle;
import org.apache.tapestry.annotations.Asset;

public abstract class ViewAll extends WBTSecuredBasePage {

  @Asset("/script/rollover.script")
  public abstract IAsset getRolloverScript();

  @Asset("/images/ajaxWaiting.gif")
  public abstract IAsset getAjaxWaitingImage();

  @InjectSpring("mediaService")
  public abstract IMediaService getMediaService();

  @InjectSpring("navigationService")
  public abstract INavigationService getNavigationService();

  @Asset("/images/checked.gif")
  public abstract IAsset getCheckedImage();

  public abstract Navigation getNavigation();

  public abstract void setNavigation(Navigation navigation);

  public abstract Questions getQuestion();

  public abstract void setQuestion(Questions question);

  public abstract Answers getAnswer();

  public abstract void setAnswer(Answers answer);

  public abstract Module getModule();

  public abstract void setModule(Module module);

  public abstract boolean isDeltaNavigation();

  public abstract void setDeltaNavigation(boolean deltaNavigation);

  /**
   * The module is loaded by id through the generic service before the page is shown.
   */
  public void activate(IRequestCycle cycle, Long moduleId, boolean delta) {
    setModule(getGenericService().getById(Module.class, moduleId));
    setDeltaNavigation(delta);
    cycle.activate(this);
  }

  public Content getCurrentPage() {
    // A new extractor is built on each call, so the result always follows the current navigation
    // and flag. getCurrentTest works the same way.
    return new ContentBaseVisitorResolvingExtractor(getNavigation(), isDeltaNavigation()).getContent();
  }

  public TestData getCurrentTest() {
    return new ContentBaseVisitorResolvingExtractor(getNavigation(), isDeltaNavigation()).getTest();
  }
  
  public String getFooter() {
	  // Returns null when the navigation, its module or the footer is missing. Otherwise
	  // getRelevantValue picks the delta or non-delta version.
	  if(getNavigation() != null && getNavigation().getModule() != null && getNavigation().getModule().getFooter() != null)
		  return blobFileToString(getNavigation().getModule().getFooter().getRelevantValue(isDeltaNavigation()));
	  return null;
  }

  public String getHeader() {
	  // This uses the same null rules and version choice as getFooter.
	  if(getNavigation() != null && getNavigation().getModule() != null && getNavigation().getModule().getHeader() != null)
		  return blobFileToString(getNavigation().getModule().getHeader().getRelevantValue(isDeltaNavigation()));
	  
	  return null;
  }

  public String getContent() {
    return blobFileToString(getCurrentPage().getContent());
  }

  public List<Navigation> getAllPages() {

    List<Navigation> mainChain = null;
    // The delta flag chooses between the delta main chain and the main chain.
    if(isDeltaNavigation()) {
      mainChain = getNavigationService().getMainDeltaNavigationChain(getModule(), false);
    }
    else {
      mainChain = getNavigationService().getMainNavigationChain(getModule());
    }

    List<List<Navigation>> linkedChains = getNavigationService().getLinkedChains(getModule(), isDeltaNavigation(), false);
    // Linked chains are appended in the order the service returns them. A main chain of A, B with
    // linked chains [C] and [D, E] gives A, B, C, D, E. The returned list is the main-chain list,
    // with the linked chains added to it.
    for(List<Navigation> linkedChain : linkedChains) {
      mainChain.addAll(linkedChain);
    }
    return mainChain;
  }

  public boolean getInsertPageNumber() {
    // A page number is shown only when the module uses numbering other than None, the module is
    // active, the navigation is on the main chain, and the navigation has an index.
    return (getNavigation().getModule().getNumbering() != ModuleNumbering.None && getNavigation().getModule().isActive() && getNavigation().isMainNavigation() && (getNavigation().getNavIndex() != null));
  }

}
