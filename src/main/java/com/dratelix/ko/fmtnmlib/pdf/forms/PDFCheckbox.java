package com.dratelix.ko.fmtnmlib.pdf.forms;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * <p>
 * This annotation is used to instruct the
 * {@link PDFFormFiller PDF form filler}
 * to handle a method as the source of a checkbox field on a PDF form.
 * </p>
 *
 * <p>
 * For the method annotated, including the return type, specific criteria must be met in order for the annotation to work properly:
 * <ul><li>The method name must start with <code>get</code> or <code>is</code></li>
 * <li>The method should have no arguments</li>
 * <li>The method should have a non-void return type</li>
 * <li>The return type must be either <code>boolean</code> or <code>Boolean</code>.</li></ul>
 * </p>
 *
 * <p>
 * The name of the form field that is populated with the value returned by the method can be set through the value-property of this annotation.
 * Alternatively an implicit name can be used by stripping the Java-specific <code>get</code> or <code>is</code> prefix from the method name
 * and using the remaining the result as the form field's name.
 * </p>
 *
 * <p>
 * If the method annotated returns a <code>null</code> value, the form field will be populated with the
 * {@link #nullValue() null value}.
 * </p>
 *
 * <p>
 * The values to be used if the field template is populated with either <code>true</code> or <code>false</code> can be set using
 * {@link #trueValue() trueValue}
 * and
 * {@link #falseValue() falseValue}
 * . Default values are "Yes" for <code>true</code> and an empty
 * <code>String</code> for <code>false</code>.
 * </p>
 *
 *
 *
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface PDFCheckbox {

	/**
	 * Name of the form field to populate with a methods return value.
	 * If this parameter is not explicitly set, an implicit name will be used,
	 * with the method name (minus the preceding <code>"get"</code> or <code>"is"</code>)
	 * as the name of the form field.
	 *
	 */
	String value() default "";

	/**
	 * If the method yields a <code>true</code> value, this value will be used to populate the form field.
	 * Default is "Yes".
	 *
	 */
	String trueValue() default "Yes";

	/**
	 * If the method yields a <code>false</code> value, this value will be used to populate the form field.
	 * Default is an empty <code>String</code>.
	 *
	 */
	String falseValue() default "";

	/**
	 * If the method yields a <code>null</code> value, this value will be used to populate the form field.
	 * Default is an empty <code>String</code>.
	 *
	 */
	String nullValue() default "";

}
