/*
 * Sends mail through an injected JavaMailSender. sendMessage builds a multipart HTML message to
 * any recipient, with an optional attachment. sendException renders the Velocity template
 * errorMessage.vm with the user, the current date and the exception descriptions, then mails the
 * result between the configured error addresses. afterPropertiesSet runs as the InitializingBean
 * callback once properties are set. When a mail sender is present, it turns error mail on only if
 * both error addresses are non-blank. Until the flag is set, sendException does nothing.
 */
package com.dratelix.ko.wbt.services;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.mail.MessagingException;
import javax.mail.internet.MimeMessage;

import org.apache.log4j.Logger;
import org.apache.tapestry.util.exception.ExceptionDescription;
import org.apache.velocity.app.VelocityEngine;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.core.io.ByteArrayResource;
import org.springframework.mail.MailException;
import org.springframework.mail.javamail.JavaMailSender;
import org.springframework.mail.javamail.MimeMessageHelper;
import org.springframework.ui.velocity.VelocityEngineUtils;

public class MessageService implements IMessageService, InitializingBean
{
    private static final String ERROR_MESSGE_TEMPLATE = "errorMessage.vm";
    private static final Logger log = Logger.getLogger(MessageService.class);

    private JavaMailSender mailSender;
    private String errorMailReceiver;
    private String errorMailSender;
    /**
     * False unless afterPropertiesSet or the setter enables it; it gates every error mail.
     */
    private boolean sendMailOnError;
    private VelocityEngine velocityEngine;

    public JavaMailSender getMailSender()
    {
        return mailSender;
    }

    public void setMailSender(JavaMailSender mailSender)
    {
        this.mailSender = mailSender;
    }

    public void sendMessage(String recipient, String originator, String messageSubject, String messageBody, String attachmentFileName, byte[] attachment) throws MailException, MessagingException
    {
        MimeMessage message = getMailSender().createMimeMessage();
        // Multipart mode is needed for addAttachment below; a non-multipart helper rejects
        // attachments.
        MimeMessageHelper mimeMessageHelper = new MimeMessageHelper(message, true);
        mimeMessageHelper.setTo(recipient);
        mimeMessageHelper.setFrom(originator);
        mimeMessageHelper.setSubject(messageSubject);
        // The second argument marks the body as HTML rather than plain text.
        mimeMessageHelper.setText(messageBody, true);

        // With a null attachment the mail goes out without one, and the file name is ignored.
        if (attachment != null)
            mimeMessageHelper.addAttachment(attachmentFileName, new ByteArrayResource(attachment));

        getMailSender().send(message);
    }

    public void sendException(ExceptionDescription[] exceptions, String userName) throws Exception
    {
        // When error mail is off, the call returns without building or sending anything and raises
        // no exception.
        if (sendMailOnError)
        {
            MimeMessage message = getMailSender().createMimeMessage();
            MimeMessageHelper mimeMessageHelper = new MimeMessageHelper(message, true);

            mimeMessageHelper.setTo(getErrorMailReceiver());
            mimeMessageHelper.setFrom(getErrorMailSender());
            mimeMessageHelper.setSubject("WBT: an error has occured ");

            Map<String, Object> model = new HashMap<String, Object>();

            // The user entry is left out for a null name, so the template sees it as absent rather
            // than null.
            if (userName != null)
                model.put("user", userName);
            model.put("date", new Date());
            model.put("exceptions", exceptions);

            // The template name is resolved by the injected engine's own resource loading.
            String messageBody = VelocityEngineUtils.mergeTemplateIntoString(getVelocityEngine(), ERROR_MESSGE_TEMPLATE, model);

            mimeMessageHelper.setText(messageBody, true);

            getMailSender().send(message);
        }
    }

    public void afterPropertiesSet() throws Exception
    {
        // Both addresses must be non-blank after trimming; for example a receiver of "  " leaves
        // error mail off. With no mail sender, the flag is left as it was and only a warning is
        // logged.
        if (getMailSender() != null)
            setSendMailOnError((getErrorMailReceiver() != null && !getErrorMailReceiver().trim().equals("")) && (getErrorMailSender() != null && !getErrorMailSender().trim().equals("")));
        else
            log.warn("Mail Sending Not Specified");
    }

    public String getErrorMailReceiver()
    {
        return errorMailReceiver;
    }

    public void setErrorMailReceiver(String errorMailReceiver)
    {
        this.errorMailReceiver = errorMailReceiver;
    }

    public String getErrorMailSender()
    {
        return errorMailSender;
    }

    public void setErrorMailSender(String errorMailSender)
    {
        this.errorMailSender = errorMailSender;
    }

    public boolean isSendMailOnError()
    {
        return sendMailOnError;
    }

    public void setSendMailOnError(boolean sendMailOnError)
    {
        this.sendMailOnError = sendMailOnError;
    }

    public VelocityEngine getVelocityEngine()
    {
        return velocityEngine;
    }

    public void setVelocityEngine(VelocityEngine velocityEngine)
    {
        this.velocityEngine = velocityEngine;
    }
}
