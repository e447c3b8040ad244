package com.dratelix.ko.fmtnmlib.pdf.forms;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * <p>
 * This annotation is used to mark a method as an input/source for the population of a ListBox/selection box form field on a
 * PDF.
 *
 * <p>
 * The following criteria must be met a method must meet in order to properly use the {@link PDFListBox PDFListBox} annotation:
 * <ul>
 * <li>The method should meet the general criteria for form field annotations. For more details, see the documentation of
 * {@link PDFTextField}.</li>
 * </ul>
 * </p>
 *
 * <p>
 * See the
 * {@link #value() value}
 * property's documentation for the name inference rules of this annotation.
 *
 *
 *
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface PDFListBox {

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
	 * nullValue is an array to reflect the possibility of populating multiselect list boxes.
	 * Default is an array holding an empty <code>String</code>.
	 *
	 */
	String[] nullValue() default { "" };

}
