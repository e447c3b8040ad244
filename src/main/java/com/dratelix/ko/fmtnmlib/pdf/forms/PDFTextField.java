package com.dratelix.ko.fmtnmlib.pdf.forms;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * <p>
 * When a text form field is to be used in combination with the
 * {@link PDFFormFiller PDF form filler}, an equivalent method is annotated with the
 * {@link PDFTextField PDFTextField} annotation.
 * </p>
 *
 * <p>
 * For the method annotated, including the return type, specific criteria must be met in order for the annotation to work properly:
 * <ul><li>The method name must start with <code>get</code> or <code>is</code></li>
 * <li>The method should have no arguments</li>
 * <li>The method should have a non-void return type</li></ul>
 * </p>
 *
 * <p>
 * The name of the form field that is populated with the string created from the method's return value
 * can be set through the value-parameter of this annotation.
 * Alternatively an implicit name can be used by stripping the Java-specific <code>get</code> or <code>is</code> prefix
 * from the method name and using the remaining the result as the form field's name.
 * </p>
 *
 * <p>
 * If the method annotated returns a <code>null</code> value, the form field will be populated with the
 * {@link #nullValue() null value}.
 * </p>
 *
 *
 *
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface PDFTextField {


	/**
	 * Name of the form field to populate with a methods return value.
	 * If this parameter is not explicitly set, an implicit name will be used,
	 * with the method name (minus the preceding <code>"get"</code> or <code>"is"</code>)
	 * as the name of the form field.
	 *
	 */
	String value() default "";

	/**
	 * If the method yields a <code>null</code> value, this value will be used to populate the form field.
	 * Default is an empty <code>String</code>.
	 *
	 */
	String nullValue() default "";

}
