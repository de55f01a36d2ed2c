/*
 * Shows a breaking-news screen with a scrolling headline, a list of update lines and a ticker
 * line, all filled from web-service replies. Each request goes through WebServiceCaller with this
 * fragment as listener and an integer code: 1 for breaking news, 2 for the ticker and 3 for ads.
 * onTaskComplete uses that code to choose how to parse the JSON with gson and what to update.
 * Breaking news is fetched on every start, ads only while ObleVikApp holds none, and the ticker
 * only when its view is tapped.
 */
package com.oblevik;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.oblevik.dto.AdvtDTO;
import com.oblevik.dto.NewsDTO;
import com.oblevik.util.Constants;
import com.oblevik.util.Util;
import com.oblevik.util.WebServiceCaller;
import com.oblevik.util.WebServiceListener;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;

public class BreakingNewsFragment extends BaseFragment implements
		WebServiceListener {
	View view;
	private ListView lvNews;
	private NewsAdatper newsAdapter;
	ObleVikApp fApp;
	/**
	 * Parsed breaking-news items: item 0 feeds the headline and item 1 the update list. The list
	 * keeps its last value when a reply carries no items.
	 */
	private ArrayList<NewsDTO> newsList;

	/**
	 * Last ticker item received, kept across stop and start so onStart can show it again without a
	 * new request.
	 */
	private NewsDTO tickerNews;
	private TextView tvBreakingNews, tvTicker;
	ArrayList<AdvtDTO> adsList;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.breaking_news_fragment, container,
				false);

		initialize();

		return view;
	}

	/**
	 * Runs from onCreateView, which precedes onStart, so fApp is set before onStart reads it.
	 */
	private void initialize() {
		lvNews = (ListView) view.findViewById(R.id.lv_news);
		tvTicker = (TextView) view.findViewById(R.id.tv_tickernews);
		// Selected state is what lets a marquee-ellipsized TextView scroll, so each text update
		// below repeats this call.
		tvTicker.setSelected(true);
		fApp = (ObleVikApp) getActivity().getApplication();

		setClick(R.id.iv_livetv, view);
		setClick(R.id.tv_tickernews, view);
		tvBreakingNews = (TextView) view.findViewById(R.id.tv_breakingnews);
	}

	@Override
	public void onClick(View clickedView) {
		switch (clickedView.getId()) {
		case R.id.iv_livetv:
			Util.startLiveTV(getActivity());
			break;
		case R.id.tv_tickernews:
			getTickerNews();
			break;
		}
	}

	@Override
	public void onStart() {
		// Ads are fetched only while the application holds no ad list; the code-3 branch of
		// onTaskComplete fills that list.
		if (fApp.getAdvList() == null) {
			getAdvtList();
		}
		if (tickerNews != null) {
			setTickerNews();
		}
		getBreakingNew();
		super.onStart();
	}

	public void setBreakingNews() {
		if (newsList != null && newsList.size() > 0) {
			tvBreakingNews.setText(Html.fromHtml(newsList.get(0).getTitle()));
			tvBreakingNews.setSelected(true);

		}
	}

	public void setNewsUpdate() {
		// The second item's title carries the update headlines, separated by backticks
		if (newsList != null && newsList.size() > 1) {
			// For a title "A`B`C" this gives three rows, shown as "* A", "* B" and "* C"; a title
			// with no backtick gives one row.
			ArrayList<String> lst = new ArrayList<String>(Arrays.asList(newsList.get(1).getTitle().split("`")));
			newsAdapter = new NewsAdatper(getActivity(),lst);
			lvNews.setAdapter(newsAdapter);
		}
	}

	public void getBreakingNew() {
		if (Util.isOnline(getActivity())) {
			try {
				// Request code 1 routes the reply to the breaking-news branch of onTaskComplete;
				// execute returns before the result, which arrives only through that callback.
				WebServiceCaller wsc = new WebServiceCaller(getActivity(),
						this, "http://www.news-site.example/moboneBH.do", 1, false, true);
				wsc.execute();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			Util.showNoNetworkDialog(getActivity());
		}
	}

	public void getTickerNews() {
		if (Util.isOnline(getActivity())) {
			try {
				WebServiceCaller wsc = new WebServiceCaller(getActivity(),
						this, "http://www.news-site.example/mobticker.do", 2, false, false);
				wsc.execute();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			Util.showNoNetworkDialog(getActivity());
		}
	}

	public void setTickerNews() {
		tvTicker.setText(Html.fromHtml(tickerNews.getDesc()));
		tvTicker.setSelected(true);
	}

	@Override
	public void onTaskComplete(String result, int requestCode, int resultCode) {
		// Any resultCode other than RESULT_OK shows the exception dialog, whatever the request code.
		if (resultCode == Constants.RESULT_OK) {
			if (requestCode == 1) {
				Type listType = new TypeToken<ArrayList<NewsDTO>>() {
				}.getType();
				String jsonRes = Util.getJsonArrayResponse(result, "news");
				// An empty or missing array leaves newsList as it was, and only when no list was
				// ever parsed does it become an empty list.
				if (jsonRes != null && !jsonRes.equals(""))
					newsList = gson.fromJson(jsonRes, listType);

				if (newsList == null)
					newsList = new ArrayList<NewsDTO>();

				// Both setters return without change when the list is too short: the update list
				// needs two items, the headline needs one.
				setNewsUpdate();
				setBreakingNews();
			}
			if (requestCode == 2) {
				// Unlike the other two branches, the ticker reply is read as a single JSON object
				// under the same key.
				String jsonRes = Util.getJsonObjectResponse(result, "news");
				if (jsonRes != null && !jsonRes.equals(""))
					tickerNews = gson.fromJson(jsonRes, NewsDTO.class);

				if (tickerNews == null)
					tickerNews= new NewsDTO();

				setTickerNews();
			}
			if (requestCode == 3) {
				Type listType = new TypeToken<ArrayList<AdvtDTO>>() {
				}.getType();
				String jsonRes = Util.getJsonArrayResponse(result, "news");
				if (jsonRes != null && !jsonRes.equals(""))
					adsList = gson.fromJson(jsonRes, listType);

				if (adsList == null)
					adsList = new ArrayList<AdvtDTO>();

				// Storing the list in the application makes later onStart calls skip the ad
				// request.
				fApp.setAdvList(adsList);
			}
		} else {
			Util.showExceptionDialog(getActivity());
		}

	}
	
	public void getAdvtList() {
		if (Util.isOnline(getActivity())) {
			try {
				WebServiceCaller wsc = new WebServiceCaller(getActivity(),
						this, "http://www.news-site.example/advertise.do", 3, false, false);
				wsc.execute();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			Util.showNoNetworkDialog(getActivity());
		}
	}
	
	class NewsAdatper extends BaseAdapter {
		private LayoutInflater inflater = null;
		private Context context;
		private ArrayList<String> data;

		NewsAdatper(Context context,ArrayList<String> data) {
			this.context = context;
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			this.data = data;
		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View vi = null;
			if (vi == null) {
				vi = inflater.inflate(R.layout.breakingnews_item, null);
				TextView tvNews=(TextView) vi.findViewById(R.id.tv_news);
				// Concatenating with a String turns the Spanned from fromHtml into plain text, so
				// entities are decoded but styling is dropped.
				tvNews.setText("* "+Html.fromHtml(data.get(position)));
				vi.setTag(position);
			}
			return vi;
		}

	}

}
