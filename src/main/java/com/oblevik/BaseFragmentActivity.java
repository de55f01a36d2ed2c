/*
 * Base for screens that carry their own header inside the layout. onCreate records whether the
 * screen is tablet-sized with the same size test as BaseActionBarActivity. The header helpers look
 * views up by id in the content view, so a subclass must call setContentView before setHeader,
 * setLeftButton or setRightButton.
 */
package com.oblevik;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;

/**
 * Screens without an action bar: their layout includes the header (btn_back, tv_header,
 * btn_right), whose buttons call onClick once shown.
 */
public abstract class BaseFragmentActivity extends FragmentActivity implements
		View.OnClickListener {

	protected Gson gson = new Gson();
	public boolean isTablet;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isTablet = BaseActionBarActivity.isTablet(getResources());
	}

	public void setHeader(String text) {
		setViewText(R.id.tv_header, text);
	}

	public void setLeftButton() {
		findViewById(R.id.btn_back).setVisibility(View.VISIBLE);
		setClick(R.id.btn_back);
	}

	public void setRightButton() {
		findViewById(R.id.btn_right).setVisibility(View.VISIBLE);
		setClick(R.id.btn_right);
	}

	public void setClick(int id) {
		// The activity is the listener, so every registered view reaches the subclass's onClick,
		// which tells views apart by id.
		findViewById(id).setOnClickListener(this);
	}

	public void setViewText(int id, String text) {
		((TextView) findViewById(id)).setText(text);
	}
}
