/*
 * Fills AcroForm text fields from getters marked with PDFTextField and reads the result back with
 * PdfReader. form() builds a fresh one-page template with two empty text fields, Name and Module,
 * on each call, because each fill consumes its input stream. Certificate shows both annotation
 * styles. Without a value, getName fills the field Name; with an explicit value and nullValue, the
 * nullValue text is written when the getter returns null. fillForm leaves the fields editable,
 * while fillFormAndFlatten turns them into page content.
 */
package com.dratelix.ko.fmtnmlib.pdf.forms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.dratelix.ko.fmtnmlib.exceptions.PDFGenerationException;
import com.lowagie.text.Document;
import com.lowagie.text.PageSize;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PRStream;
import com.lowagie.text.pdf.PdfObject;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.PdfWriter;
import com.lowagie.text.pdf.TextField;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.junit.Test;

/**
 * Fills a small AcroForm the way the completion certificate is filled.
 */
public class PDFFormFillerTest {

	public static class Certificate {
		@PDFTextField
		public String getName() {
			return "Jane Doe";
		}

		/**
		 * Module names the field explicitly; since the getter returns null, n/a is written.
		 */
		@PDFTextField(value = "Module", nullValue = "n/a")
		public String getModuleName() {
			return null;
		}
	}

	/**
	 * The annotated method takes a parameter, so the filler cannot call it as a getter and rejects
	 * the source.
	 */
	public static class BadSource {
		@PDFTextField("Name")
		public String getName(String unexpected) {
			return unexpected;
		}
	}

	private static ByteArrayInputStream form() throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// The template is built in memory; the two rectangles keep the fields apart on the page,
		// and the field names are what the filler matches.
		Document document = new Document(PageSize.A4);
		PdfWriter writer = PdfWriter.getInstance(document, out);
		document.open();
		writer.addAnnotation(new TextField(writer, new Rectangle(50, 700, 300, 730), "Name").getTextField());
		writer.addAnnotation(new TextField(writer, new Rectangle(50, 650, 300, 680), "Module").getTextField());
		document.close();
		return new ByteArrayInputStream(out.toByteArray());
	}

	@Test
	public void fillFormSetsAnnotatedValues() throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PDFFormFiller.fillForm(out, form(), new Certificate());

		// Without flattening, the fields still exist and hold the filled values.
		PdfReader reader = new PdfReader(out.toByteArray());
		assertEquals("Jane Doe", reader.getAcroFields().getField("Name"));
		assertEquals("n/a", reader.getAcroFields().getField("Module"));
	}

	@Test
	public void fillFormAndFlattenLeavesTextWithoutFields() throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PDFFormFiller.fillFormAndFlatten(out, form(), new Certificate());

		PdfReader reader = new PdfReader(out.toByteArray());
		// Flattening removes every field, so the value has to be found in the content streams
		// instead.
		assertTrue(reader.getAcroFields().getFields().isEmpty());
		// The value now lives only in the page's drawn content, not in a field.
		StringBuilder content = new StringBuilder();
		// Object numbers start at 1. Every stream object is decoded and joined as Latin-1, so
		// bytes map one to one onto characters; the PDF string literal (Jane Doe) shows that the
		// name was drawn.
		for (int i = 1; i < reader.getXrefSize(); i++) {
			PdfObject object = reader.getPdfObject(i);
			if (object instanceof PRStream) {
				content.append(new String(PdfReader.getStreamBytes((PRStream) object), "ISO-8859-1"));
			}
		}
		assertTrue(content.toString().contains("(Jane Doe)"));
	}

	@Test
	public void missingArgumentsAndUnsuitableMethodsAreRefused() throws Exception {
		try {
			// A null template is refused with a message naming pdfIn.
			PDFFormFiller.fillForm(new ByteArrayOutputStream(), null, new Certificate());
			fail("a null template must be refused");
		} catch (NullPointerException expected) {
			assertTrue(expected.getMessage().contains("pdfIn"));
		}
		try {
			// A call with no source objects is refused with a message naming sources.
			PDFFormFiller.fillForm(new ByteArrayOutputStream(), form());
			fail("a call without sources must be refused");
		} catch (IllegalArgumentException expected) {
			assertTrue(expected.getMessage().contains("sources"));
		}
		try {
			// The message names getName, so the offending method can be found.
			PDFFormFiller.fillForm(new ByteArrayOutputStream(), form(), new BadSource());
			fail("an annotated method taking arguments must be refused");
		} catch (PDFGenerationException expected) {
			assertTrue(expected.getMessage().contains("getName"));
		}
	}
}
