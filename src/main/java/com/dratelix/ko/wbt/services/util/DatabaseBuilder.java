/*
 * Seeds the database with one WBTProperties row per WBTProperty constant, holding the constant's
 * name and default value, saved through the generic Hibernate service. buildDatabase uses an
 * injected service if setService was called first; otherwise it loads a Spring context from a
 * fixed file path and takes its "genericService" bean. main runs the seeding standalone.
 */
package com.dratelix.ko.wbt.services.util;

import com.dratelix.ko.fmtnmlib.service.IGenericHibernateService;
import com.dratelix.ko.wbt.domain.WBTProperties;
import com.dratelix.ko.wbt.domain.types.WBTProperty;

import org.apache.log4j.Logger;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextException;
import org.springframework.context.support.FileSystemXmlApplicationContext;

public class DatabaseBuilder {

	private IGenericHibernateService service;
	private static final Logger log = Logger.getLogger(DatabaseBuilder.class);

	/**
	 * Pulls WBTProperty values out of the domain for saving and persisting
	 */
	private void populateProperties() {
		// One saveOrUpdate call per enum constant, in declaration order; the stored name is the
		// constant's name() exactly.
		for(WBTProperty p : WBTProperty.values()) {
            WBTProperties property = new WBTProperties();
			property.setName(p.name());
			property.setValue(p.getDefault());
			service.saveOrUpdate(property);
		}
	}

	/**
	 * Builds out the database with the default property entries, initializing
	 * Spring first if no service has been set.
	 *
	 * @throws ApplicationContextException
	 */
	public void buildDatabase() throws ApplicationContextException {
		// populateProperties dereferences service, so it must be set here or beforehand.
		if(service == null) {
			ApplicationContext context = initializeSpring();
			service = (IGenericHibernateService) context.getBean("genericService");
		}
		populateProperties();
	}

	private ApplicationContext initializeSpring() throws ApplicationContextException {
		ApplicationContext context = new FileSystemXmlApplicationContext("/context/WEB-INF/applicationContext.xml");

		if(context == null) {
			String message = "Spring cannot be initialized.  Is there a problem with applicationContext.xml?";
			log.error(message);
			throw new ApplicationContextException(message);
		}

		return context;
	}

	/**
	 * Any exception, including a failed Spring startup, is printed rather than rethrown.
	 */
	public static void main(String [] args) {
		try {
			DatabaseBuilder builder = new DatabaseBuilder();
			builder.buildDatabase();
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	public IGenericHibernateService getService() {
		return service;
	}

	public void setService(IGenericHibernateService service) {
		this.service = service;
	}
}
