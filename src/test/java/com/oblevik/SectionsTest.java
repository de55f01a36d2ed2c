/*
 * Drives the home drawer into its sections and follows what their tiles open. Each test picks a
 * drawer entry, finds tile ids in the fragment then held by frame_container and clicks one. It
 * then follows the activity that starts, or reads the web address handed off, and checks the
 * header and the first headline row. The two list screens are also closed through their back
 * buttons, which must finish the activity.
 */
package com.oblevik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Daily News, Rajasthan and More, opened from the home drawer. */
@RunWith(RobolectricTestRunner.class)
public class SectionsTest extends Screens {

	/**
	 * Tile ids are looked up in whatever fragment holds frame_container after pick, so that
	 * fragment must already be in place when pick returns, or getView is called on null.
	 */
	private View tiles(HomeActivity home, String entry) {
		pick(home, entry);
		return home.getSupportFragmentManager().findFragmentById(R.id.frame_container).getView();
	}

	/**
	 * Row 0 is built through the adapter with no view to reuse, so its text can be read whether or
	 * not the list has laid out its children.
	 */
	private String firstRow(BaseFragmentActivity screen) throws Exception {
		ListView list = rows(screen.findViewById(R.id.lv_headlines), 1);
		return text(list.getAdapter().getView(0, null, list), R.id.tv_news);
	}

	@Test
	public void dailyNewsTileOpensItsCategory() throws Exception {
		HomeActivity home = home();
		tiles(home, "Daily News").findViewById(R.id.iv_politics).performClick();
		DailynewsListActivity politics = follow(home, DailynewsListActivity.class);
		assertEquals("Politics", text(politics, R.id.tv_header));
		assertEquals("Assembly session to begin on Monday", firstRow(politics));
		politics.findViewById(R.id.btn_back).performClick();
		assertTrue(politics.isFinishing());
	}

	@Test
	public void rajasthanShowsItsCitiesNews() throws Exception {
		drawFrames(true);
		HomeActivity home = home();
		tiles(home, "Daily News").findViewById(R.id.iv_rajsthan).performClick();
		RajsthanActivity rajasthan = follow(home, RajsthanActivity.class);
		// The same header view is kept and read again after the city changes, so the screen must
		// update it in place rather than replace the action bar's custom view.
		ListView cities = rows(rajasthan.findViewById(R.id.left_drawer), 3);
		View header = rajasthan.getSupportActionBar().getCustomView();
		ListView news = rows(rajasthan.findViewById(R.id.lv_headlines), 3);
		assertEquals("Jaipur", text(header, R.id.tv_header));
		assertEquals("Walled city lanes get new street lights",
				text(news.getAdapter().getView(0, null, news), R.id.tv_news));

		header.findViewById(R.id.btn_menu).performClick();
		// DrawerLayout reports isDrawerOpen only after its opening animation settles, so time is
		// advanced before the check.
		frames(1000);
		assertTrue(((DrawerLayout) rajasthan.findViewById(R.id.drawer_layout)).isDrawerOpen(Gravity.LEFT));
		// The second city row, Udaipur, is built by the adapter and clicked directly; it is not
		// attached to the list, so only a click listener on the row view itself can handle it.
		cities.getAdapter().getView(1, null, cities).performClick();
		frames(0);
		assertEquals("Udaipur", text(header, R.id.tv_header));
		ListView udaipur = rows(rajasthan.findViewById(R.id.lv_headlines), 2);
		// Both the count of 2 and the first title are checked because Jaipur's 3 rows may still be
		// shown until the reload arrives.
		waitFor(() -> udaipur.getCount() == 2 && text(udaipur.getAdapter().getView(0, null, udaipur),
				R.id.tv_news).equals("Lake levels rise after late showers"));

		header.findViewById(R.id.btn_back).performClick();
		assertTrue(rajasthan.isFinishing());
	}

	@Test
	public void moreOpensLiveTvAndTheBlog() throws Exception {
		HomeActivity home = home();
		View more = tiles(home, "More");
		// Live TV leaves the app for a web address instead of starting an activity.
		more.findViewById(R.id.iv_livetv).performClick();
		assertEquals("http://www.sample-portal.example/mob/livetv/", viewed(home));
		more.findViewById(R.id.iv_blog).performClick();
		BlogActivity blog = follow(home, BlogActivity.class);
		assertEquals("Blog", text(blog, R.id.tv_header));
		assertEquals("Notes from a week on the desert trail", firstRow(blog));
	}
}
