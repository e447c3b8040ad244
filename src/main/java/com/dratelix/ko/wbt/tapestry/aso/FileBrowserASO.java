/*
 * Serializable holder for two independent values: a Media object marked for moving and the id of
 * the current directory.
 */
package com.dratelix.ko.wbt.tapestry.aso;

import com.dratelix.ko.wbt.domain.Media;

import java.io.Serializable;

public class FileBrowserASO implements Serializable
{
    private static final long serialVersionUID = 9070280033209741623L;

    private Media moveMedia;
    private Long currentDirectoryId;

    public FileBrowserASO()
    {
        // Both start null, so readers must treat null as "nothing chosen yet" until a setter has
        // been called.
        moveMedia = null;
        currentDirectoryId = null;
    }

    public Media getMoveMedia()
    {
        return moveMedia;
    }

    public void setMoveMedia(Media moveMedia)
    {
        this.moveMedia = moveMedia;
    }

    public void setCurrentDirectoryId(Long id)
    {
        this.currentDirectoryId = id;
    }

    public Long getCurrentDirectoryId()
    {
        return currentDirectoryId;
    }
}
