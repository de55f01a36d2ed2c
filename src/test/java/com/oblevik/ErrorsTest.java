package com.oblevik;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.google.gson.Gson;
import com.oblevik.dto.NewsDTO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import stub.NewsServer;

@RunWith(RobolectricTestRunner.class)
public class ErrorsTest extends Screens {

	private String dialogTitle() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString();
	}

	@Test
	public void offlineStartShowsNoNetworkAndSendsNothing() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		int before = NewsServer.requests.size();
		open(HomeActivity.class, null);
		frames(500);
		assertEquals("No Network", dialogTitle());
		assertEquals(before, NewsServer.requests.size());
	}

	@Test
	public void failedRequestShowsTheExceptionDialog() throws Exception {
		NewsDTO gone = new Gson().fromJson("{\"title\":\"Gone\",\"desc\":\"no-such-show\"}", NewsDTO.class);
		open(ShowListActivity.class, new Intent().putExtra("news", gone));
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("Error", dialogTitle());
	}
}
