package com.dratelix.ko.wbt.tapestry.encoders;

import org.apache.tapestry.engine.ServiceEncoder;
import org.apache.tapestry.engine.ServiceEncoding;

/**
 * Decode only. Outgoing URLs are never rewritten by encode.
 */
public class MediaServiceEncoder implements ServiceEncoder
{
    public final static String MEDIA_PATH = "media";


    // public interface methods
    public void encode(ServiceEncoding encoding)
    {
    }

    public void decode(ServiceEncoding encoding)
    {
        String servletPath = encoding.getServletPath();
        
        // check for media context
        if( servletPath.endsWith(MEDIA_PATH))
        {
            // get media path
            String encodingPath = encoding.getPathInfo();
            
            // set default servlet for our application
            encoding.setServletPath("/app");
            
            // set service/parameters of encoding
            encoding.setParameterValue("service", "mediaViewService");
            // Path info is passed on unchanged, leading slash included.
            encoding.setParameterValue("mediaPath", encodingPath);
        }

    }

}
