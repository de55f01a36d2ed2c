package com.oblevik.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import org.json.JSONObject;

public class Util {

	private static final String LIVE_TV_URL = "http://www.sample-portal.example/mob/livetv/";

	/** The array under key in a JSON object reply, as text; null when there is none. */
	public static String getJsonArrayResponse(String result, String key) {
		try {
			return new JSONObject(result).getJSONArray(key).toString();
		} catch (Exception e) {
			return null;
		}
	}

	/** The object under key in a JSON object reply, as text; null when there is none. */
	public static String getJsonObjectResponse(String result, String key) {
		try {
			return new JSONObject(result).getJSONObject(key).toString();
		} catch (Exception e) {
			return null;
		}
	}

	public static boolean isOnline(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static void showNoNetworkDialog(Context context) {
		showDialog(context, "No Network",
				"No internet connection. Please check your network and try again.", "OK",
				null, null, null).show();
	}

	public static void showExceptionDialog(Context context) {
		showDialog(context, "Error",
				"Something went wrong while loading. Please try again later.", "OK", null,
				null, null).show();
	}

	/** A dialog with a positive and, when negative is given, a negative button. */
	public static AlertDialog showDialog(Context context, String title, String message,
			String positive, String negative,
			DialogInterface.OnClickListener positiveListener,
			DialogInterface.OnClickListener negativeListener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title)
				.setMessage(message).setPositiveButton(positive, positiveListener);
		if (negative != null)
			builder.setNegativeButton(negative, negativeListener);
		return builder.create();
	}

	public static void hideKeyboard(Activity activity) {
		View view = activity.getCurrentFocus();
		if (view != null) {
			InputMethodManager imm = (InputMethodManager) activity
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	public static void openWebUrl(String url, Context context) {
		context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	/** Live TV is the page of the drawer's LiveTV entry. */
	public static void startLiveTV(Context context) {
		openWebUrl(LIVE_TV_URL, context);
	}
}
