/*
 * Round-trips beans through CSVWriter and CSVReader to pin down quoting, header handling, empty
 * versus null fields and error handling. Writing takes a BeanCollectionCSVDataSource that pairs
 * header labels with bean property names. Reading takes a record translator: either the
 * BeanRecordTranslator built by translator(), which fills Row properties by column position with
 * one field translator per column, or StringListRecordTranslator for raw strings. When a
 * specification is given, the same one must be used on both sides so the reader knows whether to
 * skip a header. The error test compares the strict read with the two lenient modes of
 * readCSVContinueOnError.
 */
package com.dratelix.ko.fmtnmlib.csv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.dratelix.ko.fmtnmlib.csv.translators.BeanRecordTranslator;
import com.dratelix.ko.fmtnmlib.csv.translators.BooleanTranslator;
import com.dratelix.ko.fmtnmlib.csv.translators.IFieldTranslator;
import com.dratelix.ko.fmtnmlib.csv.translators.IntegerTranslator;
import com.dratelix.ko.fmtnmlib.csv.translators.StringListRecordTranslator;
import com.dratelix.ko.fmtnmlib.csv.translators.StringTranslator;
import com.dratelix.ko.fmtnmlib.csv.translators.TranslationException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * Writes beans with CSVWriter and reads them back with CSVReader, as the CSV services do.
 */
public class CSVRoundTripTest {

	/**
	 * Plain bean whose getters and setters are named after the PROPERTIES entries; the public
	 * no-argument constructor is what newBeanInstance calls.
	 */
	public static class Row {
		private String name;
		private Integer count;
		private Boolean active;

		public Row() {
		}

		Row(String name, Integer count, Boolean active) {
			this.name = name;
			this.count = count;
			this.active = active;
		}

		public String getName() { return name; }
		public void setName(String name) { this.name = name; }
		public Integer getCount() { return count; }
		public void setCount(Integer count) { this.count = count; }
		public Boolean getActive() { return active; }
		public void setActive(Boolean active) { this.active = active; }
	}

	/**
	 * Property names in column order; the writer reads these getters and the reader sets them, so
	 * the order must match the field translators in translator().
	 */
	private static final List<String> PROPERTIES = Arrays.asList("name", "count", "active");

	/**
	 * Each call builds a new translator; the field translators pair with PROPERTIES by position,
	 * so name is read as a string, count as an integer and active as a boolean.
	 */
	private static BeanRecordTranslator<Row> translator() {
		List<IFieldTranslator<?>> translators = new ArrayList<IFieldTranslator<?>>();
		translators.add(StringTranslator.getInstance());
		translators.add(IntegerTranslator.getInstance());
		translators.add(BooleanTranslator.getInstance());
		// newBeanInstance supplies an empty Row for each record before its fields are set.
		return new BeanRecordTranslator<Row>(PROPERTIES, translators) {
			@Override
			public Row newBeanInstance() {
				return new Row();
			}
		};
	}

	private static ByteArrayInputStream stream(String csv) {
		// getBytes uses the platform charset; the test data is plain ASCII, so the charset does
		// not change the bytes.
		return new ByteArrayInputStream(csv.getBytes());
	}

	@Test
	public void writtenBeansReadBackUnchanged() throws Exception {
		// The rows cover a field needing no quotes, one with a comma and quotes, one with edge
		// spaces, one with a line break, an empty string and a null name.
		List<Row> rows = Arrays.asList(
				new Row("plain", 1, true),
				new Row("comma, \"quoted\"", 22, false),
				new Row(" padded ", 333, true),
				new Row("two\r\nlines", 4, false),
				new Row("", 5, true),
				new Row(null, 6, false));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		CSVWriter.writeCSV(new BeanCollectionCSVDataSource(rows, Arrays.asList("Name", "Count", "Active"), PROPERTIES), out);

		// Quotes inside a field are doubled and the field is wrapped, so comma, "quoted" becomes
		// "comma, ""quoted""". Edge spaces and CRLF also force quotes. An empty string is written
		// as "" while null is written as nothing, which lets the reader tell them apart. Records
		// end with CRLF, except the last.
		assertEquals("Name,Count,Active\r\nplain,1,true\r\n\"comma, \"\"quoted\"\"\",22,false\r\n\" padded \",333,true"
				+ "\r\n\"two\r\nlines\",4,false\r\n\"\",5,true\r\n,6,false", out.toString());

		List<Row> back = CSVReader.readCSV(translator(), new ByteArrayInputStream(out.toByteArray()));
		assertEquals(rows.size(), back.size());
		for (int i = 0; i < rows.size(); i++) {
			// Names must survive exactly, including the empty string and null, which depends on
			// their distinct encodings above.
			assertEquals(rows.get(i).getName(), back.get(i).getName());
			assertEquals(rows.get(i).getCount(), back.get(i).getCount());
			assertEquals(rows.get(i).getActive(), back.get(i).getActive());
		}
	}

