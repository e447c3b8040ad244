package com.dratelix.ko.wbt.tapestry.view;

import com.javaforge.tapestry.spring.annotations.InjectSpring;
import com.dratelix.ko.wbt.domain.BlobFile;
import com.dratelix.ko.wbt.domain.Media;
import com.dratelix.ko.wbt.domain.MediaDirectory;
import com.dratelix.ko.wbt.domain.types.ValidBlobFileTypes;
import com.dratelix.ko.wbt.services.IMediaService;
import com.dratelix.ko.wbt.services.search.media.RootMediaCriteriaFactory;
import com.dratelix.ko.wbt.services.search.media.RootMediaDirectoryCriteriaFactory;
import com.dratelix.ko.wbt.services.search.navigation.NavigationInProductionUsesMediaQueryFactory;
import com.dratelix.ko.wbt.tapestry.aso.FileBrowserASO;

import java.io.IOException;
import java.util.Collection;

import org.apache.tapestry.IAsset;
import org.apache.tapestry.IExternalPage;
import org.apache.tapestry.IRequestCycle;
import org.apache.tapestry.annotations.Asset;
import org.apache.tapestry.annotations.Bean;
import org.apache.tapestry.annotations.InjectState;
import org.apache.tapestry.request.IUploadFile;
import org.apache.tapestry.valid.ValidationDelegate;
import org.hibernate.Hibernate;

/********************************************************************************
 * Class <code>FileBrowser</code>.
 */
public abstract class FileBrowser extends WBTSecuredBasePage implements IExternalPage {
	// BEGIN Constants
	private static final String unallowedFilenameCharacters = "[^A-Za-z0-9.]";
	/**
	 * Folder names allow only letters and digits. File names also allow dots so they can keep
	 * their extension.
	 */
	private static final String unallowedFolderCharacters = "[^A-Za-z0-9]";
	// END Constants

	//BEGIN Injected Spring services
	@InjectSpring("mediaService") public abstract IMediaService getMediaService();
	// END Injected Spring services

	// BEGIN Beans
	@Asset("/script/fileBrowser.script") public abstract IAsset getFileBrowserScript();
	@Asset("/script/tapestryPrompt.script") public abstract IAsset getTapestryPromptScript();

	// StateObject to track copy & paste operation across requests
	@InjectState("filebrowseraso") public abstract FileBrowserASO getFileBrowserASO();

	// Standard communications delegate for the form.  This can be simply type in HTML by using the following tag: <span jwcid="@ValidationDelegate" />
	@Bean public abstract ValidationDelegate getDefaultDelegate();
	// END Beans

	// BEGIN Assets
	@Asset("images/folder.gif") public abstract IAsset getFolderImage();
	@Asset("images/addfolder.gif") public abstract IAsset getAddFolderImage();
	@Asset("/images/close.gif") public abstract IAsset getDeleteImage();
	@Asset("/images/edit.gif") public abstract IAsset getRenameImage();
	@Asset("/images/undo.gif") public abstract IAsset getUndeleteImage();
	@Asset("/images/move.gif") public abstract IAsset getMoveImage();
	@Asset("/images/moveto.gif") public abstract IAsset getMoveToImage();
	@Asset("/images/magnifier.gif") public abstract IAsset getPreviewImage();
	@Asset("images/media.gif") public abstract IAsset getMediaImage();

	// Assets for particular file links
    @Asset("/images/gifFile.gif") public abstract IAsset getGifFileAsset();
    @Asset("/images/jpgFile.gif") public abstract IAsset getJpgFileAsset();
    @Asset("/images/mp3File.gif") public abstract IAsset getMp3FileAsset();
    @Asset("/images/mpgFile.gif") public abstract IAsset getMpgFileAsset();
    @Asset("/images/pdfFile.gif") public abstract IAsset getPdfFileAsset();
    @Asset("/images/pngfile.gif") public abstract IAsset getPngFileAsset();
    @Asset("/images/swfFile.gif") public abstract IAsset getSwfFileAsset();
    @Asset("/images/movieFile.gif") public abstract IAsset getMovieFileAsset();
    @Asset("/images/txtFile.gif") public abstract IAsset getTxtFileAsset();
    @Asset("/images/wavFile.gif") public abstract IAsset getWavFileAsset();
    @Asset("/images/wmvFile.gif") public abstract IAsset getWmvFileAsset();
    @Asset("/images/wmaFile.gif") public abstract IAsset getWmaFileAsset();
    @Asset("/images/aviFile.gif") public abstract IAsset getAviFileAsset();
    @Asset("/images/bmpFile.gif") public abstract IAsset getBmpFileAsset();
    @Asset("/images/docFile.gif") public abstract IAsset getDocFileAsset();
    @Asset("/images/xlsFile.gif") public abstract IAsset getXlsFileAsset();
	// END Assets

