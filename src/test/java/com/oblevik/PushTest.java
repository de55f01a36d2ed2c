/*
 * Delivers push messages through GcmBroadcastReceiver and runs the GcmIntentService work it
 * starts. A message with a news type posts a notification. Tapping that notification opens the
 * story, and back from the story goes to HomeActivity. A message without a news type posts
 * nothing.
 */
package com.oblevik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushTest extends Screens {

	private final Application app = RuntimeEnvironment.getApplication();
	private final NotificationManager notifications = (NotificationManager) app
			.getSystemService(Context.NOTIFICATION_SERVICE);

	/** Broadcasts a push message as GCM delivers it, and runs the service the receiver starts. */
	private void push(Bundle message) throws Exception {
		// The GCM receive action and the app's category, so that the manifest routes the broadcast
		// to GcmBroadcastReceiver.
		app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE")
				.addCategory("com.oblevik").putExtras(message));
		frames(0);
		// The receiver does not do the work itself; it starts GcmIntentService with the message.
		Intent work = shadowOf(app).getNextStartedService();
		assertEquals(GcmIntentService.class.getName(), work.getComponent().getClassName());
		// The service's work runs directly on this thread, so its notification exists once this
		// returns.
		Robolectric.buildService(GcmIntentService.class, work).create().get().onHandleIntent(work);
	}

	@Test
	public void pushNotificationOpensTheStory() throws Exception {
		Bundle message = new Bundle();
		message.putString("title", "Assembly meets on Monday");
		message.putString("contid", "1033");
		message.putString("newstype", "Politics");
		push(message);
		Notification posted = shadowOf(notifications).getAllNotifications().get(0);
		// The notification's text is the push title.
		assertEquals("Assembly meets on Monday", shadowOf(posted).getContentText().toString());

		// Sending the content intent acts as a tap on the notification.
		posted.contentIntent.send();
		NewsDetailActivity detail = follow(app, NewsDetailActivity.class);
		// The screen shows the title loaded for contid 1033, which differs from the push title.
		waitFor(() -> text(detail, R.id.tv_title).equals("Assembly session to begin on Monday"));
		assertEquals("15 Dec 2026", text(detail, R.id.tv_date));
		// Back from a story opened by a push starts HomeActivity.
		detail.findViewById(R.id.btn_back).performClick();
		assertEquals(HomeActivity.class.getName(),
				shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void messageWithoutNewsTypePostsNothing() throws Exception {
		Bundle message = new Bundle();
		message.putString("title", "Untyped");
		message.putString("contid", "1033");
		push(message);
		// Without "newstype" the service posts no notification.
		assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
	}
}
