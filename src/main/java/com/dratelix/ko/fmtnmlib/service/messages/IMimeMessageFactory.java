package com.dratelix.ko.fmtnmlib.service.messages;

import javax.mail.MessagingException;
import javax.mail.internet.MimeMessage;

import org.springframework.mail.javamail.JavaMailSender;

/**
 * This interface defines a mime message factory that is set up for use with spring.
 *
 */
public interface IMimeMessageFactory {
    /**
     * The sender is passed so the message can be created from it.
     */
    public MimeMessage getMessage(JavaMailSender mailSender) throws MessagingException;
}