	// BEGIN Abstract properties
	// Return path from upload
	public abstract String getReturnPathValue(); public abstract void setReturnPathValue(String path);

	// Active directory
	public abstract MediaDirectory getDirectory(); public abstract void setDirectory(MediaDirectory directory);

	// Active media
	public abstract Media getMedia(); public abstract void setMedia(Media media);

	// Upload file
	public abstract IUploadFile getUploadFile(); public abstract void setUploadFile(IUploadFile uploadFile);

	// File name
	public abstract String getFileName(); public abstract void setFileName(String fileName);

	// Overwrite flag
	public abstract boolean getOverwrite(); public abstract void setOverwrite(boolean overwritePage);
	// END Abstract properties

	// BEGIN external page activate
	@Override // Unused
	public void activateExternalPage(Object[] parameters, IRequestCycle cycle) {}
	// END external page activate

	// BEGIN Property Getter Methods
	// Method to decide which icon to use based on the media type
	public IAsset getImageAsset(Media media) {
		// jpg and jpeg share one icon, and so do mpg and mpeg. flv uses the swf icon and ram uses
		// the movie icon. Any other type gets the generic media image.
		switch (media.getFileType()) {
			case gif: return getGifFileAsset();
            case jpg:
            case jpeg: return getJpgFileAsset();
            case mp3: return getMp3FileAsset();
            case mpg:
            case mpeg: return getMpgFileAsset();
            case pdf: return getPdfFileAsset();
            case png: return getPngFileAsset();
            case swf:
            case flv: return getSwfFileAsset();
            case txt: return getTxtFileAsset();
            case wav: return getWavFileAsset();
            case wma: return getWmaFileAsset();
            case wmv: return getWmvFileAsset();
            case avi: return getAviFileAsset();
            case bmp: return getBmpFileAsset();
            case doc: return getDocFileAsset();
            case xls: return getXlsFileAsset();
            case ram: return getMovieFileAsset();
            default: return getMediaImage();
		}
	}
	// END Property Getter Methods

	// BEGIN Property Setter Methods
	public Long getCurrentDirectoryId() { return getFileBrowserASO().getCurrentDirectoryId(); }
	/**
	 * The current directory is kept in the session state object, so it carries over between
	 * requests. Null means the root.
	 */
	public void setCurrentDirectoryId(Long id) { getFileBrowserASO().setCurrentDirectoryId(id); }
	// END Property Setter Methods

	@Override // Set overwrite flag to initial state
	protected void finishLoad() { setOverwrite(false); }

	// BEGIN helper methods
	public boolean checkMediaReference() {
		// Returns true when the media has no references (null or empty), meaning nothing points at
		// it.
		return (getMedia().getReferences() == null || getMedia().getReferences().size() == 0);
	}

	public MediaDirectory getCurrentDirectory() {
		if (getCurrentDirectoryId() != null) {
			try {
				// Any failure while loading is treated the same as a missing directory and returns
				// null.
				return getGenericService().getById(MediaDirectory.class, getCurrentDirectoryId());
			} catch (Exception e) { return null; }
		}
		else return null;
	}

    /**
     * At the root, top-level directories come from a query. Otherwise they are the children of the
     * current directory.
     */
    public Collection<MediaDirectory> getDirectoryFolders() {
    	if (getCurrentDirectoryId() == null)
    		return getGenericService().find(new RootMediaDirectoryCriteriaFactory());
    	else return getCurrentDirectory().getChildren();
    }

	public Collection<Media> getDirectoryMedia() {
		Collection<Media> dirMedia=null;
    	if (getCurrentDirectoryId() == null) dirMedia = getGenericService().find(new RootMediaCriteriaFactory());
    	else dirMedia = getCurrentDirectory().getFiles();
    	return dirMedia;
    }
	// END helper methods

	// BEGIN Listener Methods
	public void cd(IRequestCycle cycle) {
		Object[] params = cycle.getListenerParameters();
		// A call with no parameters goes back to the root. Parameters of any other kind leave the
		// directory unchanged.
		if (params != null && params.length > 0 && params[0] instanceof Long) setCurrentDirectoryId((Long)params[0]);
		else if (params.length == 0) setCurrentDirectoryId(null);
	}

