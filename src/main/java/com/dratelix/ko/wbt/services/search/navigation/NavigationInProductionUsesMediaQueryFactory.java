package com.dratelix.ko.wbt.services.search.navigation;

import com.dratelix.ko.fmtnmlib.hibernate.IQueryFactory;
import com.dratelix.ko.wbt.domain.Media;
import com.dratelix.ko.wbt.domain.Navigation;

import org.hibernate.Query;
import org.hibernate.Session;

public class NavigationInProductionUsesMediaQueryFactory implements IQueryFactory<Navigation> {

	private Media media;

	/**
	 * Constructs the factory for the given media.
	 * @param media the media referenced by the released content
	 */
	public NavigationInProductionUsesMediaQueryFactory(Media media) {
		this.media = media;
	}


	public Query getQuery(Session session) {
		StringBuffer queryString = new StringBuffer();
		// The inner joins drop navigation with no released content, so only released references
		// count. Each row is the Navigation alone.
		queryString.append("select n From Navigation n join n.content.value.content.referencedMedia m " +
						   "where m = :media ");
		Query query = session.createQuery(queryString.toString());
		query.setEntity("media", media);

		return query;
	}

}
