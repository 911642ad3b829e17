/*
 * Checks two Element rules and one UtilComms rule. An element expires only when its "expires" time
 * is in the past. An element with no area is in every area, while one with lat, lon and radius
 * takes in only nearby points. A reply that fails or is not JSON yields an empty JSON object
 * instead of an exception. The comms test runs against a StubServer that serves stubs/data.
 */
package com.vellator.sdks.refs;

import static org.junit.Assert.*;

import com.vellator.sdks.refs.util.UtilComms;
import com.vellator.sdks.refs.util.Utilities;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** The rules the SDK's fetch and windows rest on. */
@RunWith(RobolectricTestRunner.class)
public class ElementTest {

	/**
	 * Builds a window element with id 1 from extra JSON fields; an empty string gives one with no
	 * expiry and no area.
	 */
	static Element elem(String fields) throws Exception {
		return new Element(new JSONObject("{\"id\":1,\"type\":\"wndw\"" + fields + "}"));
	}

	@Test
	public void expiryAndArea() throws Exception {
		long now = Utilities.getTimeStamp();
		assertFalse(elem("").hasExpired());
		// An offset of 60 either side of the current timestamp separates a past expiry from a
		// future one.
		assertTrue(elem(",\"expires\":" + (now - 60)).hasExpired());
		assertFalse(elem(",\"expires\":" + (now + 60)).hasExpired());

		assertTrue(elem("").isInArea(10, 10)); // no area: everywhere
		Element area = elem(",\"lat\":40.6172,\"lon\":-3.5856,\"radius\":500");
		// A point a few thousandths of a degree from the centre is inside the area; one a tenth of
		// a degree away is outside.
		assertTrue(area.isInArea(40.6180, -3.5850));
		assertFalse(area.isInArea(40.5, -3.5));
	}

	@Test
	public void commsFailureGivesEmptyObject() {
		StubServer server = StubServer.start(new File("stubs/data"));
		assertEquals(0, UtilComms.httpGetJsonObj(1, new ArrayList<>()).length()); // "OK" is no JSON
		server.stop();
		try {
			assertEquals(0, UtilComms.httpGetJsonObj(0, new ArrayList<>()).length()); // no answer
		} finally {
			// Restarted so that later tests expecting the stub server find it running again.
			StubServer.start(new File("stubs/data"));
		}
	}
}
