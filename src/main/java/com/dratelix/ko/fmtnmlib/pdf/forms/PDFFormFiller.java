package com.dratelix.ko.fmtnmlib.pdf.forms;

import com.dratelix.ko.fmtnmlib.exceptions.PDFGenerationException;
import com.dratelix.ko.fmtnmlib.tools.defensive.Defensive;
import com.lowagie.text.DocumentException;
import com.lowagie.text.pdf.AcroFields;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.PdfStamper;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;

/**
 * <p>
 * This class is the core class for PDF form generation. Upon call of
 * {@link #fillForm(OutputStream, InputStream, Object...) fillForm()} or
 * {@link #fillFormAndFlatten(OutputStream, InputStream, Object...) fillFormAndFlatten()}
 * the PDF form filler will parse the {@link PDFTextField PDFTextField},
 * {@link PDFCheckbox PDFCheckbox} or
 * {@link PDFListBox PDFListBox} annotations of the {@link Object objects} passed in
 * and map the result of the methods annotated to the respective form fields.
 * </p>
 *
 *
 *
 */
public class PDFFormFiller {

	private final OutputStream pdfOut;

	private final InputStream pdfIn;

	private final Object[] sources;

	/**
	 * Generates a PDF form by populating the template PDF provided as an
	 * {@link InputStream} with the methods annotated with
	 * {@link PDFTextField PDFTextField}
	 * ,
	 * {@link PDFCheckbox PDFCheckbox}
	 * or
	 * {@link PDFListBox PDFListBox}
	 * from the {@link Object specified}.
	 * The resulting PDF will contain the resulting PDF inside the
	 * {@link OutputStream} passed.
	 *
	 * @param pdfOut
	 *            An {@link OutputStream} to write the generated PDF to.
	 * @param pdfIn
	 *            An {@link InputStream} to load the template PDF from.
	 * @param sources
	 *            One or more {@link Object object(s)} with form field annotations.
	 * @throws IOException
	 *            Thrown if an error during IO occurs.
	 * @throws DocumentException
	 *            Thrown if errors in the PDF document occur that prevent further processing.
	 *
	 * @see PDFFormFiller
	 * @see PDFTextField
	 * @see PDFCheckbox
	 * @see PDFListBox
	 *
	 */
	public static void fillForm(final OutputStream pdfOut, final InputStream pdfIn, final Object... sources) throws IOException, DocumentException {
		new PDFFormFiller(pdfOut, pdfIn, sources).fillForm(false);
	}

	/**
	 * <p>
	 * Generates a PDF form by populating the template PDF provided as an
	 * {@link InputStream} with the methods annotated with
	 * {@link PDFTextField PDFTextField}
	 * ,
	 * {@link PDFCheckbox PDFCheckbox}
	 * or
	 * {@link PDFListBox PDFListBox}
	 * from the <tt>sources</tt> specified. The resulting PDF will contain
	 * the resulting PDF inside the {@link OutputStream} passed.
	 * </p>
	 *
	 * <p>
	 * In difference to
	 * {@link #fillForm(OutputStream, InputStream, Object...) fillForm()}
	 * , this method will flatten the PDF created. Please use with caution,
	 * since this removes all form fields from the resulting PDF.
	 * </p>
	 *
	 *
	 * @param pdfOut
	 *            An {@link OutputStream} to write the generated PDF to.
	 * @param pdfIn
	 *            An {@link InputStream} to load the template PDF from.
	 * @param sources
	 *            One or more {@link Object object(s)} with form field annotations.
	 * @throws IOException
	 *            Thrown if an error during IO occurs.
	 * @throws DocumentException
	 *            Thrown if errors in the PDF document occur that prevent further
	 *            processing.
	 *
	 * @see PDFFormFiller
	 * @see PDFTextField
	 * @see PDFCheckbox
	 * @see PDFListBox
	 *
	 */
	public static void fillFormAndFlatten(final OutputStream pdfOut, final InputStream pdfIn, final Object... sources)
					throws IOException, DocumentException {
		new PDFFormFiller(pdfOut, pdfIn, sources).fillForm(true);
	}

