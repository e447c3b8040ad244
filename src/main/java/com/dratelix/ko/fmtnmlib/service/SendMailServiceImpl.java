/*
 * Sends mail through a Spring JavaMailSender, which is given either through the constructor or
 * through the setter. Every sendMessage overload ends in sendMessage(MimeMessage), which sends the
 * message and then logs its subject. The factory overload lets the factory build the message from
 * this service's sender, and the address overload builds a plain-text message itself. As a Spring
 * bean, afterPropertiesSet checks the sender once injection is done.
 */
package com.dratelix.ko.fmtnmlib.service;

import com.dratelix.ko.fmtnmlib.service.messages.IMimeMessageFactory;
import com.dratelix.ko.fmtnmlib.tools.defensive.Defensive;

import javax.mail.Address;
import javax.mail.MessagingException;
import javax.mail.internet.MimeMessage;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.mail.javamail.JavaMailSender;

/**
 * 
 * @see ISendMailService
 */
public class SendMailServiceImpl implements ISendMailService, InitializingBean {
    private final static Log log = LogFactory.getLog(SendMailServiceImpl.class);
    
    /**
     * Protected so the Velocity subclass can hand the same sender to its own factories.
     */
    protected JavaMailSender mailSender;
    
    public SendMailServiceImpl() {
        
    }
    
    public SendMailServiceImpl(JavaMailSender mailSender) {
        setMailSender(mailSender);
    }

    /**
     * Spring calls this after the bean's properties are set, and the no-argument constructor
     * leaves mailSender null, so this is where a missing sender is checked before any send.
     */
    public void afterPropertiesSet() throws Exception {
        Defensive.notNull(mailSender, "mailSender");
    }

    public void setMailSender(JavaMailSender mailSender) {
        this.mailSender = mailSender;
    }

    /* (non-Javadoc)
     * @see com.dratelix.ko.fmtnmlib.service.ISendMailService#sendMessage(javax.mail.internet.MimeMessage)
     */
    public void sendMessage(MimeMessage mimeMessage) throws MessagingException {
        // The log line is reached only when send returns without throwing, so a logged subject
        // means the send call completed.
        mailSender.send(mimeMessage);
        log.info("Sent email message of subject " + mimeMessage.getSubject() + ".");
    }

    /* (non-Javadoc)
     * @see com.dratelix.ko.fmtnmlib.service.ISendMailService#sendMessage(com.dratelix.ko.fmtnmlib.service.messages.IMimeMessageFactory)
     */
    public void sendMessage(IMimeMessageFactory messageFactory) throws MessagingException {
        // The factory gets this service's sender so it can call createMimeMessage on it; a
        // MessagingException while building the message propagates before anything is sent.
        sendMessage(messageFactory.getMessage(this.mailSender));
    }
    
    /* (non-Javadoc)
     * @see com.dratelix.ko.fmtnmlib.service.ISendMailService#sendMessage(javax.mail.Address, javax.mail.Address[], java.lang.String, java.lang.String)
     */
    public void sendMessage(final Address from, final Address[] to, final String subject, final String text) throws MessagingException {
        // Create a new MIME message, fill in simple email information and send it
        MimeMessage mimeMessage = this.mailSender.createMimeMessage();
        
        mimeMessage.setFrom(from);
        mimeMessage.setRecipients(MimeMessage.RecipientType.TO, to);
        mimeMessage.setSubject(subject);
        // MimeMessage.setText makes a text/plain body.
        mimeMessage.setText(text);
        
        // Sends through the MimeMessage overload so this path shares the same send and log step.
        sendMessage(mimeMessage);
    }
}
