/*
 * Resolves the launcher class at run time from the package manager's launch intent, so the test
 * follows the manifest rather than a fixed class. It then reads the header from the action bar's
 * custom view and the rows of two lists through their adapters.
 */
package com.oblevik;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileOutputStream;

/**
 * The start: launches the manifest's launcher activity against the stand-in server, prints what
 * the home screen shows and writes it to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends Screens {

	@Test
	public void launcherShowsHeadlines() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// asSubclass fails at once with ClassCastException if the launcher is not an Activity.
		Activity home = open(Class.forName(launch.getComponent().getClassName())
				.asSubclass(Activity.class), launch);
		ListView headlines = rows(home.findViewById(R.id.lv_headlines), 10);
		ListView drawer = home.findViewById(R.id.left_drawer);
		// The cast assumes the launcher is an AppCompatActivity whose custom action bar view holds
		// the header.
		String header = text(((AppCompatActivity) home).getSupportActionBar().getCustomView(), R.id.tv_header);

		System.out.println("Header: " + header);
		for (int i = 0; i < drawer.getCount(); i++)
			System.out.println("Drawer: " + text(drawer.getAdapter().getView(i, null, drawer), R.id.tv_title));
		for (int i = 0; i < headlines.getCount(); i++) {
			View row = headlines.getAdapter().getView(i, null, headlines);
			System.out.println("Row: " + text(row, R.id.tv_news) + " | " + text(row, R.id.tv_date));
		}
		View screen = home.getWindow().getDecorView();
		// The bitmap takes the decor view's laid-out size; a zero width or height would make
		// createBitmap throw.
		Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(shot));
		// The path is relative to the working directory, and the target folder must exist, or
		// FileOutputStream throws.
		try (FileOutputStream out = new FileOutputStream("target/start.png")) {
			// PNG is lossless, so the quality of 100 has no effect.
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}

		// Assertions come after the printout and the picture, so both are produced even when a
		// count is off.
		assertEquals("HeadLines", header);
		assertEquals(9, drawer.getCount());
		assertEquals(10, headlines.getCount());
	}
}
