/*
 * Builds a MimeMessage from a Velocity template. The constructor stores the sender, recipients,
 * subject, template path, parameters, HTML flag and optional attachments. getMessage creates the
 * message from the given sender, renders the template with the parameters as its model, sets the
 * body as HTML or plain text, and adds any attachments. The arrays are cloned, but the parameter
 * map is kept by reference, so later edits to that map change what is rendered.
 */
package com.dratelix.ko.fmtnmlib.service.messages;

import com.dratelix.ko.fmtnmlib.tools.defensive.Defaults;
import com.dratelix.ko.fmtnmlib.tools.defensive.Defensive;

import java.io.IOException;
import java.util.Map;

import javax.mail.Address;
import javax.mail.MessagingException;
import javax.mail.internet.MimeMessage;
import javax.mail.util.ByteArrayDataSource;

import org.apache.velocity.app.VelocityEngine;
import org.springframework.mail.javamail.JavaMailSender;
import org.springframework.mail.javamail.MimeMessageHelper;
import org.springframework.ui.velocity.VelocityEngineUtils;

/**
 * This messages factory generates a mime message from a velocity template.
 * 
 */
public class MergedVelocityMessageFactory implements IVelocityMimeMessageFactory {
    private final Address sender;
    private final Address[] recipients;
    private final String subject;
    private final String templateLocation;
    private final Map<String, Object> parameters;
    private final MessageAttachment[] attachments;
    private final boolean html;
    
    public MergedVelocityMessageFactory(Address sender, Address[] recipients, String subject, Map<String, Object> parameters, String templateLocation, boolean html) {
        this(sender, recipients, subject, parameters, templateLocation, html, null);
    }

    public MergedVelocityMessageFactory(Address sender, Address[] recipients, String subject, Map<String, Object> parameters, String templateLocation, boolean html, MessageAttachment[] attachments) {
        this.parameters = parameters;
        // A null array is stored as null, not cloned, so no NullPointerException is thrown before
        // the checks below.
        this.recipients = (recipients == null) ? null : recipients.clone();
        this.sender = sender;
        this.subject = Defaults.emptyIfBlank(subject);
        this.templateLocation = templateLocation;
        this.html = html;
        this.attachments = (attachments == null) ? null : attachments.clone(); // shallow clone; MessageAttachment fields are final
        
        // The checks run after the fields are assigned; the null guards above make sure these
        // checks are reached.
        Defensive.notNull(recipients, "recipients");
        Defensive.notEmpty(recipients, "recipients");
        Defensive.notNull(sender, "sender");
        Defensive.notNull(templateLocation, "templateLocation");
    }

    /* (non-Javadoc)
     * @see com.dratelix.ko.fmtnmlib.service.messages.IVelocityMimeMessageFactory#getMessage(org.springframework.mail.javamail.JavaMailSender, org.apache.velocity.app.VelocityEngine)
     */
    public MimeMessage getMessage(JavaMailSender mailSender, VelocityEngine velocityEngine) throws MessagingException {
        // Both a null and an empty attachments array count as having no attachments.
        boolean hasAttachments = (attachments != null && attachments.length > 0);
        
        MimeMessage mimeMessage = mailSender.createMimeMessage();
        // A multipart message is requested only when attachments exist, because MimeMessageHelper
        // allows addAttachment only in multipart mode; other messages stay single-part.
        MimeMessageHelper messageHelper = new MimeMessageHelper(mimeMessage, hasAttachments);
        
        mimeMessage.setFrom(sender);
        mimeMessage.setRecipients(MimeMessage.RecipientType.TO, recipients);
        mimeMessage.setSubject(subject);
        // The template is rendered with parameters as its model; html true sets a text/html body
        // and false sets text/plain.
        messageHelper.setText(VelocityEngineUtils.mergeTemplateIntoString(velocityEngine, templateLocation, parameters), html);
        
        if (hasAttachments) {
            for (MessageAttachment attachment : attachments) {
                try {
                    // ByteArrayDataSource reads the whole stream into memory, and an IOException
                    // from that read is rethrown as a MessagingException to match the interface's
                    // throws clause.
                    ByteArrayDataSource ds = new ByteArrayDataSource(attachment.getStream(), attachment.getContentType());
                    messageHelper.addAttachment(attachment.getFilename(), ds);
                } catch (IOException e) {
                    throw new MessagingException("Could not read attachment datasourec", e);
                }
            }
        }
        
        // The message is returned unsent; the mail service sends it.
        return mimeMessage;
    }
}
