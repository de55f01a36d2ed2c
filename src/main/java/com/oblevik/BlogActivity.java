/*
 * Reuses the category news list for the blog: getUrl returns the blog address, and the header set
 * here replaces the one the parent took from the intent.
 */
package com.oblevik;

import android.os.Bundle;

import com.oblevik.util.Constants;

/**
 * The blog's news list.
 */
public class BlogActivity extends DailynewsListActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHeader("Blog");
	}

	/**
	 * The parent's onCreate calls this override when it builds the list fragment's arguments.
	 */
	@Override
	protected String getUrl() {
		return Constants.GET_BLOG_LIST;
	}
}
