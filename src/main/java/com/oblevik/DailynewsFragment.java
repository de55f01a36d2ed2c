/*
 * Shows a grid of section icons and turns each tap into a list screen. The tapped id picks a
 * section key and a header title, which travel as extras to DailynewsListActivity. The Rajasthan
 * icon is the one exception and opens RajsthanActivity instead.
 */
package com.oblevik;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class DailynewsFragment extends BaseFragment{
	View view;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view=inflater.inflate(R.layout.daily_news_fragment, container, false);

		
		initialize();
		
		return view;
	}


	private void initialize() {
		setClick(R.id.iv_rajsthan, view);
		setClick(R.id.iv_india, view);
		setClick(R.id.iv_politics, view);
		setClick(R.id.iv_world, view);
		setClick(R.id.iv_entertainment, view);
		setClick(R.id.iv_oblevik, view);
		setClick(R.id.iv_sports, view);
		setClick(R.id.iv_science, view);
	}
	
	
	@Override
	public void onClick(View clickedView) {
		// One intent is built before the switch and filled per case, so every branch except the
		// first only sets its two extras and starts it.
		Intent i=new Intent(getActivity(), DailynewsListActivity.class);
		switch(clickedView.getId()){
		case R.id.iv_rajsthan:
			i.putExtra("key", "rajasthan");
			i.putExtra("header", "Rajsthan");
			// This branch starts a fresh Intent with no extras, so the key and header set just
			// above do not reach RajsthanActivity.
			startActivity(new Intent(getActivity(),RajsthanActivity.class));
			break;
		case R.id.iv_india:
			i.putExtra("key", "india");
			i.putExtra("header", "India");
			startActivity(i);
			break;
		case R.id.iv_politics:
			i.putExtra("key", "politics");
			i.putExtra("header", "Politics");
			startActivity(i);
			break;
		case R.id.iv_world:
			i.putExtra("key", "world");
			i.putExtra("header", "World");
			startActivity(i);
			break;
		case R.id.iv_entertainment:
			i.putExtra("key", "entertainment");
			i.putExtra("header", "Entertainment");
			startActivity(i);
			break;
		case R.id.iv_oblevik:
			i.putExtra("key", "firstindianews-special");
			i.putExtra("header", "ObleVik-Special");
			startActivity(i);
			break;
		case R.id.iv_sports:
			i.putExtra("key", "sports");
			i.putExtra("header", "Sports");
			startActivity(i);
			break;
		case R.id.iv_science:
			i.putExtra("key", "science-and-technology");
			i.putExtra("header", "Science");
			startActivity(i);
			break;
		}
	}
	
	@Override
	public void onStart() {
		super.onStart();
	}
}
