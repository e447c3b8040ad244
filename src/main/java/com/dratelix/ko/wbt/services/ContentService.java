/*
 * Grades a submitted test and, for a parsed page, cleans and rewrites its HTML into a blob, both
 * through the injected DAO and helper services. saveGradeTest takes the score from TestData, can
 * save each answer log against the page's module, and on a pass may email a PDF certificate and
 * store a TestLog. The certificate mail text comes from three WBTProperties rows.
 * parseHTMLBlobFile parses the HTML with JTidy and passes the DOM to WBTDOMContentParser, which
 * rewrites links and reports referenced media and navigations. It then prints the result, strips
 * the wrapper tags and stores the text as a blob. The DAO must be set before either method is
 * called; grading also needs the message service, and parsing the media service.
 */
package com.dratelix.ko.wbt.services;

import com.dratelix.ko.authentication.domain.AuthenticatableUser;
import com.dratelix.ko.fmtnmlib.service.dao.IGenericHibernateDAO;
import com.dratelix.ko.fmtnmlib.service.search.SimpleSearch;
import com.dratelix.ko.wbt.domain.AnswerLog;
import com.dratelix.ko.wbt.domain.BlobFile;
import com.dratelix.ko.wbt.domain.Navigation;
import com.dratelix.ko.wbt.domain.TestData;
import com.dratelix.ko.wbt.domain.TestLog;
import com.dratelix.ko.wbt.domain.User;
import com.dratelix.ko.wbt.domain.WBTProperties;
import com.dratelix.ko.wbt.domain.types.WBTProperty;
import com.dratelix.ko.wbt.services.util.WBTDOMContentParser;
import com.dratelix.ko.wbt.tapestry.util.WBTCompletionCertificate;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.Set;

import org.apache.log4j.Logger;
import org.apache.tapestry.services.DataSqueezer;
import org.hibernate.Hibernate;
import org.w3c.tidy.Tidy;

/**
 * <p>Service containing various methods to do with the creation and
 * manipulation of the raw html content of a page (content base).</p>
 * <p>Content of a page involved storing hyperlinks, and handling
 * external navigation references and modifications for saving to
 * the database.</p>
 * <p>This also contains methods to grade tests, and record test results.</p>
 */
public class ContentService implements IContentService
{
    private static final Logger logger = Logger.getLogger(ContentService.class);

    /**
     * Saves answer logs, the module and test logs, looks up the certificate mail properties, and
     * is handed to the content parser.
     */
    private IGenericHibernateDAO genericDAO;
    private IMediaService mediaService;
    private IMessageService messageService;

    /* (non-Javadoc)
     * @see com.dratelix.ko.wbt.services.IContentService#saveGradeTest(com.dratelix.ko.wbt.domain.Navigation, com.dratelix.ko.wbt.domain.TestData, com.dratelix.ko.authentication.domain.AuthenticatableUser, com.dratelix.ko.wbt.domain.User, boolean)
     */
    public int saveGradeTest(Navigation navigation, TestData test, AuthenticatableUser authenticatableUser, User user, boolean recordAnswers)
    {
        // Grading runs before anything is saved; the count it returns drives the pass check and
        // becomes the score stored in the test log.
        int correct = test.gradeTest(user);

        if (recordAnswers)
        {
            Set<AnswerLog> log = test.getAnswerLog();

            // Each answer log is stamped with the page's module before it is saved, so saved
            // answers can be found per module.
            for(AnswerLog l : log)
            {
                l.setModule(navigation.getModule());
                genericDAO.save(l);
            }

            // The module flag is written only on its first change, so later submissions skip a
            // redundant module update.
            if (!navigation.getModule().isTestAnswersExist())
            {
                navigation.getModule().setTestAnswersExist(true);
                genericDAO.saveOrUpdate(navigation.getModule());
            }
        }

        // The pass threshold is inclusive: with numberCorrectToPass 7, a score of 7 passes and 6
        // does not. A failing attempt sends no mail and writes no test log, though its answers may
        // already have been saved above.
        if (correct >= test.getNumberCorrectToPass())
        {
            String email = authenticatableUser.getProfile().getEmail();     //todo: why can't this be in the user object?

            // Mail is sent only when the profile has an address and the test asks for emailed
            // certificates.
            if (email != null && test.isEmailCertificate())
            {
                // Any failure while building the certificate, loading a property or sending is
                // logged as a warning and swallowed. This includes a missing property row, whose
                // null result fails at getValue. The score is still returned and the test log
                // below is still written.
                try
                {
                    // The certificate is built from the module name chosen by
                    // getRelevantValue(false) and the user, then attached as certificate.pdf.
                    byte[] certificate = new WBTCompletionCertificate(navigation.getModule().getNullSafeName().getRelevantValue(false), user).buildCertificate();

                    // Each property is found by a name column equal to the enum constant's name.
                    String messageBody = genericDAO.findUnique(
                        SimpleSearch.simpleStringSearch(WBTProperties.class, "name", WBTProperty.certificateEmailMessage.name()))
                        .getValue();

                    String messageSubject = genericDAO.findUnique(
                        SimpleSearch.simpleStringSearch(WBTProperties.class, "name", WBTProperty.certificateEmailSubject.name()))
                        .getValue();

                    String messageOriginator = genericDAO.findUnique(
                        SimpleSearch.simpleStringSearch(WBTProperties.class, "name", WBTProperty.certificateEmailFrom.name()))
                        .getValue();

                    getMessageService().sendMessage(email, messageOriginator, messageSubject, messageBody, "certificate.pdf", certificate);
                }
                catch(Exception e)
                {
                    logger.warn("gradeTest", e);
                }
            }
            else
                logger.error("Email address not provided: " + email);

            // A test log is kept only when the test asks for one and answers are being recorded.
            if (test.isLogTestResults() && recordAnswers)
            {
                TestLog log = new TestLog();
                log.setUser(user);
                log.setCompletionDate(new Date(System.currentTimeMillis()));
                log.setScore(correct);
                // Stores the number of questions alongside the score, so a log reads as, say, 7 of
                // 10.
                log.setNumberOfQuestions(test.getNumberOfQuestionsToUse());
                log.setModule(navigation.getModule());
                log.setTest(test);

                if (navigation.getModule().isActive())      //only record test results on live active modules
                    genericDAO.saveOrUpdate(log);
            }
        }

        return correct;
    }