	// Get the current path
	public String getCurrentPath() {
		if (getCurrentDirectoryId() == null) return "/";
		else {
			return getCurrentDirectory().getPath();
		}
	}

	// Make sure the new file name keeps the extension of the original file
	private String copyOverwriteExtension(String fileName, String original) {
		// Check for extension
		int x=original.lastIndexOf(".");
		// The original's extension, with its dot and its case, replaces any extension on fileName.
		// Examples: ("report.txt", "photo.JPG") gives "report.JPG", and ("report", "photo.JPG")
		// gives "report.JPG". If the original has no dot, or fileName is empty, fileName comes
		// back unchanged, so an emptied name stays empty.
		String fixedFileName = fileName;

		if (x != -1 && fileName.length() > 0) { // Found - keep dot
			String extension = original.substring(x);

			// Check for extension on file name
			x = fixedFileName.lastIndexOf(".");

			if (x != -1) // Found - remove existing extension
				fixedFileName = fixedFileName.substring(0, x);

			// Add the correct extension
			fixedFileName += extension;
		}

		// Return the fixed file name
		return fixedFileName;
	}

	public void uploadSubmit(IRequestCycle cycle) {
		try {
			// A missing or empty upload is ignored and no message is recorded.
			if (getUploadFile() == null || getUploadFile().getSize() <= 0) return; // Nothing to do
			String name = null;

			if (getFileName() != null) {
				// Example: "my file!.txt" for an upload of "a.png" becomes "myfile.txt", then
				// "myfile.png".
				name = getFileName().replaceAll(unallowedFilenameCharacters, ""); // Remove notallowed characters
				name = copyOverwriteExtension(name, getUploadFile().getFileName()); // Copy source extension
		   	}

			// No file name given, use the uploaded file's name
			if (name == null || name.length() == 0){
				// Used when no name was given, or when the given name was emptied by the character
				// filter.
				name = getUploadFile().getFileName();
				// But cleanup the name in case of versions for IE
				if (name.contains("\\")) name = name.substring(name.lastIndexOf("\\"));
				name = name.replaceAll(unallowedFilenameCharacters, ""); // Remove notallowed characters
			}

			// Check for allowed file type
			if (!ValidBlobFileTypes.getTypes().matcher(name.toLowerCase()).find()) {
				getDefaultDelegate().record(null, "Uploaded file must be of the following types: \n" + ValidBlobFileTypes.getTypesString());
				return;
			}

	    	// The page class is the lock, so the lookup-then-save runs for one upload at a time in
	    	// this JVM. Two uploads with the same name cannot both find the name free.
	    	synchronized(getClass()) {

	    		Media media = getMediaService().getUniqueMedia(getCurrentDirectoryId(), name);

	    		//Check if media is in production use in case the overwrite flag was used
	    		boolean mediaInProductionUse = false;
	    		// The production-use check only matters when an existing media would be
	    		// overwritten.
	    		if(media != null && getOverwrite()){
	    			//Search Navigation/AuthoredPage to see if it uses media
	    			mediaInProductionUse = getGenericService().find(new NavigationInProductionUsesMediaQueryFactory(media)).size() > 0;
	    		}

	    		// A save happens for a new name, or for an overwrite of media that is not in
	    		// production use.
	    		if (media == null || (getOverwrite() && !mediaInProductionUse) )
	    		{
	    			if (media == null) {
	    				media = new Media();
	    			} else if (media.getContent() != null) {
	    				// Overwrite, remove old content
	    				BlobFile oldBlob = media.getContent();
	    				// The content is detached before the old blob is deleted, so the media
	    				// never points at a deleted row.
	    				media.setContent(null);
	    				getGenericService().delete(oldBlob);
	    			}
	    			media.setName(name);
	    			media.setFileType(ValidBlobFileTypes.getFileType(name));
	    			// The parent is set and, below a folder, the media is added to that folder's
	    			// files, keeping both sides of the relation. Root media have a null parent.
	    			media.setParent(getCurrentDirectory());
	    			if (getCurrentDirectoryId() != null) getCurrentDirectory().getFiles().add(media);
	    			media.setContent(new BlobFile());
					// The path comes from the target directory: "/" at the root, otherwise that
					// directory's path.
					media.setPath(getCurrentPath());
		    		media.getContent().setData(Hibernate.createBlob(getUploadFile().getStream()));
		    		getGenericService().saveOrUpdate(media);
		    		// Gives the page the stored media's path once the upload succeeds.
		    		setReturnPathValue(media.generatePath());
					return;
	    		}

	    		else {
	    			if(mediaInProductionUse){
	    				getDefaultDelegate().record(null, "Uploaded file already exists under the name '" + name + "' and is in production user.  Please rename and upload again.");
	    				return;
	    			}
	    			else{
	    				getDefaultDelegate().record(null, "Uploaded file already exists under the name '" + name + "'.  Please rename and upload again.");
	    				return;
	    			}
	    		}

			}
		} catch (IOException e) {
			e.printStackTrace();
			getDefaultDelegate().record(null, "Uploaded file could not be read.  Please upload again.");
		}
	}

