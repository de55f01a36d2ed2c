/*
 * Shows a More screen with two image buttons: one starts Live TV through Util, the other opens
 * BlogActivity.
 */
package com.oblevik;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.oblevik.util.Util;

public class MoreFragment extends BaseFragment{
	
	View view;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.more_fragment, container, false);
		initialize();
		return view;
	}
	
	
	/**
	 * Reads the view field, so it works only after onCreateView has inflated it; both ids go to
	 * setClick with that view, and onClick handles exactly these two ids.
	 */
	private void initialize(){
		setClick(R.id.iv_livetv, view);
		setClick(R.id.iv_blog, view);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_livetv:
			Util.startLiveTV(getActivity());
			break;
		case R.id.iv_blog:
			startActivity(new Intent(getActivity(), BlogActivity.class));
			break;

		default:
			break;
		}
	}
	
	@Override
	public void onStart() {
		super.onStart();
	}

}
