package com.dratelix.ko.fmtnmlib.service.messages;

import com.dratelix.ko.fmtnmlib.tools.defensive.Defensive;

import java.io.InputStream;

import javax.activation.MimetypesFileTypeMap;

/**
 * A message attachment for sending with a mime message
 *
 */
public class MessageAttachment {
    private final String filename;
    /**
     * The stream is held here, not read; it is read when a message is built.
     */
    private final InputStream stream;
    private final String contentType;
    
    /**
     * A shared static map in which unknown extensions map to application/octet-stream.
     */
    private static final MimetypesFileTypeMap mimeTypes = new MimetypesFileTypeMap();
    
    /**
     * Creates an attachment with an inferred mime type
     * @param stream
     * @param filename - also used to determine mime type
     */
    public MessageAttachment(InputStream stream, String filename) {
        this.stream = stream;
        this.filename = filename;
        // The type comes from the filename extension; for example, photo.jpg gives image/jpeg.
        this.contentType = mimeTypes.getContentType(filename); 
        
        Defensive.notNull(stream, "stream");
        Defensive.notNull(filename, "filename");
        Defensive.notBlank(filename, "filename");
    }
    
    /**
     * Creates an attachment with a known mime type.
     * @param stream
     * @param filename
     * @param contentType
     */
    public MessageAttachment(InputStream stream, String filename, String contentType) {
        this.stream = stream;
        // contentType is stored without checks and may be null.
        this.contentType = contentType;
        this.filename = filename;
        
        Defensive.notNull(stream, "attachmentStream");
        Defensive.notNull(filename, "filename");
        Defensive.notBlank(filename, "filename");
    }
    
    public String getFilename() {
        return filename;
    }
    public InputStream getStream() {
        return stream;
    }
    public String getContentType() {
        return contentType;
    }
}
