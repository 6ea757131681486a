/*
 * Checks that a Report survives a JSON round trip through both the string and the object form. It
 * also checks that copy gives a distinct but equal object, that assign fills an existing one, and
 * that pretty printing switches on and off. Malformed input must surface as a SerializedException
 * whose cause is Gson's syntax error.
 */
package com.syrafen.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonSyntaxException;
import com.syrafen.inspect.Report;
import com.syrafen.inspect.SerializedException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JsonableTest {

	/**
	 * Sets a plain string, a string with a newline that must survive escaping, and a timestamp
	 * beyond int range.
	 */
	private static Report report() {
		Report r = new Report();
		r.app_name = "memory";
		r.body = "line 1\nline 2";
		r.timestamp = 1234567890123L;
		return r;
	}

	/**
	 * Compares field by field, so the check does not rest on how Report defines equality.
	 */
	private static void assertSameReport(Report expected, Report actual) {
		assertEquals(expected.app_name, actual.app_name);
		assertEquals(expected.body, actual.body);
		assertEquals(expected.timestamp, actual.timestamp);
	}

	@Test
	public void roundTripCopyAndAssign() throws Exception {
		Report r = report();
		assertSameReport(r, Jsonable.fromJSON(r.toJSON(), Report.class));
		assertSameReport(r, Jsonable.fromJSON(r.toJSONObject(), Report.class));
		assertEquals("memory", r.toJSONObject().getString("app_name"));

		Report copy = r.copy(Report.class);
		assertNotSame(r, copy);
		assertSameReport(r, copy);

		Report target = new Report();
		target.assign(r);
		assertSameReport(r, target);

		// Pretty mode is static, shared state, so it is switched back off at once; pretty output
		// indents keys by two spaces after a newline.
		Jsonable.setPretty(true);
		assertTrue(r.toJSON().contains("\n  \"app_name\""));
		Jsonable.setPretty(false);
		assertFalse(r.toJSON().contains("\n  "));
	}

	@Test
	public void badJsonThrowsSerializedException() {
		try {
			// The timestamp is not a number and the object is unclosed; the AssertionError is
			// reached only if fromJSON returns instead of throwing.
			Jsonable.fromJSON("{\"timestamp\": \"not a number\"", Report.class);
			throw new AssertionError("bad JSON taken");
		} catch (SerializedException e) {
			assertTrue(e.getCause() instanceof JsonSyntaxException);
		}
	}
}
