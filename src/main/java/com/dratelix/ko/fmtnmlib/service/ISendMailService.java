package com.dratelix.ko.fmtnmlib.service;

import com.dratelix.ko.fmtnmlib.service.messages.IMimeMessageFactory;

import javax.mail.Address;
import javax.mail.MessagingException;
import javax.mail.internet.MimeMessage;

import org.springframework.mail.javamail.JavaMailSender;

/**
 * This interface defines behavior for sending basic emails.  This, along with its implementations, 
 * wraps the spring JavaMailSender to get an IoC friendly, easily mockable API.  If 
 * you are integrating with spring, and the things you need to do with mail aren't too 
 * complex, you can use spring's mail functionality outright.  However, if you use
 * the available implementations or interfaces from this API, then you get an IoC managed
 * JavaMailSender and code that is easy to change.
 */
public interface ISendMailService {
    /**
     * Set the JavaMailSender used to send messages.  This should be managed by the IoC framework.
     * @param mailSender
     */
    public void setMailSender(JavaMailSender mailSender);
    
    /**
     * Send a MimeMessage.
     * 
     * @param mimeMessage
     * @throws MessagingException
     */
    public void sendMessage(MimeMessage mimeMessage) throws MessagingException;
    
    /**
     * Send a message created by an IMimeMessageFactory object.
     * @param messageFactory
     * @throws MessagingException - thrown when creating the MimeMessage
     */
    public void sendMessage(IMimeMessageFactory messageFactory) throws MessagingException;
    
    /**
     * Send a simple mime-encoded message via the configured mailSender
     * @param from, source address
     * @param to, array of destination addresses
     * @param subject
     * @param text
     * @throws MessagingException
     */
    public void sendMessage(Address from, Address[] to, String subject, String text)
            throws MessagingException;
}
