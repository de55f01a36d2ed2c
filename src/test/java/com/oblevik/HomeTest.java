/*
 * Drives HomeActivity through its action bar, drawer and back key. Each test opens home with its
 * first Headlines page loaded. A header is read from the action bar's custom view. The fragment on
 * show is whatever occupies frame_container.
 */
package com.oblevik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class HomeTest extends Screens {

	private String header(HomeActivity home) {
		// The title lives in the action bar's custom view, not in the activity layout.
		return text(home.getSupportActionBar().getCustomView(), R.id.tv_header);
	}

	private Fragment shown(HomeActivity home) {
		return home.getSupportFragmentManager().findFragmentById(R.id.frame_container);
	}

	@Test
	public void menuButtonOpensAndClosesTheDrawer() throws Exception {
		// Frames are drawn so that the drawer's open and close animations really run; a second of
		// clock is then let pass for each animation.
		drawFrames(true);
		HomeActivity home = home();
		DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
		View menu = home.getSupportActionBar().getCustomView().findViewById(R.id.btn_menu);
		menu.performClick();
		frames(1000);
		assertTrue(drawer.isDrawerOpen(Gravity.LEFT));
		menu.performClick();
		frames(1000);
		assertFalse(drawer.isDrawerOpen(Gravity.LEFT));
	}

	@Test
	public void drawerEntriesOpenTheirScreens() throws Exception {
		HomeActivity home = home();
		// Each row gives the drawer name, the fragment it must show and the header it must set;
		// the Headlines entry sets the header "HeadLines".
		Object[][] entries = { { "Breaking News", BreakingNewsFragment.class, "Breaking News" },
				{ "Daily News", DailynewsFragment.class, "Daily News" },
				{ "Special Shows", SpecialshowsFragment.class, "Special Shows" },
				{ "More", MoreFragment.class, "More" }, { "Headlines", HeadlineFragment.class, "HeadLines" } };
		for (Object[] entry : entries) {
			pick(home, (String) entry[0]);
			assertEquals(entry[1], shown(home).getClass());
			assertEquals(entry[2], header(home));
		}

		// Business's list arrives from the server, so the test waits for its rows before it reads
		// the first row's text.
		pick(home, "Business");
		assertEquals("Business", header(home));
		ListView rows = rows(shown(home).getView().findViewById(R.id.lv_headlines), 3);
		assertEquals("Small businesses see faster loan approvals",
				text(rows.getAdapter().getView(0, null, rows), R.id.tv_news));

		// LiveTV opens no fragment; it starts an ACTION_VIEW intent for the live TV page.
		pick(home, "LiveTV");
		assertEquals("http://www.sample-portal.example/mob/livetv/", viewed(home));
	}

	@Test
	public void breakingNewsShowsHeadlinesTickerAndKeepsAdverts() throws Exception {
		HomeActivity home = home();
		pick(home, "Breaking News");
		assertEquals("Breaking News", header(home));
		View screen = shown(home).getView();
		ListView updates = rows(screen.findViewById(R.id.lv_news), 5);
		assertEquals("Flood warning issued for the river valley towns", text(screen, R.id.tv_breakingnews));
		assertEquals("* City council approves new bus routes for the east side",
				text(updates.getAdapter().getView(0, null, updates), R.id.tv_news));
		// The adverts that arrive with the screen are kept on the application object, where other
		// screens read them.
		assertEquals(2, ((ObleVikApp) home.getApplication()).getAdvList().size());

		// Tapping the ticker loads its next story in the background, so the test waits for the new
		// text.
		screen.findViewById(R.id.tv_tickernews).performClick();
		waitFor(() -> text(screen, R.id.tv_tickernews).startsWith("Markets up"));

		screen.findViewById(R.id.iv_livetv).performClick();
		assertEquals("http://www.sample-portal.example/mob/livetv/", viewed(home));
	}

	@Test
	public void backAsksBeforeExit() throws Exception {
		HomeActivity home = home();
		home.onBackPressed();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The exit question is asked before anything closes.
		assertEquals("Are you sure want to exit ?", shadowOf(dialog).getMessage().toString());
		// The negative button dismisses the dialog and leaves the activity running.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// The looper is run so that the button's posted click handling takes effect before the
		// check.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(home.isFinishing());
		home.onBackPressed();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(home.isFinishing());
	}
}
