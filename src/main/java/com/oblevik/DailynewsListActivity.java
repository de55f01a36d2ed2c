/*
 * Shows one category's news list. onCreate sets the layout, titles it from the "header" extra and
 * shows the back button. On first creation only, it places a NewslistFragment whose "url" argument
 * comes from getUrl, which subclasses override.
 */
package com.oblevik;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.oblevik.util.Constants;

/**
 * The news list of the category passed under "key", titled with "header".
 */
public class DailynewsListActivity extends BaseFragmentActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news_list);
		setHeader(getIntent().getStringExtra("header"));
		setLeftButton();
		// After a recreation the fragment manager restores the existing list, so adding another
		// here would stack a second one.
		if (savedInstanceState == null) {
			Fragment f = new NewslistFragment();
			Bundle b = new Bundle();
			b.putString("url", getUrl());
			f.setArguments(b);
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.frame_container, f).commit();
		}
	}

	protected String getUrl() {
		return Constants.GET_DAILY_NEWS + getIntent().getStringExtra("key") + "/";
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_back)
			finish();
	}
}