	/**
	 * This constructor is used to setup an instance of the {@link PDFFormFiller}. The {@link PDFFormFiller
	 * PDFFormFiller} will then use annotations from the classes passed in order to fill out PDF forms.
	 *
	 * @param pdfOut The {@link OutputStream} the filled PDF will be written to.
	 * @param pdfIn The {@link InputStream} providing the unfilled template PDF.
	 * @param sources {@link Object} instances whose classes contain PDF form field annotations.
	 *
	 */
	private PDFFormFiller(final OutputStream pdfOut, final InputStream pdfIn, final Object... sources) {
		// Null checks come first. A varargs call with no sources arrives as an empty array and is
		// rejected by notEmpty.
		Defensive.notNull(pdfOut, "pdfOut");
		Defensive.notNull(pdfIn, "pdfIn");
		Defensive.notNull(sources, "sources");
		Defensive.notEmpty(sources, "sources");

		this.pdfIn = pdfIn;
		this.pdfOut = pdfOut;
		this.sources = sources;
	}

	/**
	 * This methods parses the PDF form field annotations, invokes the methods in order to receive their return
	 * values and subsequently applies the returned values to the respective form fields by accessing the
	 * PDF template/{@link PdfStamper} and writing to the fields directly.
	 * If <tt>fillAndFlatten</tt> is set to <tt>true</tt>, flattening of the resulting PDF will be enabled.
	 *
	 * @param fillAndFlatten A boolean determining whether to enable flattening of the resulting PDF or not.
	 * @throws IOException This exception will be thrown in case something goes wrong while attempting to write the PDF.
	 * @throws DocumentException This exception will be thrown in case something goes wrong with the creation of the PDF itself.
	 */
	private void fillForm(final boolean fillAndFlatten) throws IOException, DocumentException {
		PdfReader reader = new PdfReader(pdfIn);
		try {
			PdfStamper stamper = new PdfStamper(reader, pdfOut);

			AcroFields acroFields = stamper.getAcroFields();

			// Sources are processed in the order given, so a later source setting the same field
			// overwrites an earlier one.
			for (Object source : sources) {
				// getDeclaredMethods returns only methods declared by the source's own class, not
				// inherited ones, and in no fixed order. If two methods map to the same field name,
				// which value ends up in the field is not defined. Private methods are included too,
				// and invoking one fails with an IllegalAccessException, which is wrapped.
				Method[] methods = source.getClass().getDeclaredMethods();
				for (Method method : methods) {

					// Only the first matching annotation is applied. A method carrying several is
					// handled as a text field first, then as a checkbox, then as a list box.
					if (method.getAnnotation(PDFTextField.class) != null) {
						pdfTextField(acroFields, source, method);
					} else if (method.getAnnotation(PDFCheckbox.class) != null) {
						pdfCheckbox(acroFields, source, method);
					} else if (method.getAnnotation(PDFListBox.class) != null) {
						pdfListBox(acroFields, source, method);
					}
				}
			}

			// Flattening must be set before close, because close writes the output PDF.
			stamper.setFormFlattening(fillAndFlatten);
			stamper.close();
		} finally {
			// stamper.close() closes the reader as well. After a failure the stamper is left unclosed,
			// as closing it would write the partly filled PDF, and this releases the reader.
			reader.close();
		}
	}

