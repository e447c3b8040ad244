package com.javaforge.tapestry.spring.annotations;

import java.lang.reflect.Method;

import org.apache.hivemind.Location;
import org.apache.tapestry.annotations.AnnotationUtils;
import org.apache.tapestry.annotations.MethodAnnotationEnhancementWorker;
import org.apache.tapestry.enhance.EnhancementOperation;
import org.apache.tapestry.enhance.InjectObjectWorker;
import org.apache.tapestry.services.InjectedValueProvider;
import org.apache.tapestry.spec.IComponentSpecification;

/**
 * STAND-IN for the tapestry-spring library: turns each @InjectSpring("x") into the injection of
 * the HiveMind object <code>spring:x</code>, which hivemind-lib's SpringObjectProvider resolves.
 */
public class InjectSpringAnnotationWorker implements MethodAnnotationEnhancementWorker {

	private final InjectObjectWorker delegate = new InjectObjectWorker();

	public void performEnhancement(EnhancementOperation op, IComponentSpecification spec, Method method, Location location) {
		InjectSpring annotation = method.getAnnotation(InjectSpring.class);
		delegate.injectObject(op, "spring:" + annotation.value(), AnnotationUtils.getPropertyName(method), location);
	}

	public void setProvider(InjectedValueProvider provider) {
		delegate.setProvider(provider);
	}
}
