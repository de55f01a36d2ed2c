/*
 * Checks that Util's two JSON helpers return the raw text under a key only when the value has the
 * requested type.
 */
package com.oblevik.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {

	@Test
	public void jsonHelpersReturnTheValueUnderKeyOrNull() {
		String reply = "{\"news\":[{\"title\":\"A\"}],\"item\":{\"desc\":\"B\"}}";
		assertEquals("[{\"title\":\"A\"}]", Util.getJsonArrayResponse(reply, "news"));
		assertEquals("{\"desc\":\"B\"}", Util.getJsonObjectResponse(reply, "item"));
		// A key holding the other type gives null, as do a missing key, a non-JSON reply and a
		// null reply.
		assertNull(Util.getJsonArrayResponse(reply, "item"));
		assertNull(Util.getJsonObjectResponse(reply, "news"));
		assertNull(Util.getJsonArrayResponse(reply, "missing"));
		assertNull(Util.getJsonArrayResponse("<html>error</html>", "news"));
		assertNull(Util.getJsonObjectResponse(null, "news"));
	}
}