	/**
	 * This method will populate a PDF text field with the string representation of a method's return value.
	 *
	 * @param acroFields {@link AcroFields} used to set the field in the resulting PDF.
	 * @param target {@link Object instance} of a class containing annotated methods.
	 * @param method {@link Method} to be invoked and the return value of which will be written to the respective form field.
	 * @throws IOException {@link IOException} thrown in case of a problem during attempts to write the PDF.
	 * @throws DocumentException {@link DocumentException} thrown in case of an exception during document creation.
	 */
	private void pdfTextField(final AcroFields acroFields, final Object target, final Method method) throws IOException, DocumentException {
		PDFTextField annotation = method.getAnnotation(PDFTextField.class);

		// Checked before invoking, so an unsuitable method is never called.
		if(!isSuitableMethod(method,false)) {
			throw new PDFGenerationException("method " + method.getName() + " of class " + target.getClass().getCanonicalName() + " is not suitable for PDFTextField annotation.");
		}

		Object methodResult = invokeMethod(method, target);
		String value;

		if (methodResult == null) {
			value = annotation.nullValue();
		} else {
			// Any return type is accepted, and its toString() becomes the field text, e.g. an
			// Integer 42 gives "42".
			value = methodResult.toString();
		}

		// An empty value means the implicit name is used, so a field literally named "" cannot be
		// targeted. For example, getFirstName fills field "FirstName".
		String name = annotation.value().equals("") ? cleanMethodName(method.getName()) : annotation.value();
		// The boolean returned by setField is ignored, so a name with no matching field leaves the
		// PDF unchanged without error.
		acroFields.setField(name, value);
	}

	/**
	 * This method will set a checkbox value according to a method's return. If the method returns <tt>true</tt>, then the field template will be
	 * populated with either the string set as the <tt>trueValue</tt> of the annotation or
	 * "Yes" in case no <tt>trueValue</tt> was explicitly set by the annotated method.
	 *
	 * If the method returns <tt>false</tt>, then the checkbox will be populated with either the string set as the
	 * <tt>falseValue</tt> of the annotation or an empty string in case no <tt>falseValue</tt> was explicitly set
	 * by the annotated method.
	 *
	 * This method will support both primitive and object {@link Boolean} return values.
	 *
	 * @param acroFields {@link AcroFields} used to set the field in the resulting PDF.
	 * @param target {@link Object instance} of a class containing annotated methods.
	 * @param method {@link Method} to be invoked and the return value of which will be written to the respective form field.
	 * @throws IOException {@link IOException} thrown in case of a problem during attempts to write the PDF.
	 * @throws DocumentException {@link DocumentException} thrown in case of an exception during document creation.
	 */
	private void pdfCheckbox(final AcroFields acroFields, final Object target, final Method method) throws IOException, DocumentException {
		PDFCheckbox annotation = method.getAnnotation(PDFCheckbox.class);

		if(!isSuitableMethod(method,false, Boolean.class, boolean.class)) {
			throw new PDFGenerationException("method " + method.getName() + " of class " + target.getClass().getCanonicalName() + " is not suitable for PDFCheckbox annotation.");
		}

		// The cast cannot fail, since only Boolean and boolean return types pass the check above.
		// A primitive boolean comes back boxed, so null is only possible from a Boolean return.
		Boolean methodResult = (Boolean) invokeMethod(method, target);
		String value;

		if (methodResult == null) {
			value = annotation.nullValue();
		} else if (methodResult) {
			value = annotation.trueValue();
		} else {
			value = annotation.falseValue();
		}

		String name = annotation.value().equals("") ? cleanMethodName(method.getName()) : annotation.value();
		acroFields.setField(name, value);
	}

	/**
	 * Multiselect ListBoxes are not yet supported, although PDF offers that functionality.
	 * <p>If the annotated method does not return an array, its return value is written to the form field
	 * like a text field value.</p>
	 * <p>If the method returns an array, this method will throw a {@link PDFGenerationException PDFGenerationException}.
	 *
	 * @param acroFields {@link AcroFields} used to set the field in the resulting PDF.
	 * @param target {@link Object instance} of a class containing annotated methods.
	 * @param method {@link Method} to be invoked and the return value of which will be written to the respective form field.
	 * @throws IOException {@link IOException} thrown in case of a problem during attempts to write the PDF.
	 * @throws DocumentException {@link DocumentException} thrown in case of an exception during document creation.
	 */
	private void pdfListBox(final AcroFields acroFields, final Object target, final Method method) throws IOException, DocumentException {
		// Array return types are rejected before the suitability check runs.
		if(!method.getReturnType().isArray()) {
			PDFListBox annotation = method.getAnnotation(PDFListBox.class);
			if(!isSuitableMethod(method,false)) {
				throw new PDFGenerationException("method " + method.getName() + " of class " + target.getClass().getCanonicalName() + " is not suitable for PDFListBox annotation.");
			}
			Object methodResult = invokeMethod(method, target);
			String[] nullValue = annotation.nullValue();
			// Only the first nullValue entry is used, and an empty array gives "".
			String value = methodResult != null ? methodResult.toString() : (nullValue.length > 0 ? nullValue[0] : "");
			acroFields.setField(annotation.value().equals("") ? cleanMethodName(method.getName()) : annotation.value(), value);
		} else {
			throw new PDFGenerationException("Multiselect ListBoxes are not yet supported by iText");
		}
	}

