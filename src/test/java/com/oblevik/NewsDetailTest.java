/*
 * Covers the story screen, reached by tapping a Headlines row or opened directly with an "id"
 * extra. It checks the title, date and body, the rotating advert and its dialog, and the share
 * choices. It also checks an unknown id, and a screen whose story never loaded.
 */
package com.oblevik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class NewsDetailTest extends Screens {

	/**
	 * Taps the second row of home's Headlines and opens the screen that the tap started. It
	 * returns once the story body has been loaded into the web view.
	 */
	private NewsDetailActivity openSecondHeadline() throws Exception {
		HomeActivity home = home();
		ListView list = home.findViewById(R.id.lv_headlines);
		// Position 1 is the second row, whose story has id 1003.
		list.performItemClick(list.getChildAt(1), 1, 1);
		NewsDetailActivity detail = follow(home, NewsDetailActivity.class);
		WebView web = detail.findViewById(R.id.wv_desc);
		waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
		return detail;
	}

	/** Taps the advert, then the link or close of the dialog it opens. */
	private void tapAdvert(NewsDetailActivity detail, int button) throws Exception {
		detail.findViewById(R.id.iv_adv).performClick();
		frames(0);
		ImageDialog dialog = (ImageDialog) detail.getSupportFragmentManager().findFragmentByTag("");
		dialog.getDialog().findViewById(button).performClick();
		frames(0);
		// By this point the dismissal may be under way, or the dialog may already be gone; either
		// counts as closed.
		assertTrue(dialog.isRemoving() || dialog.getDialog() == null);
	}

	@Test
	public void showsTheTappedStory() throws Exception {
		NewsDetailActivity detail = openSecondHeadline();
		assertEquals("Monsoon review meeting sets water storage targets", text(detail, R.id.tv_title));
		assertEquals("16 Dec 2026", text(detail, R.id.tv_date));
		assertTrue(shadowOf((WebView) detail.findViewById(R.id.wv_desc)).getLastLoadDataWithBaseURL().data
				.contains("<p>Report on: monsoon review meeting sets water storage targets.</p>"));
	}

	@Test
	public void advertChangesEveryTenSecondsAndOpensItsLink() throws Exception {
		NewsDetailActivity detail = openSecondHeadline();
		tapAdvert(detail, R.id.iv_link);
		assertEquals("http://www.newsportal.example/offers/winter-sale", viewed(detail));
		// Ten seconds of clock move the banner on to the next advert, so the next link differs.
		frames(10000);
		tapAdvert(detail, R.id.iv_link);
		assertEquals("http://www.newsportal.example/offers/book-fair", viewed(detail));
		// Close dismisses the dialog without starting anything.
		tapAdvert(detail, R.id.iv_close);
		assertNull(shadowOf(detail).getNextStartedActivity());
	}

	@Test
	public void shareOpensEachSharerWithTheStoryUrl() throws Exception {
		NewsDetailActivity detail = openSecondHeadline();
		// The order follows the share dialog's items 0 to 2; each opens the sharer with the
		// story's address appended.
		String[] sharers = { "http://www.facebook.com/sharer.php?u=", "https://plus.google.com/share?url=",
				"http://twitter.com/share?url=" };
		for (int i = 0; i < sharers.length; i++) {
			detail.findViewById(R.id.btn_right).performClick();
			shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(i);
			assertEquals(sharers[i] + "http://www.newsportal.example/story/1003", viewed(detail));
		}
		detail.findViewById(R.id.btn_right).performClick();
		AlertDialog share = ShadowAlertDialog.getLatestAlertDialog();
		// Item 3 is the fourth choice; it only closes the dialog.
		shadowOf(share).clickOnItem(3);
		assertFalse(share.isShowing());
	}

	@Test
	public void unknownStoryReturnsHomeOnBreakingNews() throws Exception {
		// 9999 matches no story, so the screen finishes and opens home on Breaking News.
		NewsDetailActivity detail = open(NewsDetailActivity.class,
				new Intent().putExtra("id", "9999"));
		waitFor(detail::isFinishing);
		HomeActivity home = follow(detail, HomeActivity.class);
		assertEquals("Breaking News", text(home.getSupportActionBar().getCustomView(), R.id.tv_header));
	}

	@Test
	public void beforeTheStoryLoadsShareAndABareAdvertLinkDoNothing() throws Exception {
		// Offline, the story never loads; the only dialog is No Network.
		online(false);
		NewsDetailActivity detail = open(NewsDetailActivity.class, new Intent().putExtra("id", "1003"));
		AlertDialog noNetwork = ShadowAlertDialog.getLatestAlertDialog();
		detail.findViewById(R.id.btn_right).performClick();
		// The same dialog is still the latest, so the share button showed nothing.
		assertSame(noNetwork, ShadowAlertDialog.getLatestAlertDialog());

		// An ImageDialog built with no advert, so its link has no address to open.
		ImageDialog bare = new ImageDialog();
		bare.show(detail.getSupportFragmentManager(), "bare");
		frames(0);
		bare.getDialog().findViewById(R.id.iv_link).performClick();
		frames(0);
		assertNull(shadowOf(detail).getNextStartedActivity());
	}
}
