package com.dratelix.ko.wbt.tapestry.encoders;

import com.dratelix.ko.wbt.domain.types.NavigationType;

import java.util.StringTokenizer;

import org.apache.tapestry.engine.ServiceEncoder;
import org.apache.tapestry.engine.ServiceEncoding;

/**
 * Rewrites external page requests as "pages/<page>.<p1>.<p2>.html" and direct pages as
 * "directpages/<id>.html", and maps those paths back to the Tapestry services on decode.
 */
public class ContentServiceEncoder implements ServiceEncoder
{
    public final static String PAGE_PATH = "pages";
    public final static String DIRECT_PAGE_PATH = "directpages";
    public final static String APP_NAME = "wbt";

    /** PUBLIC INTERFACE **/
    public void encode(ServiceEncoding encoding)
    {
        // can only encode if a page request
        String service = encoding.getParameterValue("service");
        String page = encoding.getParameterValue("page");
        String[] params = encoding.getParameterValues("sp");

        // Only external-service requests for a known NavigationType page with at least one sp
        // value are rewritten. All other requests keep Tapestry's default encoding.
        if (service.equals("external") && page != null && NavigationType.contains(page) && params != null && params.length > 0)
        {
            // set servlet path to ROOT context and page path
            encoding.setServletPath("/" + buildPath(PAGE_PATH, page, params));

            // clean up un-needed parameters/page name
            encoding.setParameterValue("service", null);
            // These values now live in the path. Clearing them keeps them out of the query string.
            encoding.setParameterValues("sp", null);
            encoding.setParameterValue("page", null);
        }
    }

    public void decode(ServiceEncoding encoding)
    {
        String servletPath = encoding.getServletPath();
        if (servletPath.equals("/" + PAGE_PATH))
        {
            String contentId = encoding.getPathInfo();

            // parse out navigation name and parameters
            int slashIndex = contentId.lastIndexOf("/");
            int htmlIndex = contentId.lastIndexOf(".htm");
            // Keeps the last path segment up to ".htm", which matches both .htm and .html. For
            // example "/x/ARTICLE.12.3.html" becomes "ARTICLE.12.3".
            contentId = contentId.substring(slashIndex == -1 ? 0 : slashIndex+1, htmlIndex == -1 ? contentId.length() : htmlIndex);

            int decimalIndex = contentId.indexOf('.');
            if (decimalIndex != -1)
            {
                String type = contentId.substring(0, decimalIndex);
                // The substring starts with '.', but the tokenizer skips empty tokens, so ".12.3"
                // gives {"12","3"}. A name with no dot is left untouched.
                String[] params = parseParameters(contentId.substring(decimalIndex));
                
                // check for valid page name
                if (NavigationType.contains(type))
                {
                    // reset the service encoding to the external page service
                    encoding.setServletPath("/app");
                    // Entries of "X" dropped by buildPath are not restored here, so later
                    // parameters arrive at lower positions.
                    encoding.setParameterValues("sp", params);
                    encoding.setParameterValue("page", type);
                    encoding.setParameterValue("service", "external");
                }
            }
        }
        else if(servletPath.equals("/" + DIRECT_PAGE_PATH))
        {
            // Drops the leading slash, so "/42.html" gives the id "42". Without ".htm" the request
            // is left as it was.
            String contentId = encoding.getPathInfo().substring(1);
            
            int htmlIndex = contentId.lastIndexOf(".htm");
            String id = null;
            if(htmlIndex != -1)
            {
                id = contentId.substring(0,htmlIndex);
                
                // reset the service encoding to ContentViewService
                encoding.setServletPath("/app");
                encoding.setParameterValue("service", "contentViewService");
                encoding.setParameterValue("navigationId", id);
            }
        }
    }

    public static String buildPagePath(NavigationType type, String[] params)
    {
        return buildPath(PAGE_PATH, type.name(), params);
    }
    
    public static String buildDirectPagePath(String[] params)
    {
        // Adds the application context. For example {"42"} gives "/wbt/directpages/42.html".
        return "/" + APP_NAME + "/" + buildPath(DIRECT_PAGE_PATH, null, params);
    }

    private static String buildPath(String type, String page, String[] params)
    {
        StringBuffer buff = new StringBuffer();

        // add servlet path for page
        buff.append(type + "/");

        if (page != null)
        {
            buff.append(page + ".");
        }

        // build part with parameters separated by '.'
        for (String s : params)
        {
            // "X" entries are left out of the path. For example ARTICLE with {"12","X","3"} gives
            // "pages/ARTICLE.12.3.html".
            if (!s.equals("X"))
            {
                buff.append(s + ".");
            }
        }
        
        // Each part already ends in '.', so this finishes the suffix. Empty params give
        // "pages/ARTICLE.html".
        buff.append("html");

        return buff.toString();
    }

    /** PUBLIC INTERFACE **/
    /**
     * Returns an array parsed from the path to obtain variable parts for parameters
     * 
     * @param path
     * @return String[]
     */
    public static String[] parsePagePath(String path)
    {
        return parsePath(path, PAGE_PATH);
    }

    /**
     * Returns an array parsed from the path to obtain variable parts for parameters
     * 
     * @param path
     * @return String[]
     */
    public static String[] parseDirectPagePath(String path)
    {
        return parsePath(path, DIRECT_PAGE_PATH);
    }
    
    /**
     * Returns an array parsed from the path to obtain variable parts for parameters
     * 
     * @param path
     * @param type
     * @return String[]
     */
    private static String[] parsePath(String path, String type)
    {

        String[] params = null;
        // check for page path
        int pagesIndex = path.indexOf(type + "/");
        // Returns null when the type segment does not occur in the path.
        if (pagesIndex != -1)
        {
            // remove page path from path
            String variablePath = path.substring(pagesIndex+type.length()+1);

            // remove .html from end
            int htmlIndex = variablePath.lastIndexOf(".htm");
            if (htmlIndex != -1)
            {
                variablePath = variablePath.substring(0,htmlIndex);
            }

            // parse parameters
            params = parseParameters(variablePath);
        }

        return params;
    }

    private static String[] parseParameters(String path)
    {
        StringTokenizer token = new StringTokenizer(path, ".");
        int i = 0;
        // countTokens ignores empty tokens, so "a..b" gives two entries, and an empty string gives
        // a zero-length array.
        String[] params = new String[token.countTokens()];
        while (token.hasMoreTokens())
        {
            params[i++] = token.nextToken();
        }
        return params;
    }

}