	/**
	 * Parameters are an optional leading directory id (read only when there are two or more) and a
	 * trailing folder name.
	 */
	public void addFolder(IRequestCycle cycle) {
		Object[] params = cycle.getListenerParameters();

		if (params != null) {
			// Have a current folder?
			if (params.length > 1 && params[0] instanceof Long) {
				setCurrentDirectoryId((Long)params[0]);
			}

			if (params.length > 0 && params[params.length - 1] instanceof String) {
				// Example: "New Folder-1" becomes "NewFolder1". A name emptied by the filter
				// creates nothing.
				String name = ((String)params[params.length - 1]).replaceAll(unallowedFolderCharacters, ""); // Remove disallowed characters

				if (name.length() > 0) {
					// Make sure the name is unique
					if (getMediaService().getUniqueFileManageable(getCurrentDirectoryId(), name)) {
						MediaDirectory directory = new MediaDirectory();
						directory.setName(name);
						directory.setParent(getCurrentDirectory());
						// Below a folder, the new directory is also added to the parent's
						// children. At the root it has no parent.
						if (getCurrentDirectoryId() != null) getCurrentDirectory().getChildren().add(directory);
						getGenericService().saveOrUpdate(directory);
					}
				}
			}
		}
	}

	public void deleteMedia(IRequestCycle cycle) {
		Object[] params = cycle.getListenerParameters();

		// The first parameter is the directory to show, where null means the root. The second is
		// the id of the media to delete.
		if (params != null && params.length > 1 && (params[0] instanceof Long || params[0] == null)
				&& params[1] instanceof Long) {
			// Have a current folder?
			setCurrentDirectoryId((Long)params[0]);
			Media toDelete = getGenericService().getById(Media.class, (Long)params[1]);

			// Media is referenced?
			if (toDelete.getReferences() != null && toDelete.getReferences().size() != 0) {
				getDefaultDelegate().record(null, "File to be deleted must not be referenced by any page");
			} else
				getGenericService().delete(toDelete);
		}
    }

	public void deleteFolder(IRequestCycle cycle) {
		Object[] params = cycle.getListenerParameters();

		// Deletion only goes ahead when the directory has neither files nor subfolders.
		if (params != null && params.length > 1 && (params[0] instanceof Long || params[0] == null)
				&& params[1] instanceof Long) {
			// Have a current folder?
			setCurrentDirectoryId((Long)params[0]);
			MediaDirectory toDelete = getGenericService().getById(MediaDirectory.class, (Long)params[1]);

			// Directory empty?
			if ((toDelete.getFiles() == null || toDelete.getFiles().size() == 0) &&
					(toDelete.getChildren() == null || toDelete.getChildren().size() == 0)) {
				// The directory is taken out of the parent's children before deletion, so the
				// loaded parent does not keep it.
				if (getCurrentDirectoryId() != null) getCurrentDirectory().getChildren().remove(toDelete);
				getGenericService().delete(toDelete);
			}
			else
				getDefaultDelegate().record(null, "Directory to be deleted must be empty");
		}
    }

	/**
	 * True while a cut media is waiting to be pasted.
	 */
	public boolean moveMediaDropBoxFull() {
		return (getFileBrowserASO().getMoveMedia() != null);
	}

