/*
 * Wraps a module page with previous, next and return links, plus inline editing of the module's
 * shared header and footer. The container binds the current navigation, its parent and the user's
 * role flags. The prev and next getters pick bundle entries by the delta flag, and the page-type
 * and parameter getters turn those entries into link targets. Listeners either persist through the
 * injected Spring services or activate another page. Header and footer edit modes live in two
 * session flags that a save or cancel clears.
 */
package com.dratelix.ko.wbt.tapestry.view.components;

import com.javaforge.tapestry.spring.annotations.InjectSpring;
import com.dratelix.ko.fmtnmlib.service.IGenericHibernateService;
import com.dratelix.ko.wbt.domain.BlobFile;
import com.dratelix.ko.wbt.domain.Content;
import com.dratelix.ko.wbt.domain.ContentBase;
import com.dratelix.ko.wbt.domain.DeltaBlobFile;
import com.dratelix.ko.wbt.domain.Module;
import com.dratelix.ko.wbt.domain.Navigation;
import com.dratelix.ko.wbt.domain.TestData;
import com.dratelix.ko.wbt.domain.types.ModuleNumbering;
import com.dratelix.ko.wbt.domain.types.NavigationType;
import com.dratelix.ko.wbt.services.IContentService;
import com.dratelix.ko.wbt.services.IMediaService;
import com.dratelix.ko.wbt.services.INavigationService;
import com.dratelix.ko.wbt.tapestry.aso.TestASO;
import com.dratelix.ko.wbt.tapestry.view.EditTest;
import com.dratelix.ko.wbt.tapestry.view.Evaluation;
import com.dratelix.ko.wbt.tapestry.view.Home;
import com.dratelix.ko.wbt.tapestry.view.ModuleAdmin;
import com.dratelix.ko.wbt.tapestry.view.Test;
import com.dratelix.ko.wbt.tapestry.view.View;

import java.io.IOException;
import java.io.InputStreamReader;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.tapestry.BaseComponent;
import org.apache.tapestry.IAsset;
import org.apache.tapestry.IRequestCycle;
import org.apache.tapestry.annotations.Asset;
import org.apache.tapestry.annotations.InjectObject;
import org.apache.tapestry.annotations.InjectPage;
import org.apache.tapestry.annotations.InjectState;
import org.apache.tapestry.annotations.Parameter;
import org.apache.tapestry.annotations.Persist;
import org.apache.tapestry.services.DataSqueezer;

public abstract class NavigationBorder extends BaseComponent{
    
    @Asset("/images/edit.gif")
    public abstract IAsset getEditImage();
    
    @Asset("/images/nextgradient.gif")
    public abstract IAsset getNextImage();
    
    @Asset("/images/backgradient.gif")
    public abstract IAsset getBackImage();
    
    @Asset("/images/returngradient.gif")
    public abstract IAsset getReturnImage();
    
    @Asset("/images/backgradientdisabled.gif")
    public abstract IAsset getBackDisabledImage();
    
    @Asset("/images/nextgradientdisabled.gif")
    public abstract IAsset getNextDisabledImage();
    
    @Asset("/images/home.gif")
    public abstract IAsset getHomeImage();
    
    @InjectState("testaso")
    public abstract TestASO getTestASO();
    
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
    
    @InjectSpring("navigationService")
    public abstract INavigationService getNavigationService();
    
    @InjectSpring("genericService")
    public abstract IGenericHibernateService getGenericService();
    
    @InjectSpring("mediaService")
    public abstract IMediaService getMediaService();
    
    @InjectSpring("contentService")
    public abstract IContentService getContentService();
    
    @InjectObject("service:tapestry.data.DataSqueezer")
    public abstract DataSqueezer getDataSqueezer();
    
    /**
     * Scoped to this page in the session, so header edit mode survives across requests until a
     * save or cancel clears it.
     */
    @Persist("session:page") 
    public abstract boolean getEditHeader();
     public abstract void setEditHeader(boolean in);
     
     @Persist("session:page") 
    public abstract boolean getEditFooter();
     public abstract void setEditFooter(boolean in);
    
    @Parameter(required = true)
    public abstract Navigation getNavigation();
    public abstract void setNavigation(Navigation in);
    
    @Parameter(required = true)
    public abstract Long getNavigationId();
    public abstract void setNavigationId(Long in);
    
    /**
     * Unlike the header and footer flags, this one is a bound parameter, so setting it writes back
     * to the container.
     */
    @Parameter(required = true)
    public abstract boolean getEditNavigation();
    public abstract void setEditNavigation(boolean in);
    
