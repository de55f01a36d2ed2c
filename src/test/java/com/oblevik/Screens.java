package com.oblevik;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.robolectric.Robolectric;

import java.util.function.BooleanSupplier;

import stub.NewsServer;

/** Starts the stand-in news server, and runs screens until what they load shows. */
public abstract class Screens {

	@BeforeClass
	public static void startServer() throws Exception {
		NewsServer.start();
	}

	/** Runs the main looper, and lets background requests finish, until done holds. */
	static void waitFor(BooleanSupplier done) throws InterruptedException {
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

	static <T extends Activity> T open(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** Waits until the list shows at least count rows, and returns it. */
	static ListView rows(View list, int count) throws InterruptedException {
		ListView lv = (ListView) list;
		waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() >= count);
		return lv;
	}

	static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}
}
