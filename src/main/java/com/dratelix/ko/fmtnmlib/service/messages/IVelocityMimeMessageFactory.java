package com.dratelix.ko.fmtnmlib.service.messages;

import javax.mail.MessagingException;
import javax.mail.internet.MimeMessage;

import org.apache.velocity.app.VelocityEngine;
import org.springframework.mail.javamail.JavaMailSender;

/**
 * This interface defines a mime message factory that incorporates the velocity template engine 
 * for formatting the message body.
 *
 */
public interface IVelocityMimeMessageFactory {
    /**
     * This is not a subtype of IMimeMessageFactory, so senders need a separate overload for it.
     */
    public MimeMessage getMessage(JavaMailSender mailSender, VelocityEngine velocityEngine) throws MessagingException;
}