	/**
	 * This method will invoke a {@link Method method} without arguments on an {@link Object instance}.
	 *
	 * @param method The {@link Method method} to be invoked.
	 * @param target The {@link Object instance} the method is invoked on.
	 * @return The object returned by the method invoked.
	 */
	private Object invokeMethod(final Method method, final Object target) {
		Object result;

		try {
			// Method.invoke treats a null argument array as no arguments, which matches the
			// zero-parameter rule.
			result = method.invoke(target, (Object[]) null);
		} catch (IllegalArgumentException e) {
			throw new PDFGenerationException("Method invokation failed due to unexpected arguments. ", e);
		} catch (IllegalAccessException e) {
			throw new PDFGenerationException("Method invokation failed due to invalid access attempt. ", e);
		} catch (InvocationTargetException e) {
			// The wrapped cause is the InvocationTargetException, whose own cause is the exception
			// thrown by the annotated method.
			throw new PDFGenerationException("Method invokation failed due to exception during invocation of target. ", e);
		}

		return result;
	}


	/**
	 * This methods receives {@link Method methods} and checks whether they are suitable for form field annotations.
	 *
	 * @param method The {@link Method} to be validated.
	 * @param arraysAllowed If <tt>true</tt>, array return types are checked by their component type.
	 * @param types The allowed return types; if none are given, any return type is accepted.
	 * @return A <tt>boolean</tt> result with a value of <tt>true</tt>, if the method is suitable for form field annotation.
	 */
	private boolean isSuitableMethod(final Method method,final boolean arraysAllowed,final Class<?>... types) {
		Defensive.notNull(method, "method");

		String name = method.getName();
		// The prefix test is purely textual, so names like "island" or "getter" also pass.
		if (!(name.startsWith("get") || name.startsWith("is"))) {
			return false;
		}

		Class<?>[] parameterClasses = method.getParameterTypes();
		if (parameterClasses.length != 0) {
			return false;
		}

		Class<?> retrunType = method.getReturnType();
		if(retrunType == null) {
			return false;
		}

		// types is never null when reached through varargs. With no types given, any return type
		// is accepted.
		List<Class<?>> typeList = Arrays.asList(types);
		if(types != null && types.length > 0) {
			// Array return types are matched by component type only when arraysAllowed is true, and
			// every caller in this class passes false.
			if(arraysAllowed && retrunType.isArray()) {
				if(!typeList.contains(retrunType.getComponentType())) {
					return false;
				}
			} else {
				if(!typeList.contains(retrunType)) {
					return false;
				}
			}
		}

		return true;
	}

	/**
	 * This method utility method will strip the "get" or "is" from a methods name.
	 *
	 * @param methodName The name of the method.
	 * @return The methods name without a leading "get" or "is".
	 */
	private String cleanMethodName(final String methodName) {
		Defensive.notNull(methodName, "methodName");

		String cleanName;
		// The remainder is used without any case change: isActive gives "Active", getFirstName
		// gives "FirstName", and a method named just "get" gives "".
		if (methodName.startsWith("is")) {
			cleanName = methodName.substring(2);
		} else if (methodName.startsWith("get")) {
			cleanName = methodName.substring(3);
		} else {
			cleanName = methodName;
		}

		return cleanName;
	}

}
