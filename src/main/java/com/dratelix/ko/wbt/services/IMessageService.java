package com.dratelix.ko.wbt.services;

import javax.mail.MessagingException;

import org.apache.tapestry.util.exception.ExceptionDescription;
import org.springframework.mail.MailException;

/**
 * Service for sending messages
 */
public interface IMessageService
{
    /**
     * Sends a message via the Spring e-mail Messagesender.
     * @param recipient - recipient of the message
     * @param originator - originator of the message
     * @param messageSubject - message subject
     * @param messageBody - message body
     * @param attachmentFileName - attachment filename
     * @param attachment - attached file or null if no attachment
     * @throws MailException
     * @throws MessagingException
     */
    public void sendMessage(String recipient, String originator, String messageSubject, String messageBody, String attachmentFileName, byte[] attachment) throws MailException, MessagingException;
    /**
     * Sends an exception message via the Spring e-mail Messagesender.
     * @param exceptions ExceptionDescription[] array of exceptions
     * @param userName String user logged in at time of exception or null if none logged in.
     * @throws Exception
     */
    public void sendException(ExceptionDescription[] exceptions, String userName) throws Exception;
}
