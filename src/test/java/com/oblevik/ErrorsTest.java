/*
 * Checks the two error dialogs. Starting offline shows "No Network" and sends no request except
 * for images. A request that fails shows "Error".
 */
package com.oblevik;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.google.gson.Gson;
import com.oblevik.dto.NewsDTO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Collections;
import java.util.stream.Collectors;

import stub.NewsServer;

@RunWith(RobolectricTestRunner.class)
public class ErrorsTest extends Screens {

	@Test
	public void offlineStartShowsNoNetworkAndSendsNothing() throws Exception {
		online(false);
		// Only requests made from this point are checked, because the request log can already hold
		// earlier ones.
		int before = NewsServer.requests.size();
		open(HomeActivity.class, null);
		frames(500);
		assertEquals("No Network", dialogTitle());
		// Pictures that earlier screens asked for may still arrive.
		assertEquals(Collections.emptyList(), NewsServer.requests.subList(before, NewsServer.requests.size())
				.stream().filter(request -> !request.startsWith("GET /img/")).collect(Collectors.toList()));
	}

	@Test
	public void failedRequestShowsTheExceptionDialog() throws Exception {
		// The desc is a value the server has no show for, so the list request fails.
		NewsDTO gone = new Gson().fromJson("{\"title\":\"Gone\",\"desc\":\"no-such-show\"}", NewsDTO.class);
		open(ShowListActivity.class, new Intent().putExtra("news", gone));
		// The request runs in the background, so the looper is run until a dialog exists.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("Error", dialogTitle());
	}
}
