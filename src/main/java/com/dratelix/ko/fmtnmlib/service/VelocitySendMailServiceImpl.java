/*
 * Adds a VelocityEngine to the mail service, so Velocity message factories receive both the
 * inherited sender and the engine. The engine is set through the constructor or the setter, and
 * afterPropertiesSet checks the sender first and then the engine. A rendered message goes out
 * through the inherited sendMessage(MimeMessage), with the same send-then-log step.
 */
package com.dratelix.ko.fmtnmlib.service;

import com.dratelix.ko.fmtnmlib.service.messages.IVelocityMimeMessageFactory;
import com.dratelix.ko.fmtnmlib.tools.defensive.Defensive;

import javax.mail.MessagingException;

import org.apache.velocity.app.VelocityEngine;
import org.springframework.mail.javamail.JavaMailSender;

/**
 * 
 * 
 * @see IVelocitySendMailService
 * @see SendMailServiceImpl
 */
public class VelocitySendMailServiceImpl extends SendMailServiceImpl implements IVelocitySendMailService {    
    private VelocityEngine velocityEngine;

    public VelocitySendMailServiceImpl() {
        super();
    }
    
    public VelocitySendMailServiceImpl(JavaMailSender mailSender, VelocityEngine velocityEngine) {
        super(mailSender);
        setVelocityEngine(velocityEngine);
    }
    
    public void setVelocityEngine(VelocityEngine velocityEngine) {
        this.velocityEngine = velocityEngine;
    }

    @Override
    public void afterPropertiesSet() throws Exception {
        // Keeps the parent's mailSender check, so both dependencies are verified.
        super.afterPropertiesSet();
        
        Defensive.notNull(velocityEngine, "velocityEngine");
    }
    
    /* (non-Javadoc)
     * @see com.dratelix.ko.fmtnmlib.service.IVelocitySendMailService#sendMessage(com.dratelix.ko.fmtnmlib.service.messages.IVelocityMimeMessageFactory)
     */
    public void sendMessage(IVelocityMimeMessageFactory messageFactory) throws MessagingException {
        // getMessage returns a MimeMessage, so this call resolves to the inherited MimeMessage
        // overload and does not recurse.
        sendMessage(messageFactory.getMessage(this.mailSender, this.velocityEngine));
    }

    /**
     * Exposed so factories other than IVelocityMimeMessageFactory can render templates with the
     * same engine.
     */
    public VelocityEngine getVelocityEngine() {
        return velocityEngine;
    }
}