    /**
     * One opening and one closing tag of each name is removed from the printed output, in this
     * order.
     */
    private static String[] removeStrings = new String[]
                                         {
                                             "body", "html", "head", "title"
                                         };

    /* (non-Javadoc)
     * @see com.dratelix.ko.wbt.services.IContentService#parseHTMLBlobFile(java.lang.String, java.lang.Long, boolean, boolean, org.apache.tapestry.services.DataSqueezer)
     */
    public BlobFile parseHTMLBlobFile(String data, Long navigationId, boolean allowToolTips, boolean allowPageLinks, DataSqueezer dataSqueezer)
    {
        // Stays null when data is null, the only case that returns no BlobFile.
        BlobFile blobFile = null;

        if (data != null)
        {
            blobFile = new BlobFile();
            Tidy tidy = new Tidy();

            // Tidy is set not to clean markup, add its own marker or indent smartly, and quiet
            // keeps it from printing its own messages.
            tidy.setMakeClean(false);
            tidy.setTidyMark(false);
            tidy.setSmartIndent(false);
            tidy.setQuiet(true);
            // This JTidy writes an HTML 2.0 doctype, not the 3.2 one stripped below: it writes none.
            tidy.setDocType("omit");

            // Tidy reads the bytes as UTF-8, the charset they are written in here, and writes
            // ASCII with character entities, which toString below reads in any platform charset.
            tidy.setInputEncoding("UTF-8");
            InputStream is = new ByteArrayInputStream(data.getBytes(StandardCharsets.UTF_8));
            // The parser gets the parsed DOM together with the page id, the link and tooltip
            // options, the DAO, the media service and the squeezer; linkNodes returns the node
            // that is printed.
            WBTDOMContentParser linker = new WBTDOMContentParser(tidy.parseDOM(is, null), navigationId, allowPageLinks, allowToolTips, genericDAO, mediaService, dataSqueezer);
            ByteArrayOutputStream os = new ByteArrayOutputStream();

            tidy.pprint(linker.linkNodes(), os);

            blobFile.setReferencedMedia(linker.getReferencedMedia());
            blobFile.setReferencedNavigation(linker.getReferencedNavigation());

            String totalValue = os.toString();
            // replaceFirst removes only an exact bare tag. For example, "<title>Intro</title>"
            // leaves "Intro" in the text, and a tag with attributes such as <body class="x"> is
            // kept.
            for(String removeString : removeStrings)
            {
                totalValue = totalValue.replaceFirst("<" + removeString + ">", "");
                totalValue = totalValue.replaceFirst("</" + removeString + ">", "");
            }
          	//strip the flash plugin codebase url and the doctype added by tidy
          	totalValue = totalValue.replaceAll("http://download.macromedia.com/pub/shockwave/cabs/flash/swflash.cab#version=6,0,40,0","");
          	// Removes a 3.2 doctype line if one appears in the output.
          	totalValue = totalValue.replaceAll("<!DOCTYPE html PUBLIC \"-//W3C//DTD HTML 3.2//EN\">","");
            // Trimming drops the whitespace and line breaks left at both ends by the removed tags.
            totalValue = totalValue.trim();

            blobFile.setData(Hibernate.createBlob(totalValue.getBytes()));
        }
        return blobFile;
    }

    public IGenericHibernateDAO getGenericDAO()
    {
        return genericDAO;
    }

    public void setGenericDAO(IGenericHibernateDAO genericDAO)
    {
        this.genericDAO = genericDAO;
    }

    public IMediaService getMediaService()
    {
        return mediaService;
    }

    public void setMediaService(IMediaService mediaService)
    {
        this.mediaService = mediaService;
    }

    public IMessageService getMessageService()
    {
        return messageService;
    }

    public void setMessageService(IMessageService messageService)
    {
        this.messageService = messageService;
    }
}
