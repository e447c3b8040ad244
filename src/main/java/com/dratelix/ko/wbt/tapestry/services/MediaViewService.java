package com.dratelix.ko.wbt.tapestry.services;

import com.dratelix.ko.wbt.domain.BlobFile;
import com.dratelix.ko.wbt.domain.Media;
import com.dratelix.ko.wbt.domain.types.WBTRole;
import com.dratelix.ko.wbt.services.IMediaService;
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
import org.apache.tapestry.services.LinkFactory;
import org.apache.tapestry.util.ContentType;
import org.apache.tapestry.web.WebResponse;

/**
 * Serves up media content resolved from its media path.
 */
public class MediaViewService implements IEngineService {
    private static final Logger logger = Logger.getLogger(MediaViewService.class);
    private ApplicationStateManager appStateManager;
    public final static String SERVICE_NAME = "mediaViewService";

    //services
    private LinkFactory linkFactory;
    private IMediaService mediaService;

    //vars
    private MimetypesFileTypeMap mimeTypes = new MimetypesFileTypeMap();

    /* SERVICE PARAMETERS */
    public final static String MEDIA_PATH = "mediaPath";


    public void service(IRequestCycle cycle) throws IOException {
        try {
            /* retrieve request/response */
            WebResponse response = cycle.getInfrastructure().getResponse();

            /* retrieve service parameters */
            String mediaPath = cycle.getParameter(MEDIA_PATH);

            //get media
            Media media = this.mediaService.getResolvedMedia(mediaPath);

            // if we have a good stream source then proceed
            if ((null != media) && (null != media.getContent()) && (null != media.getContent().getData())) {
                // show inline, under the media's file name
                response.setHeader("Content-disposition", "inline" + "; filename=\"" + media.getName() + "\"");

                // if we are cache-able then tell the client
                if (this.isCacheable()) {
                    response.setHeader("Cache-Control", "max-age=3600");
                } else {
                    response.setHeader("Cache-Control", "max-age=0");
                }
                // obtain out writer
                OutputStream out =
                    response.getOutputStream(new ContentType(this.mimeTypes.getContentType(media.getName())));

                // write it out
                BlobFile data = media.getContent();
                byte[] bytes = data.getData().getBytes(1, (int) data.getData().length());
                out.write(bytes);
            }
        } catch (Exception e) {
            // the reply stays as written so far; the cause is logged
            logger.error("Could not serve media " + cycle.getParameter(MEDIA_PATH), e);
        }
    }

    /**
     * Create a link that opens up this service.
     */
    public ILink getLink(boolean post, Object parameter) {
        Map<String, Object> parameters = new HashMap<String, Object>();
        parameters.put(MediaViewService.MEDIA_PATH, parameter);
        return linkFactory.constructLink(this, post, parameters, false);
    }

    /**
     * This method should return the name of the service.
     */
    public String getName() {
        return MediaViewService.SERVICE_NAME;
    }

    /* START SETTERS/GETTERS */
    public Visit getWbtVisit() {
        return (Visit) this.getAppStateManager().get("visit");
    }

    public ApplicationStateManager getAppStateManager() {
        return appStateManager;
    }

    public void setAppStateManager(ApplicationStateManager appStateManager) {
        this.appStateManager = appStateManager;
    }

    public void setLinkFactory(LinkFactory linkFactory) {
        this.linkFactory = linkFactory;
    }

    public IMediaService getMediaService() {
        return mediaService;
    }

    public void setMediaService(IMediaService mediaService) {
        this.mediaService = mediaService;
    }

    /* END SETTERS/GETTERS */

    public boolean isCacheable() {
        return !this.isDeltaUser();
    }

    public boolean isDeltaUser() {
        return WBTRole.checkRoles(this.getWbtVisit().getAuthenticatedUser(),
            new WBTRole[] { WBTRole.contentcreator, WBTRole.cmstaff });
    }
}
