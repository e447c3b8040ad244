package com.javaforge.tapestry.spring.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * STAND-IN for the tapestry-spring library, which no registry serves: injects the Spring bean
 * named by value() into the annotated abstract getter of a page or component.
 * InjectSpringAnnotationWorker does the work.
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface InjectSpring {

	/** The name of the Spring bean. */
	String value();
}