    @Parameter(required = true)
    public abstract Navigation getParentNavigation();
    public abstract void setParentNavigation(Navigation in);
    
    @Parameter(required = true)
    public abstract Long getParentNavigationId();
    public abstract void setParentNavigationId(Long in);
    
    @Parameter(required = true)
    public abstract boolean isCmStaff();
    public abstract void setCmStaff(boolean in);
    
    @Parameter(required = true)
    public abstract boolean isContentCreator();
    public abstract void setContentCreator(boolean in);
    
    @Parameter(required = true)
    public abstract boolean isDeltaNavigation();
    public abstract void setDeltaNavigation(boolean in);
    
    /**
     * When false, the next button shows the disabled image even if a next page exists.
     */
    @Parameter(required = false, defaultValue = "true")
    public abstract boolean isNextButtonEnabled();
    public abstract void setNextButtonEnabled(boolean in);
    
    /**
     * Plain abstract properties without Persist, so the edited text lasts only for the request
     * that submits it.
     */
    public abstract String getCurrentEditedHeader();
    public abstract void setCurrentEditedHeader(String in);
    
    public abstract String getCurrentEditedFooter();
    public abstract void setCurrentEditedFooter(String in);
    
    
    
    /**
     * Leaves every edit mode without saving anything.
     */
    public void cancelSubmit(IRequestCycle cycle){
        setEditHeader(false);
        setEditFooter(false);
        setEditNavigation(false);
    }
    
    /**
     * Joins WBT, the module name and the content name with ' : ', picking names by the delta flag;
     * module Safety with page Intro gives WBT : Safety : Intro, and a null page name leaves a
     * trailing separator.
     */
    public String generateNavigationTitle(){
        StringBuffer buff = new StringBuffer();
        buff.append("WBT : ");
        buff.append(getNavigation().getModule().getNullSafeName().getRelevantValue(isDeltaNavigation()));
        buff.append(" : ");
        String name = getNavigation().getContent(this.isDeltaNavigation()).getName();
        if(name != null){
        buff.append(name);
        }
        return buff.toString();
    }
    
    /**
     * Writes for the header property go to currentEditedHeader, which saveHeaderSubmit parses,
     * while reads come from getHeader.
     */
    public void setHeader(String in){
        setCurrentEditedHeader(in);
    }
    
    /**
     * Either neighbour may be null, which the type, image and parameter getters treat as no
     * neighbour.
     */
    public Navigation getPrevNavigation(){
        return getNavigation().getNullSafeBundle().getRelevantPrev(isDeltaNavigation());
    }
    public Navigation getNextNavigation(){
        return getNavigation().getNullSafeBundle().getRelevantNext(isDeltaNavigation());
    }
    
    /**
     * Falls back from the previous page's type to the parent's type, then to Home when neither
     * exists.
     */
    public String getPrevPageType(){
        Navigation prev = getPrevNavigation();
        Navigation parent = getParentNavigation();
        if(prev != null){
            return prev.getType().name();
        }
        if(parent != null){
            return parent.getType().name();
        }
        return "Home";
    }
    
    /**
     * With no next page and no parent, a non-main page viewed by CM staff or a content creator
     * leads to ModuleAdmin; every other case ends at Evaluation, including the last main page for
     * staff.
     */
    public String getNextPageType(){
        Navigation next = getNextNavigation();
        Navigation parent = getParentNavigation();
        if(next != null){
            return next.getType().name();
        }
        if(parent != null){
            return parent.getType().name();
        }
        if(!getNavigation().isMainNavigation() && (isCmStaff() || isContentCreator())){
            return "ModuleAdmin";
        }
        return "Evaluation";
    }
    
    /**
     * Kept in step with getNextPageType: the disabled image comes first, then next when a page
     * follows, return when only a parent exists, and next for the ModuleAdmin or Evaluation
     * endings.
     */
    public IAsset getNextImageFiltered(){
        if(!isNextButtonEnabled()){
            return getNextDisabledImage();
        }
        if(getNextNavigation() != null){
            return getNextImage();
        }
        if(getParentNavigation() != null){
            return getReturnImage();
        }
        return getNextImage();     
    }
    
    /**
     * Turns a missing navigation into a null link parameter instead of failing.
     */
    public Long nullCheckNavId(Navigation in){
        if(in != null){
            return in.getId();
        }
        return null;
    }
    
    /**
     * Returns null when the navigation, its module or the header is missing; otherwise it reads
     * the stored value chosen by the delta flag.
     */
    public String getHeader(){
        if(getNavigation() != null && getNavigation().getModule() != null && getNavigation().getModule().getHeader() != null){
            return blobFileToString(getNavigation().getModule().getHeader().getRelevantValue(isDeltaNavigation()));
        }
        return null;
    }
    
