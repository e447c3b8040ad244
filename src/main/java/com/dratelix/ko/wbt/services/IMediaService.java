package com.dratelix.ko.wbt.services;

import com.dratelix.ko.wbt.domain.Media;

/**
 * In MediaService, getResolvedMedia treats http paths as external unless they contain "/wbt/".
 * getUniqueMedia returns null when the name belongs to an entry that is not Media.
 */
public interface IMediaService
{
    /**
     * Returns the corresponding Media for a media path
     * @param path String path to resolve
     * @return Media file or null if no file exists or the path is external
     */
    public Media getResolvedMedia(String path);
    /**
     * Returns true if no file exists with the specified name within the
     * named directory, for parent/child/sibling vetoing
     * @param currentDirectoryId Long parent directory id
     * @param name String filename
     * @return boolean no file exists with the name/parent combination
     */
    public boolean getUniqueFileManageable(Long currentDirectoryId, String name);
    /**
     * Returns the media with the specified name within the named directory
     * @param currentDirectoryId Long parent directory id
     * @param name String filename
     * @return Media file or null if no media exists
     */
    public Media getUniqueMedia(Long currentDirectoryId, String name);
}
