/*
 * Checks LoadMoreListView inside the Headlines list. Scrolling to the end requests further pages.
 * A pull at the top reloads page one. Failed or offline loads leave the list able to load again. A
 * tapped row opens its story.
 */
package com.oblevik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.widget.ListView;

import com.oblevik.dto.NewsDTO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.NewsServer;

@RunWith(RobolectricTestRunner.class)
public class NewsListTest extends Screens {

	@Test
	public void scrollingToTheEndLoadsTheNextPages() throws Exception {
		HomeActivity home = home();
		ListView list = home.findViewById(R.id.lv_headlines);
		// Each jump to the last row triggers a load; pages add 10 and then 5 rows, giving 20 and
		// then 25.
		for (int count : new int[] { 20, 25 }) {
			list.setSelection(list.getCount() - 1);
			rows(list, count);
		}
		// The two requests the scrolls made.
		assertTrue(NewsServer.requests.contains("GET /mobfpage/headline/10/10.do"));
		assertTrue(NewsServer.requests.contains("GET /mobfpage/headline/20/10.do"));
		assertEquals("Weather office forecasts clear skies this weekend",
				text(list.getAdapter().getView(24, null, list), R.id.tv_news));
	}

	@Test
	public void pullAtTheTopReloadsPageOne() throws Exception {
		drawFrames(true);
		HomeActivity home = home();
		ListView list = home.findViewById(R.id.lv_headlines);
		SwipeRefreshLayout swipe = home.findViewById(R.id.swipe);
		// Row 8 is at the top, so the first row is off screen and onScroll disables the swipe.
		list.setSelection(8);
		frames(100);
		assertFalse(swipe.isEnabled());
		// Back at row 0 with its top at the padding, the swipe is enabled again.
		list.setSelection(0);
		frames(100);
		assertTrue(swipe.isEnabled());

		int before = NewsServer.requests.size();
		pullDown(swipe);
		waitFor(() -> NewsServer.requests.subList(before, NewsServer.requests.size())
				.contains("GET /mobfpage/headline/0/10.do") && !swipe.isRefreshing());
		// The refresh replaces the list with page one, so the 25 rows a scrolled list could hold
		// fall back to 10.
		assertEquals(10, list.getCount());
	}

	private static void pullDown(SwipeRefreshLayout swipe) {
		long now = SystemClock.uptimeMillis();
		// A drag from y 10 down to 600 in 20-pixel steps, long enough for the layout to start a
		// refresh.
		swipe.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 10, 0));
		for (int y = 20; y <= 600; y += 20)
			swipe.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 100, y, 0));
		swipe.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 100, 600, 0));
		// One second passes so the release and its animation run.
		frames(1000);
	}

	@Test
	public void offlineOrFailedLoadsLeaveTheListReady() throws Exception {
		drawFrames(true);
		HomeActivity home = home();
		LoadMoreListView list = home.findViewById(R.id.lv_headlines);
		NewslistFragment headlines = (NewslistFragment) home.getSupportFragmentManager()
				.findFragmentById(R.id.frame_container);
		// The failed second page must be requested again by the next scroll to the end.
		failedPageIsAskedAgain(list, headlines, "GET /mobfpage/headline/10/10.do");

		SwipeRefreshLayout swipe = home.findViewById(R.id.swipe);
		list.setSelection(0);
		frames(100);
		// With the network gone, a pull must show No Network and must not leave the spinner
		// running.
		online(false);
		pullDown(swipe);
		assertEquals("No Network", dialogTitle());
		assertFalse(swipe.isRefreshing());
	}

	@Test
	public void tappingARowOpensItsStory() throws Exception {
		HomeActivity home = home();
		ListView list = home.findViewById(R.id.lv_headlines);
		// The second row carries story 1003, which the detail screen receives as "id" and in the
		// "news" object.
		list.performItemClick(list.getChildAt(1), 1, 1);
		NewsDetailActivity detail = follow(home, NewsDetailActivity.class);
		assertEquals("1003", detail.getIntent().getStringExtra("id"));
		assertEquals("Monsoon review meeting sets water storage targets",
				((NewsDTO) detail.getIntent().getSerializableExtra("news")).getTitle());
	}

	@Test
	public void loadMoreIsAskedOncePerLoad() {
		// A bare list with no adapter or swipe layout, driven through onScroll directly.
		LoadMoreListView list = new LoadMoreListView(RuntimeEnvironment.getApplication(), null);
		int[] calls = { 0 };
		list.setOnLoadMoreListener(() -> calls[0]++);
		// 0 + 5 visible rows is below the 10 total, so no load is asked for.
		list.onScroll(list, 0, 5, 10);
		assertEquals(0, calls[0]);
		// 5 + 5 reaches 10, which asks once; the repeat is blocked because isLoading stays true.
		list.onScroll(list, 5, 5, 10);
		list.onScroll(list, 5, 5, 10);
		assertEquals(1, calls[0]);
		// Clearing isLoading lets the same scroll position ask again, making two calls.
		list.onLoadMoreComplete();
		list.onScroll(list, 5, 5, 10);
		assertEquals(2, calls[0]);
	}
}
