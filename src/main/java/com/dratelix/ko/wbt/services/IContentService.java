package com.dratelix.ko.wbt.services;

import com.dratelix.ko.authentication.domain.AuthenticatableUser;
import com.dratelix.ko.wbt.domain.BlobFile;
import com.dratelix.ko.wbt.domain.Navigation;
import com.dratelix.ko.wbt.domain.TestData;
import com.dratelix.ko.wbt.domain.User;

import org.apache.tapestry.services.DataSqueezer;

/**
 * In ContentService, saveGradeTest still returns the score when the certificate email fails.
 * parseHTMLBlobFile returns null for null data and stores only the part of the page inside the
 * body.
 */
public interface IContentService
{
    /**
     * Grades a test after being submitted, and returns the number of correct answers
     * @param navigation Test navigation page
     * @param test TestData being taken
     * @param authenticatableUser AuthenticatableUser taking the test
     * @param user WBT User taking the test
     * @param recordAnswers boolean record the answers (if true).
     * @return int number of correct answers
     */
    public int saveGradeTest(Navigation navigation, TestData test, AuthenticatableUser authenticatableUser, User user, boolean recordAnswers);

    /**
     * Parses the passed in HTML data, linking it to the DOM resource links,
     * and external navigations extracted from the raw html. This also
     * modifies some of the media, href and onclick attributes to directly
     * reference the original resources, rather than the resource string value
     * which is stored and displayed in get, ajax and preview requests.
     * @param data String containing html content
     * @param navigationId Long id of the navigation linked to the html, or null if not linked to a navigation.
     * @param allowToolTips boolean allow tooltips in hyperlinks.
     * @param allowPageLinks boolean allow click links in hyperlinks.
     * @param dataSqueezer DataSqueezer used to process links.
     * @return BlobFile containing the raw modified content and references to the resources, or null if data is null.
     */
    public BlobFile parseHTMLBlobFile(String data, Long navigationId, boolean allowToolTips, boolean allowPageLinks, DataSqueezer dataSqueezer);
}
