package com.dratelix.ko.wbt.services.search.media;

import com.dratelix.ko.fmtnmlib.hibernate.ICriteriaFactory;
import com.dratelix.ko.wbt.domain.FileManageable;
import com.dratelix.ko.wbt.domain.MediaDirectory;

import org.hibernate.Criteria;
import org.hibernate.Session;
import org.hibernate.criterion.Restrictions;

public class UniqueFileManageableCriteriaFactory implements ICriteriaFactory<FileManageable> {

	private MediaDirectory mediaDirectory;
	private String name;

	/**
	 * Constructs the factory with the necessary filter values
	 *
	 * @param name the name of the media to search for
	 * @param mediaDirectory the parent directory that the file will be a child of
	 */
	public UniqueFileManageableCriteriaFactory(String name, MediaDirectory mediaDirectory) {
		this.mediaDirectory = mediaDirectory;
		this.name = name;
	}

	/**
	 * Returns a criteria that searches for any media that has the same name with the same parent directory
	 *
	 * @param session the hibernate session used in creating the criteria
	 * @return A Criteria that selects FileManageables that contain the same name and parent directory
	 */
	public Criteria getCriteria(Session session) {
		Criteria crit = session.createCriteria(FileManageable.class);

		// The name match ignores case, so "Logo.gif" clashes with "logo.gif" in the same
		// directory.
		crit.add(Restrictions.eq("name", name).ignoreCase());

		// A null directory means the top level. isNull is needed because an equality test against
		// null matches no row in SQL.
		if (mediaDirectory == null) crit.add(Restrictions.isNull("parent"));
		else crit.add(Restrictions.eq("parent", mediaDirectory));

		return crit;
	}

}
