/*
 * Converts domain objects to and from short strings for Tapestry's data squeezer. It writes a
 * prefix, the object's class name and its id, and later reloads the object by class and id through
 * the injected search service. Squeezing needs a non-null id, and unsqueezing needs setService to
 * have been called first.
 */
package com.dratelix.ko.fmtnmlib.tapestry.services;

import com.dratelix.ko.fmtnmlib.service.IHibernateSearchService;
import com.dratelix.ko.fmtnmlib.tools.defensive.Defensive;
import com.dratelix.ko.fmtnmlib.types.IBaseDomainObject;

import org.apache.hivemind.ApplicationRuntimeException;
import org.apache.tapestry.services.DataSqueezer;

public class BaseDomainDataSqueezer implements
		IHibernateSearchServiceSqueezeAdaptor {

	/**
	 * Marks strings handled by this adaptor; unsqueeze strips exactly this many leading
	 * characters.
	 */
	private static final String PREFIX = "h";
	private IHibernateSearchService service;

	/**
	 * @param service
	 *            the service to set
	 */
	public void setService(IHibernateSearchService service) {
		this.service = service;
	}

	/**
	 * @return the service
	 */
	public IHibernateSearchService getService() {
		return service;
	}

	/**
	 * Only objects of types implementing IBaseDomainObject are routed to this adaptor.
	 */
	public Class<IBaseDomainObject> getDataClass() {
		return IBaseDomainObject.class;
	}

	public String getPrefix() {
		return PREFIX;
	}

	public String squeeze(DataSqueezer squeezer, Object data) {

		Defensive.notNull(data, "data");
		Defensive.instanceOf(data, IBaseDomainObject.class, "data");

		IBaseDomainObject baseDomainObject = (IBaseDomainObject) data;

		Defensive.notNull(baseDomainObject.getId(), "data.id");

		// Format is prefix, binary class name (as Class.forName in unsqueeze takes it), ':', id. For
		// example, class com.x.Foo with id 42 gives "hcom.x.Foo:42", and nested com.x.Foo.Bar gives
		// "hcom.x.Foo$Bar:42".
		return PREFIX + data.getClass().getName() + ":"
				+ baseDomainObject.getId();
	}

	public Object unsqueeze(DataSqueezer squeezer, String data) {
		// Let's assume ':' as the delim.
		String [] parts = data.substring(PREFIX.length()).split("\\:");
		Class objectClass;
		try {
			// Passing false loads the class without running its static initializers, before it is
			// known to be a domain class.
			objectClass = Class.forName(parts[0], false,
					BaseDomainDataSqueezer.class.getClassLoader());
		} catch (ClassNotFoundException e) {
			throw new ApplicationRuntimeException("Unable to unsqueeze persisted object defined by " + data + ", class not found.", e);
		}
		
		// A class that exists but is not a domain object is rejected, so only domain classes reach
		// the service lookup.
		if (!IBaseDomainObject.class.isAssignableFrom(objectClass)) {
			throw new ApplicationRuntimeException("Unable to unsqueeze persisted object defined by " + data + ", class is not a domain object.");
		}
		
		// With "hcom.x.Foo:42", parts are "com.x.Foo" and "42", so the id is 42; class names
		// cannot contain ':', so the first part is the whole name.
		Long id = new Long(parts[1]);

		return getService().getById(objectClass, id);
	}

}
