/*
 * Turns each incoming push message into a system notification that opens NewsDetailActivity on the
 * pushed story. onHandleIntent runs on the IntentService worker thread for each intent handed over
 * by GcmBroadcastReceiver. It posts the notification when the extras are non-empty, logs plain
 * messages and finally releases the wake lock that the receiver holds. createNotification reads
 * title, contid and newstype from the extras, maps the section named in newstype to a story URL
 * and packs the id, a push flag and that URL into the launch intent.
 */
package com.oblevik;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.text.Html;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;

public class GcmIntentService extends IntentService {
	public static final int NOTIFICATION_ID = 1;
	NotificationCompat.Builder builder;
	private NotificationManager mNotificationManager;
	private String TAG = "ObleVik";

	public GcmIntentService() {
		super("GcmIntentService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		Bundle extras = intent.getExtras();
		Log.i(TAG, "Notification Received: " + extras.toString());

		GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
		String messageType = gcm.getMessageType(intent);

		// Posting does not depend on the message type read above; any intent with non-empty extras
		// yields a notification.
		if (extras != null && !extras.isEmpty()) {
			createNotification(GcmIntentService.this, extras);

		}

		if (!extras.isEmpty()) { // has effect of unparcelling Bundle
			// Send-error and deleted types take no action here; a regular message only adds a
			// second log line.
			if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR.equals(messageType)) {

			} else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED
					.equals(messageType)) {

			} else if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE
					.equals(messageType)) {
				Log.i(TAG, "Received: " + extras.toString());
			}
		}
		// Release the wake lock provided by the WakefulBroadcastReceiver.
		GcmBroadcastReceiver.completeWakefulIntent(intent);
	}

	public void createNotification(Context context, Bundle b) {
		try {
			String newstype = "";

			String title = b.getString("title");
			String contid = b.getString("contid");
			// A missing newstype key leaves this null, and the contains call below then throws;
			// the catch swallows it and no notification is posted.
			newstype = b.getString("newstype");

			NotificationManager notificationManager = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
			Intent intent = new Intent(context, NewsDetailActivity.class);
			// An activity started from a service context needs NEW_TASK; CLEAR_TOP finishes any
			// activities above an existing NewsDetailActivity in its task.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			String url = "";

			// The section tests are separate ifs, so each match overwrites url and the last match
			// in this order wins. A newstype of "Rajasthan Jaipur" ends at the jaipur path, and
			// with no match url keeps its initial value.
			if (newstype.contains("Politics"))
				url = "http://www.news-site.example/mobnews/politics/" + contid
						+ ".do";
			if (newstype.contains("ScienceAndTechnology"))
				url = "http://www.news-site.example/mobnews/science-and-technology/"
						+ contid + ".do";
			if (newstype.contains("Sports"))
				url = "http://www.news-site.example/mobnews/sports/" + contid
						+ ".do";
			if (newstype.contains("ObleVikNewsSpecial"))
				url = "http://www.news-site.example/mobnews/firstindianews-special/"
						+ contid + ".do";
			if (newstype.contains("World"))
				url = "http://www.news-site.example/mobnews/world/" + contid
						+ ".do";
			if (newstype.contains("Entertainment"))
				url = "http://www.news-site.example/mobnews/entertainment/"
						+ contid + ".do";
			if (newstype.contains("India"))
				url = "http://www.news-site.example/mobnews/india/" + contid
						+ ".do";
			if (newstype.contains("AutomobilesAndGadgets"))
				url = "http://www.news-site.example/mobnews/automobiles-and-gadgets/"
						+ contid + ".do";
			if (newstype.contains("Headline"))
				url = "http://www.news-site.example/mobnews/headline/" + contid
						+ ".do";
			if (newstype.contains("Rajasthan"))
				url = "http://www.news-site.example/mobnews/rajasthan/"
						+ contid + ".do";
			if (newstype.contains("Jaipur"))
				url = "http://www.news-site.example/mobnews/jaipur/" + contid
						+ ".do";
			if (newstype.contains("Udaipur"))
				url = "http://www.news-site.example/mobnews/udaipur/" + contid
						+ ".do";
			if (newstype.contains("Jodhpur"))
				url = "http://www.news-site.example/mobnews/jodhpur/" + contid
						+ ".do";
			if (newstype.contains("Kota"))
				url = "http://www.news-site.example/mobnews/kota/" + contid
						+ ".do";

			if (newstype.contains("Bikaner"))
				url = "http://www.news-site.example/mobnews/bikaner/" + contid
						+ ".do";
			if (newstype.contains("Ajmer"))
				url = "http://www.news-site.example/mobnews/ajmer/" + contid
						+ ".do";
			if (newstype.contains("Alwar"))
				url = "http://www.news-site.example/mobnews/alwar/" + contid
						+ ".do";
			if (newstype.contains("Bharatpur"))
				url = "http://www.news-site.example/mobnews/bharatpur/"
						+ contid + ".do";
			if (newstype.contains("Jhalawar"))
				url = "http://www.news-site.example/mobnews/jhalawar/" + contid
						+ ".do";
			if (newstype.contains("Nagaur"))
				url = "http://www.news-site.example/mobnews/nagaur/" + contid
						+ ".do";
			if (newstype.contains("Barmer"))
				url = "http://www.news-site.example/mobnews/barmer/" + contid
						+ ".do";
			if (newstype.contains("Sirohi"))
				url = "http://www.news-site.example/mobnews/sirohi/" + contid
						+ ".do";
			if (newstype.contains("Jaisalmer"))
				url = "http://www.news-site.example/mobnews/jaisalmer/"
						+ contid + ".do";

			// NewsDetailActivity receives the story id, a push flag set to true and the built URL.
			intent.putExtra("id", contid);
			intent.putExtra("push", true);
			intent.putExtra("url", url);
			// Also used as the PendingIntent request code so each notification keeps its own extras
			int iUniqueId = (int) (System.currentTimeMillis() & 0xfffffff);
			System.out.println("unique " + iUniqueId);
			PendingIntent pendingIntent = PendingIntent.getActivity(context,
					iUniqueId, intent, 0);
			// DEFAULT_ALL turns on all defaults: sound, vibration and lights. Tapping the
			// notification and the "View" action open the same PendingIntent.
			NotificationCompat.Builder builder = new NotificationCompat.Builder(
					this).setSmallIcon(R.drawable.ic_launcher)
					.setContentTitle(context.getResources().getString(R.string.app_name))
					.setContentText(Html.fromHtml(title)).setDefaults(NotificationCompat.DEFAULT_ALL)
					.setAutoCancel(true).setContentIntent(pendingIntent)
					.setTicker(Html.fromHtml(title))
					.setStyle(new NotificationCompat.BigTextStyle().bigText(Html.fromHtml(title)))
					.addAction(R.drawable.view_msg, "View", pendingIntent);

			// Using the same unique value as the notification id makes each push a separate
			// notification instead of replacing the previous one.
			notificationManager.notify(iUniqueId, builder.build());

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
