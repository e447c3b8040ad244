/*
 * Builds a criteria on the given class that matches rows whose field equals value, leaving out the
 * row with the given id. A non-empty result therefore means some other row already holds that
 * value.
 */
package com.dratelix.ko.wbt.services.search;

import com.dratelix.ko.fmtnmlib.hibernate.ICriteriaFactory;
import com.dratelix.ko.fmtnmlib.types.IBaseDomainObject;

import org.hibernate.Criteria;
import org.hibernate.Session;
import org.hibernate.criterion.Expression;

public class DuplicationCheckCriteria<T extends IBaseDomainObject> implements ICriteriaFactory<T> {

	private Class clazz;
	private String field;
	private Object value;
	private Long id;
	
	public DuplicationCheckCriteria(Class<T> clazz, String field, Object value, Long id) {
		this.clazz = clazz;
		this.field = field;
		this.value = value;
		this.id = id;
	}
	
	public Criteria getCriteria(Session session) {
		Criteria criteria = session.createCriteria(clazz);
		criteria.add(Expression.eq(field, value));
		// A new entity has no id yet, and "id <> null" would match no row at all.
		if (id != null)
			criteria.add(Expression.ne("id", id));
		
		return criteria;
	}
}
