/*
 * Loads the helper factory beans from inline XML into a GenericApplicationContext and checks what
 * each one produces. context() first registers ready-made objects as singletons, then reads the
 * bean definitions and refreshes, so the XML beans can refer to those objects by name.
 * BooleanFactoryBean turns text into a Boolean. BlobAsStringFactoryBean reads another bean's blob
 * property as a string on each lookup. MethodInvocationBean calls a named method when the context
 * starts.
 */
package com.dratelix.ko.fmtnmlib.spring.beans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.sql.Blob;

import javax.sql.rowset.serial.SerialBlob;

import org.junit.Test;
import org.springframework.beans.factory.BeanCreationException;
import org.springframework.beans.factory.xml.XmlBeanDefinitionReader;
import org.springframework.context.support.GenericApplicationContext;
import org.springframework.core.io.ByteArrayResource;

/**
 * The helper beans declared in a Spring context, as the application context declares them.
 */
public class SpringHelperBeansTest {

	/**
	 * Holds the blob that BlobAsStringFactoryBean reads through the content property.
	 */
	public static class Holder {
		private Blob content;

		public Blob getContent() { return content; }
		public void setContent(Blob content) { this.content = content; }
	}

	/**
	 * Counts calls, so the test can see how many times the startup method ran.
	 */
	public static class Starter {
		private int starts;

		public void start() { starts++; }
		public int getStarts() { return starts; }
	}

	private static final String PACKAGE = "com.dratelix.ko.fmtnmlib.spring.beans.";

	/**
	 * singletons alternates names and objects: each even index is a bean name and the next entry
	 * its object, so an odd length fails with an index error.
	 */
	private static GenericApplicationContext context(String beans, Object... singletons) {
		GenericApplicationContext context = new GenericApplicationContext();
		for (int i = 0; i < singletons.length; i += 2) {
			context.getBeanFactory().registerSingleton((String) singletons[i], singletons[i + 1]);
		}
		// Wraps the given bean elements in a beans root element that declares the standard beans
		// schema.
		String xml = "<beans xmlns=\"http://www.springframework.org/schema/beans\""
				+ " xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\""
				+ " xsi:schemaLocation=\"http://www.springframework.org/schema/beans"
				+ " http://www.springframework.org/schema/beans/spring-beans.xsd\">" + beans + "</beans>";
		new XmlBeanDefinitionReader(context).loadBeanDefinitions(new ByteArrayResource(xml.getBytes()));
		// refresh creates the non-lazy singletons, so MethodInvocationBean runs its method here,
		// and a bad definition throws from this call.
		context.refresh();
		return context;
	}

	@Test
	public void booleanFactoryBeanReadsItsInput() {
		// Input comes through the constructor or the input property; surrounding spaces and case
		// do not matter, as ' ON ' shows, and unknown or missing input gives false.
		GenericApplicationContext context = context(
				"<bean id='yes' class='" + PACKAGE + "BooleanFactoryBean'><constructor-arg value='yes'/></bean>"
				+ "<bean id='on' class='" + PACKAGE + "BooleanFactoryBean'><property name='input' value=' ON '/></bean>"
				+ "<bean id='unknown' class='" + PACKAGE + "BooleanFactoryBean'><property name='input' value='maybe'/></bean>"
				+ "<bean id='unset' class='" + PACKAGE + "BooleanFactoryBean'/>");
		assertEquals(Boolean.TRUE, context.getBean("yes"));
		assertEquals(Boolean.TRUE, context.getBean("on"));
		assertEquals(Boolean.FALSE, context.getBean("unknown"));
		assertEquals(Boolean.FALSE, context.getBean("unset"));
		// A null constructor argument also yields false rather than failing.
		assertEquals(Boolean.FALSE, new BooleanFactoryBean(null).getValue());
		context.close();
	}

	@Test
	public void blobAsStringFactoryBeanReadsTheCurrentBlob() throws Exception {
		Holder holder = new Holder();
		holder.setContent(new SerialBlob("first".getBytes()));
		GenericApplicationContext context = context(
				"<bean id='text' class='" + PACKAGE + "BlobAsStringFactoryBean'>"
				+ "<property name='blobContainer' ref='holder'/><property name='blobPropertyName' value='content'/></bean>",
				"holder", holder);
		assertEquals("first", context.getBean("text"));
		holder.setContent(new SerialBlob("second".getBytes()));
		// The second lookup sees the new blob, so the factory reads the blob at each getBean
		// instead of keeping the first string.
		assertEquals("second", context.getBean("text"));
		context.close();
	}

	@Test
	public void methodInvocationBeanRunsTheMethodOnceAtStartup() {
		Starter starter = new Starter();
		GenericApplicationContext context = context(
				"<bean class='" + PACKAGE + "MethodInvocationBean'>"
				+ "<property name='bean' ref='starter'/><property name='methodName' value='start'/></bean>",
				"starter", starter);
		// The method ran exactly once, during refresh, before any lookup.
		assertEquals(1, starter.getStarts());
		context.close();

		try {
			// Without methodName the refresh fails; Spring wraps the bean's NullPointerException,
			// whose message names MethodName, in a BeanCreationException.
			context("<bean class='" + PACKAGE + "MethodInvocationBean'><property name='bean' ref='starter'/></bean>",
					"starter", starter);
			fail("a missing method name must stop the context");
		} catch (BeanCreationException expected) {
			assertTrue(expected.getMostSpecificCause() instanceof NullPointerException);
			assertTrue(expected.getMostSpecificCause().getMessage().contains("MethodName"));
		}
	}
}
