package com.oblevik;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.oblevik.util.Constants;
import com.oblevik.util.WebServiceListener;

import org.junit.After;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowView;

import java.time.Duration;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import stub.NewsServer;

/** Starts the stand-in news server, and runs screens until what they load shows. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class Screens {

	@BeforeClass
	public static void startServer() throws Exception {
		NewsServer.start();
	}

	/** Runs the main looper, and lets background requests finish, until done holds. */
	public static void waitFor(BooleanSupplier done) throws InterruptedException {
		long deadline = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean())
				return;
			if (System.currentTimeMillis() > deadline)
				throw new AssertionError("timed out");
			Thread.sleep(20);
		}
	}

	/** Whether screens draw each frame, as on a device, so that scrolls and animations run. */
	static void drawFrames(boolean on) {
		ShadowView.setUseRealDrawTraversals(on);
		ShadowView.setUseRealViewAnimations(on);
	}

	@After
	public void stopDrawing() {
		drawFrames(false);
	}

	private static NetworkInfo network;

	/** Takes the device's network away, or gives it back. */
	static void online(boolean on) {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (!on)
			network = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(on ? network : null);
	}

	/** Lets ms of the clock pass on the main looper. */
	static void frames(int ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** HomeActivity as the launcher opens it, once its Headlines have loaded. */
	static HomeActivity home() throws InterruptedException {
		HomeActivity home = open(HomeActivity.class, null);
		rows(home.findViewById(R.id.lv_headlines), 10);
		return home;
	}

	/** Taps the home drawer's entry with that name. */
	static void pick(HomeActivity home, String entry) {
		ListView drawer = home.findViewById(R.id.left_drawer);
		for (int i = 0; i < drawer.getCount(); i++) {
			View row = drawer.getAdapter().getView(i, null, drawer);
			if (text(row, R.id.tv_title).equals(entry))
				row.performClick();
		}
		frames(0);
	}

	/** The screen that from started, opened as Android would open it. */
	static <T extends Activity> T follow(ContextWrapper from, Class<T> screen) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return open(screen, intent);
	}

	/** The url that the next started ACTION_VIEW intent opens. */
	static String viewed(ContextWrapper from) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		return intent.getDataString();
	}

	static <T extends Activity> T open(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** Waits until the list shows at least count rows, and returns it. */
	static ListView rows(View list, int count) throws InterruptedException {
		ListView lv = (ListView) list;
		waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() >= count);
		return lv;
	}

	/**
	 * Scrolls the list to its end, fails the page that this asks for as a failed request reports it,
	 * and waits until the next scroll to the end asks for that page again.
	 */
	static void failedPageIsAskedAgain(LoadMoreListView list, WebServiceListener screen, String page)
			throws InterruptedException {
		int asked = Collections.frequency(NewsServer.requests, page);
		int rows = list.getAdapter().getCount();
		list.onScroll(list, rows / 2, rows / 2, rows);
		screen.onTaskComplete(null, 2, Constants.RESULT_EXCEPTION);
		assertEquals("Error", dialogTitle());
		list.onScroll(list, rows / 2, rows / 2, rows);
		waitFor(() -> Collections.frequency(NewsServer.requests, page) == asked + 2);
	}

	static String dialogTitle() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString();
	}

	static String text(Activity screen, int id) {
		return text(screen.getWindow().getDecorView(), id);
	}

	static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}
}
