package com.dratelix.ko.wbt.tapestry.services;

import com.dratelix.ko.fmtnmlib.service.IGenericHibernateService;
import com.dratelix.ko.wbt.domain.BlobFile;
import com.dratelix.ko.wbt.domain.Content;
import com.dratelix.ko.wbt.domain.Navigation;
import com.dratelix.ko.wbt.domain.types.WBTRole;
import com.dratelix.ko.wbt.tapestry.aso.Visit;

import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import javax.activation.MimetypesFileTypeMap;

import org.apache.log4j.Logger;
import org.apache.tapestry.IRequestCycle;
import org.apache.tapestry.engine.IEngineService;
import org.apache.tapestry.engine.ILink;
import org.apache.tapestry.engine.state.ApplicationStateManager;
import org.apache.tapestry.services.DataSqueezer;
import org.apache.tapestry.services.LinkFactory;
import org.apache.tapestry.util.ContentType;
import org.apache.tapestry.web.WebResponse;

public class ContentViewService implements IEngineService {
    private static final Logger logger = Logger.getLogger(ContentViewService.class);
    public final static String SERVICE_NAME = "contentViewService";

    //services
    private LinkFactory linkFactory;
    private IGenericHibernateService genericService;
    private DataSqueezer dataSqueezer;

    //vars
    private MimetypesFileTypeMap mimeTypes = new MimetypesFileTypeMap();

    /* SERVICE PARAMETERS */
    public final static String NAVIGATION_ID = "navigationId";

    /* internal members */
    private ApplicationStateManager appStateManager;


    public void service(IRequestCycle cycle) throws IOException {
        try {
            /* retrieve request/response */
            WebResponse response = cycle.getInfrastructure().getResponse();

            /* retrieve service parameters */
            Long navigationId = (Long) this.dataSqueezer.unsqueeze(cycle.getParameter(NAVIGATION_ID));

            /* find the blob file through navigation */
            Navigation navigation = this.genericService.getById(Navigation.class, navigationId);
            OutputStream out = response.getOutputStream(new ContentType(this.mimeTypes.getContentType("txt.html")));

            /* if we have a logged in user then give them their content */
            if ((null != this.getWbtVisit()) && (null != this.getWbtVisit().getUser())) {
                /* check if the user can roll cm */
                boolean hasCM = WBTRole.checkRoles(this.getWbtVisit().getAuthenticatedUser(),
                    new WBTRole[] { WBTRole.contentcreator, WBTRole.cmstaff });

                /* get the content and give it to the user */
                Content content = (Content) navigation.getContent(hasCM);
                if (hasCM) {
                    // if this person will be seeing the CM then don't cache it
                    response.setHeader("Cache-Control", "max-age=0");
                } else {
                    // if this is an educational source, and regular user, they can't change it later
                    // so add caching, cache for an hour at a time
                    response.setHeader("Cache-Control", "max-age=3600");
                }
                if ((null != content) && (null != content.getContent()) && (null != content.getContent().getData()) &&
                    (content.getContent().getData().length() > 0)) {
                    BlobFile data = content.getContent();
                    byte[] bytes = data.getData().getBytes(1, (int) data.getData().length());
                    out.write(bytes);
                } else {
                    // invalid content, don't cache
                    response.setHeader("Cache-Control", "max-age=0");
                    out.write("No Data".getBytes());
                }
            } else {
                // they are not logged in, they are illegal, don't cache this
                response.setHeader("Cache-Control", "max-age=0");
                // for now just give a "no data" script
                out.write("No Data".getBytes());
            }
            /* close up out */
            out.flush();
            out.close();

        } catch (Exception e) {
            // the reply stays as written so far; the cause is logged
            logger.error("Could not serve content " + cycle.getParameter(NAVIGATION_ID), e);
        }
    }

    /**
     * This method should build and return a link that will represent this content view.
     */
    public ILink getLink(boolean post, Object parameter) {
        Map<String, String> parameters = new HashMap<String, String>();
        parameters.put(NAVIGATION_ID, dataSqueezer.squeeze(parameter));
        return linkFactory.constructLink(this, post, parameters, false);
    }

    /**
     * This method should return the name of the service.
     */
    public String getName() {
        return ContentViewService.SERVICE_NAME;
    }

    /* START SETTERS/GETTERS */
    public ApplicationStateManager getAppStateManager() {
        return appStateManager;
    }

    public void setAppStateManager(ApplicationStateManager appStateManager) {
        this.appStateManager = appStateManager;
    }

    public Visit getWbtVisit() {
        return (Visit) this.getAppStateManager().get("visit");
    }

    public void setLinkFactory(LinkFactory linkFactory) {
        this.linkFactory = linkFactory;
    }

    public void setGenericService(IGenericHibernateService genericService) {
        this.genericService = genericService;
    }

    public void setDataSqueezer(DataSqueezer dataSqueezer) {
        this.dataSqueezer = dataSqueezer;
    }
}
