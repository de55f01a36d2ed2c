/*
 * Exercises WebServiceCaller in two ways: the asynchronous form the screens use, which reports
 * through a callback, and its blocking JSON and POST calls, checking the reply text and how
 * failures are reported.
 */
package com.oblevik.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.oblevik.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WebServiceCallerTest extends Screens {

	/** Runs a request as the screens do; returns { response, requestCode, resultCode }. */
	private Object[] get(String url) throws Exception {
		// One array lets the callback lambda store all three values, since a lambda cannot assign
		// local variables.
		Object[] reply = new Object[3];
		new WebServiceCaller(RuntimeEnvironment.getApplication(), (response, requestCode, resultCode) -> {
			reply[0] = response;
			reply[1] = requestCode;
			reply[2] = resultCode;
		}, url, 7, false).execute();
		// The result code signals that the callback ran, because the response is null on failure.
		waitFor(() -> reply[2] != null);
		return reply;
	}

	@Test
	public void getRequestReportsEachOutcome() throws Exception {
		Object[] ok = get(Constants.GET_NEWS_TICKER);
		assertTrue(((String) ok[0]).contains("\"desc\":\"Markets up"));
		assertEquals(7, ok[1]);
		assertEquals(Constants.RESULT_OK, ok[2]);

		// An unknown story id is reported like a connection failure: a null response and
		// RESULT_EXCEPTION.
		Object[] missing = get(Constants.GET_NEWS_DETAIL + "9999.do");
		assertNull(missing[0]);
		assertEquals(Constants.RESULT_EXCEPTION, missing[2]);

		// Port 1 on localhost is expected to refuse the connection.
		Object[] unreachable = get("http://localhost:1/mobticker.do");
		assertNull(unreachable[0]);
		assertEquals(Constants.RESULT_EXCEPTION, unreachable[2]);
	}

	@Test
	public void jsonServiceStripsTheByteOrderMarkAndSendsItsData() {
		// Nulls suffice here because only the blocking calls are used, never execute.
		WebServiceCaller caller = new WebServiceCaller(null, null, null, 0);
		// NewsServer starts each JSON reply with a byte order mark, so a reply beginning with the
		// news key shows that the mark was removed.
		assertTrue(caller.callJsonService(Constants.GET_NEWS_TICKER, "{}").startsWith("{\"news\""));
		assertTrue(caller.callJsonService(Constants.ADD_DEVICE_TOKEN, "{\"token\":\"device-2\"}").contains("\"count\":"));
	}

	@Test
	public void postServiceReturnsTheReplyBody() {
		WebServiceCaller caller = new WebServiceCaller(null, null, null, 0);
		String reply = caller.callPostService(Constants.ADD_DEVICE_TOKEN, "{\"token\":\"device-1\"}");
		// Only the key is checked: NewsServer's count is the number of distinct device bodies
		// posted so far, so its value depends on which tests ran earlier.
		assertTrue(reply.contains("\"count\":"));
		// A failed connection gives null rather than throwing.
		assertNull(caller.callPostService("http://localhost:1/", "{}"));
	}
}
