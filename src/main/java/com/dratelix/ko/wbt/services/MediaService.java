/*
 * Looks up media and checks file names through the generic DAO. getResolvedMedia turns a local or
 * site-absolute path into a directory and name query. The two directory methods load the directory
 * by id, with a null id searching with no directory, and run the same unique-name criteria. One
 * reports whether the name is free; the other returns the match only if it is Media.
 */
package com.dratelix.ko.wbt.services;

import com.dratelix.ko.fmtnmlib.service.dao.IGenericHibernateDAO;
import com.dratelix.ko.wbt.domain.FileManageable;
import com.dratelix.ko.wbt.domain.Media;
import com.dratelix.ko.wbt.domain.MediaDirectory;
import com.dratelix.ko.wbt.services.search.media.UniqueFileManageableCriteriaFactory;
import com.dratelix.ko.wbt.services.search.media.UniqueMediaQueryFactory;

public class MediaService implements IMediaService
{
    private IGenericHibernateDAO genericDAO;

    public IGenericHibernateDAO getGenericDAO()
    {
        return genericDAO;
    }

    public void setGenericDAO(IGenericHibernateDAO genericDAO)
    {
        this.genericDAO = genericDAO;
    }

    public Media getResolvedMedia(String path)
    {
        String fixedPath = path;
        // An absolute address containing "/wbt/" is cut to the part from that point, for example
        // ".../wbt/img/a.png" becomes "/wbt/img/a.png". Any other address starting with http
        // counts as external and yields null.
        if (fixedPath.startsWith("http") && fixedPath.contains("/wbt/"))
        {
            fixedPath = fixedPath.substring(path.indexOf("/wbt/"));
        }
        else if (fixedPath.startsWith("http"))
            return null;

        // Splits at the last slash: "/wbt/img/a.png" gives directory "/wbt/img/" and name "a.png".
        // A path without a slash gives an empty directory and the whole path as the name.
        String directoryPath = fixedPath.substring(0, fixedPath.lastIndexOf("/") + 1);
        String name = fixedPath.substring(fixedPath.lastIndexOf("/") + 1);

        return genericDAO.findUnique(new UniqueMediaQueryFactory(name, directoryPath));
    }

    public boolean getUniqueFileManageable(Long currentDirectoryId, String name)
    {
        MediaDirectory currentDirectory = null;
        if (currentDirectoryId != null)
            currentDirectory = genericDAO.getById(MediaDirectory.class, currentDirectoryId);

        FileManageable managable = genericDAO.findUnique(new UniqueFileManageableCriteriaFactory(name, currentDirectory));

        // True only when nothing of any kind uses that name in the directory.
        return (managable == null);
    }

    public Media getUniqueMedia(Long currentDirectoryId, String name)
    {
        MediaDirectory currentDirectory = null;
        if (currentDirectoryId != null)
            currentDirectory = genericDAO.getById(MediaDirectory.class, currentDirectoryId);

        FileManageable manageable = genericDAO.findUnique(new UniqueFileManageableCriteriaFactory(name, currentDirectory));
        // A match of any other kind than Media yields null.
        if (manageable instanceof Media)
            return (Media) manageable;

        return null;
    }
}
