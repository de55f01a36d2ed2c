/*
 * Covers Special Shows: the show list in the home fragment, a show's video screen, and its paging.
 * Each page is asked of the server by offset and count, 10 at a time. One test walks from home
 * into City Talk and loads a second page. The other opens the video screen directly and checks
 * that paging continues after an offline attempt.
 */
package com.oblevik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.google.gson.Gson;
import com.oblevik.dto.NewsDTO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.NewsServer;

@RunWith(RobolectricTestRunner.class)
public class SpecialShowsTest extends Screens {

	@Test
	public void showOpensItsPagedVideos() throws Exception {
		HomeActivity home = home();
		pick(home, "Special Shows");
		View screen = home.getSupportFragmentManager().findFragmentById(R.id.frame_container).getView();
		ListView shows = rows(screen.findViewById(R.id.lv_specialshows), 3);
		View first = shows.getAdapter().getView(0, null, shows);
		assertEquals("City Talk", text(first, R.id.tv_title));
		assertEquals("Weekly conversations with the people who run the city.", text(first, R.id.tv_detail));

		// Shows open through the list's item click listener, unlike the tiles clicked directly
		// elsewhere.
		shows.performItemClick(shows.getChildAt(0), 0, 0);
		ShowListActivity show = follow(home, ShowListActivity.class);
		assertEquals("City Talk", text(show, R.id.tv_header));
		ListView videos = rows(show.findViewById(R.id.lv_shows), 10);
		assertEquals("City Talk episode 23", text(videos.getAdapter().getView(0, null, videos), R.id.tv_news));
		videos.setSelection(9);
		// Selecting row 9 brings the last loaded row into view, so the next page is requested with
		// offset 10 and count 10, the path NewsServer records.
		rows(videos, 20);
		assertTrue(NewsServer.requests.contains("GET /mobvideo/city-talk/10/10.do"));

		// The view is passed as null, so the item listener must work from the position alone.
		videos.performItemClick(null, 0, 0);
		assertEquals("http://www.mediahub.example/watch/city-talk/23", viewed(show));
	}

	@Test
	public void pagingGoesOnAfterAnOfflineOrFailedPage() throws Exception {
		// desc carries the show's slug, city-talk, which appears in the requested video paths.
		NewsDTO cityTalk = new Gson().fromJson("{\"title\":\"City Talk\",\"desc\":\"city-talk\"}", NewsDTO.class);
		ShowListActivity show = open(ShowListActivity.class, new Intent().putExtra("news", cityTalk));
		LoadMoreListView videos = (LoadMoreListView) rows(show.findViewById(R.id.lv_shows), 10);
		online(false);
		// First visible 5 plus 5 visible reaches the total of 10, so the last row counts as shown
		// and a page is due.
		videos.onScroll(videos, 5, 5, 10);
		assertEquals("No Network", dialogTitle());
		online(true);
		// The same scroll must load again, so the offline try cannot have left the list stuck
		// loading; 20 rows then means offset 10 arrived.
		videos.onScroll(videos, 5, 5, 10);
		rows(videos, 20);

		failedPageIsAskedAgain(videos, show, "GET /mobvideo/city-talk/20/10.do");
	}
}