	/**
	 * Stores the media from the trailing id in the session as the pending cut. A leading directory
	 * id is read only when there are two or more parameters.
	 */
	public void startMoveMedia(IRequestCycle cycle) {
		Object[] params = cycle.getListenerParameters();

		if (params != null) {
			// Have a current folder?
			if (params.length > 1 && params[0] instanceof Long) {
				setCurrentDirectoryId((Long)params[0]);
			}

			if (params.length > 0 && params[params.length - 1] instanceof Long) {
				// Get the media to copy
				Media media = getGenericService().getById(Media.class, (Long)params[params.length - 1]);
				getFileBrowserASO().setMoveMedia(media);
			}
		}
	}

	/**
	 * The media is reloaded by id, because the session copy came from an earlier request.
	 * Referenced or vanished media are refused.
	 */
	public void moveMedia(IRequestCycle cycle) {
		Object[] params = cycle.getListenerParameters();

		if (params != null) {
			// Have a current folder?
			if (params.length > 0 && params[0] instanceof Long) {
				setCurrentDirectoryId((Long)params[0]);
			}

	    	// Get live media; with nothing cut there is none
	    	Media media = getFileBrowserASO().getMoveMedia() == null ? null
	    			: getGenericService().getById(Media.class, getFileBrowserASO().getMoveMedia().getId());

			// Media is referenced?
			if (media == null || (media.getReferences() != null && media.getReferences().size() != 0)) {
				getDefaultDelegate().record(null, "File to move is either referenced or no longer available");
			} else {
				// Remove from current directory
				if (media.getParent() != null) media.getParent().getFiles().remove(media);

				// Set new directory and path
				if (getCurrentDirectoryId() != null) {
					getCurrentDirectory().getFiles().add(media);
					media.setParent(getCurrentDirectory());
				} else media.setParent(null);

				// The path is recomputed from the target directory after the move.
				media.setPath(getCurrentPath());
				getGenericService().saveOrUpdate(media);
			}

			// Remove from our 'cut clipboard'
			getFileBrowserASO().setMoveMedia(null);
		}
	}

	/**
	 * Parameters are [directory id, media id, new name]. The directory id is read only when all
	 * three are present.
	 */
	public void renameMedia(IRequestCycle cycle) {
		Object[] params = cycle.getListenerParameters();

		if (params != null) {
			// Have a current folder?
			if (params.length > 2 && params[0] instanceof Long) {
				setCurrentDirectoryId((Long)params[0]);
			}

			// Get the parameters
			if (params.length > 1 && params[params.length - 2] instanceof Long
					&& params[params.length - 1] instanceof String) {
				String name = null;
				// Get the media in question
				Media media = getGenericService().getById(Media.class, (Long)params[params.length - 2]);
				if (media != null) {
					// Copy extension
					name = ((String)params[params.length - 1]).replaceAll(unallowedFilenameCharacters, ""); // Remove disallowed characters
					// The existing extension is kept. Example: "draft.png" renamed to "final.jpg"
					// becomes "final.png".
					name = copyOverwriteExtension(name, media.getName());

					if (name.length() > 0) {
						// Make sure we have a unique name
						if (getMediaService().getUniqueFileManageable(getCurrentDirectoryId(), name)) {
							media.setName(name);
				    		getGenericService().saveOrUpdate(media);
						}
					}
				}
			}
		}
    }

    public void renameDirectory(IRequestCycle cycle) {
		Object[] params = cycle.getListenerParameters();

		if (params != null) {
			// Have a current folder?
			if (params.length > 2 && params[0] instanceof Long) {
				setCurrentDirectoryId((Long)params[0]);
			}

			// Get the parameters
			if (params.length > 1 && params[params.length - 2] instanceof Long
					&& params[params.length - 1] instanceof String) {
				String name = null;
				// Get the directory in question
				MediaDirectory dir = getGenericService().getById(MediaDirectory.class, (Long)params[params.length - 2]);
				name = ((String)params[params.length - 1]).replaceAll(unallowedFolderCharacters, ""); // Remove disallowed characters

				// A name emptied by the character filter, or an unknown directory, leaves
				// everything unchanged.
				if (name.length() > 0 && dir != null) {
					// Make sure we have a unique name
					if (getMediaService().getUniqueFileManageable(getCurrentDirectoryId(), name)) {
						dir.setName(name);
			    		getGenericService().saveOrUpdate(dir);
					}
				}
			}
		}
    }

    // Shorten a string to the given length, marking the cut with ".."
    public String dotdot(String in, int end) {
    	// Example: dotdot("presentation", 5) gives "prese..". A result that was cut is end + 2
    	// characters long.
    	if (in.length() > end)
    		return in.substring(0, end) + "..";
    	else return in;
    }
    // END Listener Methods
}
