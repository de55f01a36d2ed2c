package com.oblevik;

import android.os.Bundle;

import com.oblevik.util.Constants;

/**
 * The news list of the city whose slug RajsthanActivity passes under "key".
 */
public class RajsthanFragment extends NewslistFragment {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getArguments().putString("url",
				Constants.GET_DAILY_NEWS + getArguments().getString("key") + "/");
	}
}
