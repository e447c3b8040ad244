package com.dratelix.ko.fmtnmlib.service;

import com.dratelix.ko.fmtnmlib.service.messages.IVelocityMimeMessageFactory;

import javax.mail.MessagingException;

import org.apache.velocity.app.VelocityEngine;

/**
 * This interface adds velocity based sending to the ISendMailService interface.
 * @see ISendMailService
 *
 */
public interface IVelocitySendMailService extends ISendMailService {
    
    /**
     * Renders a message using a velocity template and sends it
     * @param messageFactory
     * @throws MessagingException
     */
    public void sendMessage(IVelocityMimeMessageFactory messageFactory)
            throws MessagingException;
    
    /**
     * Gets velocity engine so that additional message factories have access to the template
     * engine.
     */
    public VelocityEngine getVelocityEngine();
}
