/*
 * Holds the app's shared constants: web service endpoint URLs, share-link prefixes, preference
 * names, fragment tag strings and the result codes that WebServiceCaller reports to its listener.
 */
package com.oblevik.util;

public class Constants {

	public static final String APP_NAME = "NewsPortal";

	public static final String GET_NEWS_TICKER = "http://www.newsportal.example/mobticker.do";

	public static final String ADD_DEVICE_TOKEN = "http://www.newsportal.example/adminportal/device/portalandroiduser/";

	public static final String GET_BREAKING_NEWS = "http://www.newsportal.example/moboneBH.do";

	public static final String GET_NEWS_DETAIL = "http://www.newsportal.example/mobcontent/";

	public static final String GET_BLOG_LIST = "http://www.newsportal.example/mob/blog/";

	public static final String SPECIAL_SHOWS = "http://www.newsportal.example/mobshowsname.do";

	public static final String GET_SHOW_DETAIL_LIST = "http://www.newsportal.example/mobvideo/";

	public static final String GET_ADVT_LIST = "http://www.newsportal.example/advertise.do";

	public static final String PUSH_NEW_URL = "http://www.newsportal.example/mobnews/";

	/**
	 * Each share prefix ends in a query parameter and an equals sign, so the address being shared
	 * is concatenated straight onto it.
	 */
	public static final String FB_SHARE_URL = "http://www.facebook.com/sharer.php?u=";

	public static final String TWITTER_SHARE_URL = "http://twitter.com/share?url=";

	public static final String GPLUS_SHARE_URL = "https://plus.google.com/share?url=";

	public static final String GET_RAJSTHAN_CITY = "http://www.newsportal.example/menu/rajasthan.do";

	/**
	 * Name of the preferences file, while PROPERTY_REG_ID below is a key name used inside
	 * preferences rather than a file name.
	 */
	public static final String PREF_FILE = "oblevik_pref";

	public static final int ALFA = 150;

	public static final String GET_DAILY_NEWS = "http://www.newsportal.example/mob/";

	public static final String GET_HEADLINE = "http://www.newsportal.example/mobfpage/headline/";
	public final static String PROPERTY_REG_ID = "registration_id";

	/**
	 * Fragment tags, each with a distinct string value so one tag maps to exactly one fragment.
	 */
	public static final String FRAGMENT_DAILY_NEWS = "fragment_dnews";
	public static final String FRAGMENT_SPEICAL_SHOW = "fragment_special_shows";
	public static final String FRAGMENT_HEADLINE = "fragment_headline";
	public static final String FRAGMENT_MORE = "fragment_more";
	public static final String FRAGMENT_BREAKING_NEWS = "fragment_bnews";

	/**
	 * Result codes delivered as the resultCode argument of WebServiceListener.onTaskComplete,
	 * separate from the caller-chosen requestCode that names which request finished.
	 */
	public static final int RESULT_OK = 1001;
	public static final int RESULT_EXCEPTION = 1002;
	public static final int RESULT_TIMEOUT = 1003;

}