    public void setFooter(String in){
        setCurrentEditedFooter(in);
    }
    
    public String getFooter(){
        if(getNavigation() != null && getNavigation().getModule() != null && getNavigation().getModule().getFooter() != null){
            return blobFileToString(getNavigation().getModule().getFooter().getRelevantValue(isDeltaNavigation()));
        }
        return null;
    }
    
    /**
     * Synchronized on this component. It creates the header holder on the first save, stores the
     * parsed text as its delta value, saves the whole module, and then leaves all edit modes.
     */
    public synchronized void saveHeaderSubmit(IRequestCycle cycle){
        Module module = getNavigation().getModule();
        if(module.getHeader() == null){
            module.setHeader(new DeltaBlobFile());
        }
        // Parses whatever setHeader stored; if nothing was set in this request, the text passed is
        // null.
        module.getHeader().setDeltaValue(getContentService().
                parseHTMLBlobFile(getCurrentEditedHeader()
                        ,getNavigation().getId()
                        ,false
                        ,false
                        ,getDataSqueezer()));
        getGenericService().saveOrUpdate(getNavigation().getModule());
        setEditHeader(false);
        setEditFooter(false);
        setEditNavigation(false);
    }
    
    /**
     * The footer counterpart of saveHeaderSubmit, filling the module footer from
     * currentEditedFooter.
     */
    public synchronized void saveFooterSubmit(IRequestCycle cycle){
        Module module = getNavigation().getModule();
        if(module.getFooter() == null){
            module.setFooter(new DeltaBlobFile());
        }
        module.getFooter().setDeltaValue(getContentService().
                parseHTMLBlobFile(getCurrentEditedFooter()
                        ,getNavigation().getId()
                        ,false
                        ,false
                        ,getDataSqueezer()));       
        getGenericService().saveOrUpdate(getNavigation().getModule());
        setEditHeader(false);
        setEditFooter(false);
        setEditNavigation(false);
    }
    
    public void moduleHome(IRequestCycle cycle, Long in){
        getModuleAdminPage().activate(cycle, in);
    }
    
    /**
     * Writes the id back through the binding, inserts a new content page after the current one,
     * and opens it in View with content editing already on.
     */
    public void addPageNext(IRequestCycle cycle, Long in){
        setNavigationId(in);
        getViewPage().setEditContent(true);
        getViewPage().activate(cycle
                , addNavigationNext(getNavigation(), new Content()).getId()
                , nullCheckNavId(getParentNavigation()));
    }
    
    /**
     * Like addPageNext, but the new entry holds TestData and opens in EditTest.
     */
    public void addTestNext(IRequestCycle cycle, Long in){
        setNavigationId(in);
        getEditTestPage().activate(cycle
                , addNavigationNext(getNavigation(), new TestData()).getId()
                , nullCheckNavId(getParentNavigation()));
    }
    
    /**
     * The module id is captured before deleteNavigation runs, so ModuleAdmin can still be opened
     * for that module.
     */
    public void deleteCurrent(IRequestCycle cycle, Long in){
        setNavigationId(in);
        Long moduleId = getNavigation().getModule().getId();
        getNavigationService().deleteNavigation(getNavigation().getId());
        getModuleAdminPage().activate(cycle, moduleId);
    }
    
    /**
     * Gives the new entry the content as its delta value and takes its type from the content. It
     * joins the module's main or link page list to match the current navigation and returns
     * whatever insertNavigation hands back, whose id the callers use.
     */
    private Navigation addNavigationNext(Navigation current, ContentBase content){
        Navigation nav = new Navigation();
        nav.getNullSafeContent().setDeltaValue(content);
        nav.setType(content.getType());
        if(current.isMainNavigation()){
            current.getModule().getMainPages().add(nav);
        }else{
            current.getModule().getLinkPages().add(nav);
        }
        nav.setModule(current.getModule());
        nav.setMainNavigation(current.isMainNavigation());
        return getNavigationService().insertNavigation(current, nav);
    }
    
    /**
     * True only for an active, numbered module and a main page that already has an index; a null
     * navIndex turns numbering off.
     */
    public boolean getInsertPageNumber(){
        return (
                getNavigation().getModule().getNumbering() != ModuleNumbering.None
                && getNavigation().getModule().isActive()
                && getNavigation().isMainNavigation()
                && getNavigation().getNavIndex() != null
        );
    }
    
