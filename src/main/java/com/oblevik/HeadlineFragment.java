/*
 * A NewslistFragment that sets its own "url" argument to the headline address in its constructor,
 * so callers pass it nothing.
 */
package com.oblevik;

import android.os.Bundle;

import com.oblevik.util.Constants;

/**
 * The Headlines news list.
 */
public class HeadlineFragment extends NewslistFragment {

	public HeadlineFragment() {
		Bundle b = new Bundle();
		b.putString("url", Constants.GET_HEADLINE);
		setArguments(b);
	}
}