	@Test
	public void outputWithoutHeaderReadsBackWithTheSameSpecification() throws Exception {
		// The anonymous subclass turns the header off; passing the same object to the reader keeps
		// it from taking the first data row as a header.
		ICSVSpecification noHeader = new CSVSpecificationImpl() {
			@Override
			public boolean renderHeader() {
				return false;
			}
		};
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		CSVWriter.writeCSV(new BeanCollectionCSVDataSource(Arrays.asList(new Row("a", 1, true), new Row("b", 2, false)),
				Arrays.asList("Name", "Count", "Active"), PROPERTIES), noHeader, out);

		List<Row> back = CSVReader.readCSV(translator(), noHeader, new ByteArrayInputStream(out.toByteArray()));
		assertEquals(2, back.size());
		// Both rows come back; the default specification skips a first line as a header, as the
		// other reads here show, so it would have lost row a.
		assertEquals("b", back.get(1).getName());
	}

	@Test
	public void nullInASingleColumnDoesNotEndTheData() throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Only the name column is written, so the null name makes up the whole second record; the
		// reader must still return three records with c last.
		CSVWriter.writeCSV(new BeanCollectionCSVDataSource(Arrays.asList(new Row("a", 1, true), new Row(null, 2, true), new Row("c", 3, true)),
				Arrays.asList("Name"), Arrays.asList("name")), out);

		List<List<String>> back = CSVReader.readCSV(StringListRecordTranslator.getInstance(), new ByteArrayInputStream(out.toByteArray()));
		assertEquals(3, back.size());
		assertEquals(Arrays.asList("c"), back.get(2));
	}

	@Test
	public void tokensKeepEmptyFieldsAndStopAtBlankLine() throws Exception {
		// After the header h comes one record holding an unquoted empty field, a quoted empty
		// field and a doubled quote; the blank line after it ends the data, so after,blank is
		// never read.
		List<List<String>> records = CSVReader.readCSV(StringListRecordTranslator.getInstance(),
				stream("h\r\na,,\"\",\"x\"\"y\"\r\n\r\nafter,blank"));
		assertEquals(1, records.size());
		// An unquoted empty field reads as null and a quoted one as the empty string, mirroring
		// how the writer encodes them.
		assertEquals(Arrays.asList("a", null, "", "x\"y"), records.get(0));
	}

	@Test
	public void booleanFieldsReadFalseOnlyForFalseWordsOrEmpty() throws Exception {
		// In the active column, no, an empty field and FALSE read false, while Y reads true.
		List<Row> back = CSVReader.readCSV(translator(), stream("h\r\na,1,no\r\nb,2,\r\nc,3,Y\r\nd,4,FALSE"));
		assertFalse(back.get(0).getActive());
		assertFalse(back.get(1).getActive());
		assertTrue(back.get(2).getActive());
		assertFalse(back.get(3).getActive());
	}

	@Test
	public void badRecordIsSkippedOrNulledWhenContinuingAndFailsOtherwise() throws Exception {
		// After the header come a good record, a record with one field, a record whose count is
		// not a number, and a good last record.
		String csv = "h\r\nok,1,true\r\nshort\r\nbad,x,true\r\nlast,3,false";

		List<TranslationException> errors = new ArrayList<TranslationException>();
		// With true, each failing record leaves a null in its place and adds its exception to the
		// list, giving four results and two errors.
		List<Row> withNull = CSVReader.readCSVContinueOnError(translator(), CSVSpecificationImpl.getInstance(), stream(csv), true, errors);
		assertEquals(4, withNull.size());
		assertNull(withNull.get(1));
		assertNull(withNull.get(2));
		assertEquals("last", withNull.get(3).getName());
		assertEquals(2, errors.size());

		// With false, failing records are dropped, leaving the two good ones; no error list is
		// passed here.
		List<Row> skipped = CSVReader.readCSVContinueOnError(translator(), CSVSpecificationImpl.getInstance(), stream(csv), false, null);
		assertEquals(2, skipped.size());

		try {
			// The default read throws TranslationException at the first bad record instead of
			// returning partial results.
			CSVReader.readCSV(translator(), stream(csv));
			fail("a short record must fail a strict read");
		} catch (TranslationException expected) {
			// the strict read gives up on the bad record
		}
	}

	@Test
	public void writerRejectsMissingPartsAndMismatchedColumns() throws Exception {
		try {
			// One header against three properties is refused when the data source is built, before
			// any writing.
			new BeanCollectionCSVDataSource(new ArrayList<Row>(), Arrays.asList("Name"), PROPERTIES);
			fail("headers and properties of different sizes must be refused");
		} catch (IllegalArgumentException expected) {
			assertTrue(expected.getMessage().contains("headers"));
		}
		try {
			// The null check names the parameter dataSource in its message.
			CSVWriter.writeCSV(null, new ByteArrayOutputStream());
			fail("a null data source must be refused");
		} catch (NullPointerException expected) {
			assertTrue(expected.getMessage().contains("dataSource"));
		}
	}
}
