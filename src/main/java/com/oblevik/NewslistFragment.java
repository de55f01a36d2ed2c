/*
 * Shows a paged, pull-to-refresh list of headlines from the URL given in the fragment arguments,
 * and opens NewsDetailActivity for a tapped row. Each page is requested at offset
 * currentPage*newsPerPage with size newsPerPage. onTaskComplete replaces the list on request 1
 * (first load and refresh), appends on request 2 (load-more from the list view) and prepends on
 * request 4. Row views are built once per position and kept in newsViews until a refresh clears
 * them. The fragment also fills the application-wide advert list when it is still null (request
 * 3).
 */
package com.oblevik;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblevik.dto.AdvtDTO;
import com.oblevik.dto.NewsDTO;
import com.oblevik.util.Constants;
import com.oblevik.util.Util;
import com.oblevik.util.WebServiceCaller;
import com.oblevik.util.WebServiceListener;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

public class NewslistFragment extends BaseFragment implements WebServiceListener,LoadMoreListView.OnLoadMoreListener {

	private ArrayList<NewsDTO> newsList;
	private LoadMoreListView lvHeadline;
	private NewsAdatper newsAdapter;
	View view;
	ObleVikApp fApp;
	ArrayList<AdvtDTO> adsList;
	/**
	 * initialize overwrites newsPerPage with 15 on a tablet and 10 otherwise.
	 */
	int newsPerPage=15,currentPage=0;
	private BaseFragmentActivity baseFragmentActivity;
	private BaseActionBarActivity baseActionActivity;
	private boolean isTablet;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	SwipeRefreshLayout swipeView;
	/**
	 * Row views keyed by position. getView ignores convertView and returns these, so each position
	 * is inflated only once until a refresh clears the map.
	 */
	private HashMap<Integer, View> newsViews=new HashMap<Integer, View>();
	private String url;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.newslist_fragment, container, false);
		initialize();
		lvHeadline.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View row, int pos,
					long id) {
				Intent i=new Intent(getActivity(),NewsDetailActivity.class);		
				Bundle bundle = new Bundle();
				bundle.putSerializable("news", newsList.get(pos));
				i.putExtras(bundle);
				// The row's contents value is sent as the "id" extra, which NewsDetailActivity
				// puts into its content URL. The whole item also goes in as "news", which supplies
				// the title and date.
				i.putExtra("id", newsList.get(pos).getContents());
				startActivity(i);
			}
		});
		swipeView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
	    	public void onRefresh() {
	    		swipeView.setRefreshing(true);
	    		// The refresh goes back to offset 0 and drops the cached rows. Without clearing
	    		// them, rebuilt positions would show stale headlines after request 1 replaces the
	    		// list.
	    		currentPage=0;
	    		newsViews.clear();
	    		getNewsList(1,false);
	    	}
	    });
		
		return view;
	}

	private void initialize() {
		lvHeadline=(LoadMoreListView) view.findViewById(R.id.lv_headlines);
		lvHeadline.setOnLoadMoreListener(this);
		fApp=(ObleVikApp) getActivity().getApplication();
		imageLoader = ImageLoader.getInstance();
		options = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.def_pic)
		.showImageOnFail(R.drawable.def_pic)
		.showImageOnLoading(R.drawable.def_pic)
		.resetViewBeforeLoading(true)
		.cacheOnDisk(true)
		.imageScaleType(ImageScaleType.EXACTLY)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.considerExifParams(true)
		.displayer(new SimpleBitmapDisplayer())
		.build();
		swipeView=(SwipeRefreshLayout) view.findViewById(R.id.swipe);
		swipeView.setEnabled(false);
		swipeView.setColorSchemeColors(Color.RED, Color.GREEN, Color.BLUE,
				Color.CYAN);
		lvHeadline.setSwipeLayout(swipeView);
		url=getArguments().getString("url");
		// The page size depends on which base activity hosts the fragment; with neither, isTablet
		// stays false and a page holds 10 items.
		if(getActivity() instanceof BaseFragmentActivity){
			baseFragmentActivity=(BaseFragmentActivity) getActivity();
			isTablet=baseFragmentActivity.isTablet;
		}
		if(getActivity() instanceof BaseActionBarActivity){
			baseActionActivity=(BaseActionBarActivity) getActivity();
			isTablet=baseActionActivity.isTablet;
		}
		if(isTablet)
			newsPerPage=15;
		else
			newsPerPage=10;
	}

	@Override
		public void onStart() {			
			if(fApp.getAdvList()==null)
				getAdvtList();				
			// newsList survives stop and start, so a restart only reattaches a new adapter instead
			// of fetching again.
			if(newsList==null || newsList.size()<=0)
				getNewsList(1,true);
			else
				setNewsList();
			super.onStart();
		}

	public void setNewsList() {
		newsAdapter = new NewsAdatper(getActivity());
		lvHeadline.setAdapter(newsAdapter);
	}

	@SuppressWarnings("unused")
	class NewsAdatper extends BaseAdapter {

		private Context context;
		private LayoutInflater inflater = null;
		@SuppressWarnings("deprecation")
		NewsAdatper(Context context) {
			this.context = context;
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return newsList.size();
		}

		@Override
		public Object getItem(int position) {
			// Clicks read newsList directly, so nothing depends on getItem.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			NewsDTO ndto=newsList.get(position);
			View view=null;
			// The title goes through Html.fromHtml, so entities and tags in the feed render as
			// text formatting.
			if(newsViews.get(position)==null){
			view = inflater.inflate(
					R.layout.headline_item, null);
			((TextView)view.findViewById(R.id.tv_news)).setText(Html.fromHtml(ndto.getTitle()));
			((TextView)view.findViewById(R.id.tv_date)).setText(ndto.getStartDate());
			ImageView ivPic = (ImageView) view.findViewById(R.id.iv_pic);
			imageLoader.displayImage(ndto.getThumbUrl(),
					ivPic, options);
			newsViews.put(position, view);
			}
			else
				view=newsViews.get(position);
			// The row background alpha is set on every bind, for cached rows as well as new ones.
			view.getBackground().setAlpha(Constants.ALFA);
			return view;
		}

	}

	public void getNewsList(int fromCalling,boolean showLoading) {
		if (Util.isOnline(getActivity()))
			try {
				// For example, on a phone with currentPage 2 this requests url + "20/10.do".
				new WebServiceCaller(getActivity(), this, url+(currentPage*newsPerPage)+"/"+newsPerPage+".do",
						fromCalling,false,showLoading).execute();
			} catch (Exception e) {
				e.printStackTrace();
			}
		else {
			// When offline, both the refresh spinner and the load-more footer are stopped so the
			// list can be used again.
			Util.showNoNetworkDialog(getActivity());
			swipeView.setRefreshing(false);
			lvHeadline.onLoadMoreComplete();
		}
	}

	@SuppressWarnings({ "unused", "unchecked" })
	@Override
	public void onTaskComplete(String result, int requestCode, int resultCode) {
		if (resultCode == Constants.RESULT_OK) {
			if (requestCode == 1) {
				Type listType = new TypeToken<ArrayList<NewsDTO>>() {
				}.getType();
				String jsonRes = Util.getJsonArrayResponse(result, "news");
				// An empty response keeps the previous newsList instead of clearing it.
				if (jsonRes != null && !jsonRes.equals(""))
					newsList = gson.fromJson(jsonRes, listType);
				swipeView.setRefreshing(false);
				// currentPage advances whenever a list is present. A first load on a phone moves
				// it from 0 to 1, so the next load-more asks for offset 10.
				if (newsList == null)
					newsList = new ArrayList<NewsDTO>();
				else
					currentPage++;
				setNewsList();
			}
			if (requestCode == 2) {
				Type listType = new TypeToken<ArrayList<NewsDTO>>() {
				}.getType();
				String jsonRes = Util.getJsonArrayResponse(result, "news");
				ArrayList<NewsDTO> nList=null;
								
				if (jsonRes != null && !jsonRes.equals(""))
					nList=gson.fromJson(jsonRes, listType);
				if(nList==null)
					nList=new ArrayList<NewsDTO>();
				// An empty page leaves currentPage alone, so the next load-more asks for the same
				// offset again.
				if(nList.size()!=0){
				currentPage++;
				newsList.addAll(nList);
				newsAdapter.notifyDataSetChanged();
				}
				// Load-more is completed in every case, including when nothing was added.
				lvHeadline.onLoadMoreComplete();
			}
			if (requestCode == 3) {
				Type listType = new TypeToken<ArrayList<AdvtDTO>>() {
				}.getType();
				String jsonRes = Util.getJsonArrayResponse(result, "news");
				if (jsonRes != null && !jsonRes.equals(""))
					adsList = gson.fromJson(jsonRes, listType);
				if (adsList == null)
					adsList = new ArrayList<AdvtDTO>();
				fApp.setAdvList(adsList);
			}
			if (requestCode == 4) {
				Type listType = new TypeToken<ArrayList<NewsDTO>>() {
				}.getType();
				String jsonRes = Util.getJsonArrayResponse(result, "news");
				
				ArrayList<NewsDTO> nList=null;
				
				if (jsonRes != null && !jsonRes.equals(""))
					nList=gson.fromJson(jsonRes, listType);
				if(nList==null)
					nList=new ArrayList<NewsDTO>();
				// Items are inserted at the top, and currentPage is left unchanged.
				newsList.addAll(0,nList);
				newsAdapter.notifyDataSetChanged();
			}
		} else {
			// On failure, an error dialog is shown and both loading indicators are reset.
			Util.showExceptionDialog(getActivity());
			swipeView.setRefreshing(false);
			lvHeadline.onLoadMoreComplete();
		}
	}

	public void getAdvtList() {
		if (Util.isOnline(getActivity()))
			try {
				new WebServiceCaller(getActivity(), this,
						"http://www.portal.example/advertise.do", 3,false,false).execute();
			} catch (Exception e) {
				e.printStackTrace();
			}
		else
			Util.showNoNetworkDialog(getActivity());
	}

	@Override
	public void onLoadMore() {
		// Load-more uses request 2 without a loading dialog, so its result is appended to the
		// current list.
		getNewsList(2,false);		
	}
}
