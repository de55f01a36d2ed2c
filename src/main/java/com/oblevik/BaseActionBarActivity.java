package com.oblevik;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

/**
 * Screens with the action bar and a drawer; the custom action bar's views call onClick.
 */
public abstract class BaseActionBarActivity extends AppCompatActivity implements
		View.OnClickListener {

	protected FragmentManager fm;
	public boolean isTablet;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		fm = getSupportFragmentManager();
		isTablet = isTablet(getResources());
	}

	/** Whether the screen is of the large size class or above. */
	static boolean isTablet(Resources res) {
		return (res.getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}
}