    /**
     * @param cycle
     * 
     * Setting up to edit Header
     */
    public void editHeaderSubmit(IRequestCycle cycle){
        // Header mode shuts off the footer and navigation modes, so only one editor is open at a
        // time.
        setEditHeader(true);
        setEditFooter(false);
        setEditNavigation(false);
        this.editContentSubmit(cycle);
    }
    /**
     * @param cycle
     * 
     * Setting up to edit Footer
     */
    public void editFooterSubmit(IRequestCycle cycle){
        setEditFooter(true);
        setEditHeader(false);
        setEditNavigation(false);
        this.editContentSubmit(cycle);
    }
    
    /**
     * The first Long parameter sets navigationId, and only then is a second Long taken as the
     * parent id. For (5, 2) both ids are set; for ('x', 2) neither is; a null or empty array
     * changes nothing.
     */
    public void editContentSubmit(IRequestCycle cycle){
        Object[] params = cycle.getListenerParameters();        
        if(null!=params && params.length>0){
            if(params[0] instanceof Long){
                this.setNavigationId((Long) params[0]);
                if(params.length>1 && params[1] instanceof Long){
                    this.setParentNavigationId((Long) params[1]);
                }
            }
        }
    }
    
    public String getNavigationStatus(){
        return getNavigation().getStatusString();
    }
    
    /**
     * Reads the binary stream as text in the platform default charset, 256 chars at a time until
     * read returns -1. A null blob or null data yields an empty string.
     */
    protected String blobFileToString(BlobFile blob){
        StringBuffer buff = new StringBuffer();
        InputStreamReader reader = null;
        try{
            if(blob!= null && blob.getData() != null){
                reader = new InputStreamReader(blob.getData().getBinaryStream());
                char[] buf = new char[256];
                int i = 0;
                while((i = reader.read(buf)) > 0){
                    buff.append(buf, 0, i);
                }
            }
        }catch(SQLException e){
            // a partial header or footer would be shown, and saved back by the edit form
            throw new RuntimeException("Could not read the stored text.", e);
        }catch(IOException e){
            throw new RuntimeException("Could not read the stored text.", e);
        }finally{
            try{
                if(reader != null) reader.close();
            }catch(IOException e){
                // A close failure is only printed, so the text already read is still returned.
                e.printStackTrace();
            }
        }
        return buff.toString();
    }
    
    /**
     * After the service rolls the delta back, a Test page clears the test session state before
     * reopening, a View page reopens directly, and any other type stays on the current page.
     */
    public void rollBackNavigation(IRequestCycle cycle, Long in){
        setNavigationId(in);
        
        getNavigationService().saveRollBackDeltaNavigation(in);
        
        if(getNavigation().getType() == NavigationType.Test){
            getTestASO().clear();
            getTestPage().activate(cycle, getNavigation().getId(), nullCheckNavId(getParentNavigation()));
        }else if(getNavigation().getType() == NavigationType.View){
            getViewPage().activate(cycle, getNavigation().getId(), nullCheckNavId(getParentNavigation()));
        }
    }
    
    public boolean isNavigationDeleted(){
        return getNavigation().isDeleted();
    }
    
    /**
     * Restores the navigation through the service and stays on the current page.
     */
    public void undeleteNavigation(IRequestCycle cycle, Long in){
        this.setNavigationId(in);
        getNavigationService().saveUndeleteNavigation(in);
    }
    
    /**
     * ModuleAdmin and Evaluation get one value, the module id, while page types get the next and
     * parent ids. With no next page but a parent, the list is (null, parentId).
     */
    public List getNextPageParameters(){
    	
    	List<Long> parameters = new ArrayList<Long>();
    	
    	String nextPageType = getNextPageType();
        // A reference comparison, which matches the literals getNextPageType returns because Java
        // interns string constants.
        if(nextPageType == "ModuleAdmin" || nextPageType == "Evaluation"){
        	parameters.add(getNavigation().getModule().getId());
        }else{
            parameters.add(nullCheckNavId(getNextNavigation()));
            parameters.add(nullCheckNavId(getParentNavigation()));
        }
    	return parameters;
    }
    
    /**
     * Always two entries, previous id then parent id; in the Home case both are null.
     */
    public List getPrevPageParameters(){
    	
    	List<Long> 	parameters = new ArrayList<Long>();
    	
    	parameters.add(nullCheckNavId(getPrevNavigation()));
        parameters.add(nullCheckNavId(getParentNavigation()));
    	
    	return parameters;
    	
    }

	  /**
	   * True when the navigation's references collection is empty.
	   */
	  public boolean getPageIsntLinkedTo(){
	    	return getNavigation().getReferences().size() == 0;
	    }
}
