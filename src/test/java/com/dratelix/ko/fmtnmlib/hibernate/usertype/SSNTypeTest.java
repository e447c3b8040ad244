/*
 * Runs SSNType's nullSafeSet and nullSafeGet against a table in an in-memory H2 database to show
 * how SSN values are stored and read back, then checks deepCopy and equals. An SSN built from nine
 * bare digits is written in the dashed form, and a null value writes and reads back as null.
 */
package com.dratelix.ko.fmtnmlib.hibernate.usertype;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dratelix.ko.fmtnmlib.types.person.SSN;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.junit.Test;

/**
 * Stores and loads SSN values through the user type against an in-memory H2 table.
 */
public class SSNTypeTest {

	@Test
	public void storesFormattedAndLoadsBack() throws Exception {
		SSNType type = new SSNType();
		// The named in-memory database exists while this connection is open; closing it in finally
		// discards the table.
		Connection connection = DriverManager.getConnection("jdbc:h2:mem:ssntype");
		try {
			connection.createStatement().execute("create table person (id int, ssn varchar(11))");
			PreparedStatement insert = connection.prepareStatement("insert into person values (?, ?)");
			insert.setInt(1, 1);
			// Parameter index 2 is the ssn column; the undashed input is stored as 123-45-6789, as
			// the raw getString check below shows.
			type.nullSafeSet(insert, new SSN("123456789"), 2);
			insert.executeUpdate();
			insert.setInt(1, 2);
			type.nullSafeSet(insert, null, 2);
			insert.executeUpdate();

			ResultSet rows = connection.createStatement().executeQuery("select ssn from person order by id");
			rows.next();
			assertEquals("123-45-6789", rows.getString(1));
			// The column name array tells the user type which column to read; the owner argument
			// is passed as null.
			SSN loaded = (SSN) type.nullSafeGet(rows, new String[] { "ssn" }, null);
			assertEquals(new SSN("123-45-6789"), loaded);
			rows.next();
			assertNull(type.nullSafeGet(rows, new String[] { "ssn" }, null));

			// The copy must be a new object, yet equal under the type's equals.
			SSN copy = (SSN) type.deepCopy(loaded);
			assertNotSame(loaded, copy);
			assertTrue(type.equals(loaded, copy));
		} finally {
			connection.close();
		}
	}
}
