package com.javaforge.tapestry.spring;

import javax.servlet.http.HttpServlet;

import org.apache.hivemind.lib.SpringBeanFactoryHolder;
import org.apache.tapestry.services.ApplicationInitializer;
import org.springframework.web.context.support.WebApplicationContextUtils;

/**
 * STAND-IN for the tapestry-spring library: hands the web application's Spring context (made
 * by Spring's ContextLoaderListener) to hivemind-lib, so <code>spring:</code> objects resolve.
 */
public class SpringApplicationInitializer implements ApplicationInitializer {

	private SpringBeanFactoryHolder beanFactoryHolder;

	public void initialize(HttpServlet servlet) {
		beanFactoryHolder.setBeanFactory(WebApplicationContextUtils.getRequiredWebApplicationContext(servlet.getServletContext()));
	}

	public void setBeanFactoryHolder(SpringBeanFactoryHolder beanFactoryHolder) {
		this.beanFactoryHolder = beanFactoryHolder;
	}
}
