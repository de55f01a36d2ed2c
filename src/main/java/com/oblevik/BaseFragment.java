package com.oblevik;

import android.support.v4.app.Fragment;
import android.view.View;

import com.google.gson.Gson;

/**
 * The screens' fragments; views registered with setClick call onClick.
 */
public class BaseFragment extends Fragment implements View.OnClickListener {

	protected Gson gson = new Gson();

	public void setClick(int id, View view) {
		view.findViewById(id).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
	}
}
