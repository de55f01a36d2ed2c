/*
 * Hosts the app's main screen: a left navigation drawer listing news sections and a content frame
 * whose fragment changes with the chosen section. onCreate wires the views, builds a custom action
 * bar header, fills the drawer from getMenuList, then opens the section passed in the "menu" extra
 * or a default Headlines entry. Drawer rows and the launch path both end in selectItem, which
 * picks a fixed fragment by id 1 to 5, starts another activity or Live TV by name, or else loads a
 * NewslistFragment for the entry's URL. The header text view and the drawer views are shared
 * fields, so initialize and setUpActionBar must run before any selection.
 */
package com.oblevik;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.oblevik.dto.MenuDTO;
import com.oblevik.util.Constants;
import com.oblevik.util.Util;

import java.util.ArrayList;

public class HomeActivity extends BaseActionBarActivity {

	/**
	 * Drawer entries built by getMenuList; the adapter shows them in list order.
	 */
	private ArrayList<MenuDTO> menuList;
	private ActionBar actionBar;
	private DrawerLayout mDrawerLayout;
	private ListView mDrawerList;
	/**
	 * Titles the drawer callbacks put on the action bar when it closes and when it opens.
	 */
	private CharSequence mTitle;
	private CharSequence mDrawerTitle;
	private ActionBarDrawerToggle mDrawerToggle;
	private ImageView btnBack;
	private ImageView ivMenu;
	private TextView tvHeader;
	private DrawerAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		// Order matters: initialize fetches the action bar and drawer views that setUpActionBar
		// and setDrawerAdapter use, and setUpActionBar creates tvHeader, which selectItem writes
		// to.
		initialize();
		setUpActionBar();
		setDrawerAdapter();
		MenuDTO mdto = null;
		// A "menu" extra from the launching intent picks the starting section; without extras the
		// Headlines entry with id 2 is rebuilt here, so selectItem opens HeadlineFragment.
		if (getIntent() != null && getIntent().getExtras() != null) {
			mdto = (MenuDTO) getIntent().getExtras().getSerializable("menu");
		}else{
			mdto = new MenuDTO();
			mdto.setMenuName("Headlines");
			mdto.setIcon(R.drawable.icon_heading);
			mdto.setUrl("http://www.sample-portal.example/mob/blog/");
			mdto.setId(2);
		}
		selectItem(mdto);
		// Both titles equal the activity title, so opening or closing the drawer puts the same
		// text on the bar.
		mTitle = mDrawerTitle = getTitle();

		// Code for setting the menu title as the title of action bar

		mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout,
				R.drawable.sidebar, R.string.drawer_open,
				R.string.drawer_close) {

			/**
			 * Called when a drawer has settled in a completely closed state.
			 */
			public void onDrawerClosed(View view) {
				getSupportActionBar().setTitle(mTitle.toString());
				supportInvalidateOptionsMenu(); // creates call to
												// onPrepareOptionsMenu()
			}

			/**
			 * Called when a drawer has settled in a completely open state.
			 */
			public void onDrawerOpened(View drawerView) {
				getSupportActionBar().setTitle(mDrawerTitle.toString());
				supportInvalidateOptionsMenu(); // creates call to
												// onPrepareOptionsMenu()
			}
		};

		// Without this registration the toggle receives no drawer events and its open and close
		// callbacks never run.
		mDrawerLayout.setDrawerListener(mDrawerToggle);
	}

	/**
	 * Looks up the shared views; must run before any method that touches actionBar, mDrawerLayout
	 * or mDrawerList.
	 */
	private void initialize() {
		actionBar = getSupportActionBar();
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		mDrawerList = (ListView) findViewById(R.id.left_drawer);
	}

	/**
	 * Binds the menu entries to the drawer list and sets the list background's alpha to
	 * Constants.ALFA, on the 0 (transparent) to 255 (opaque) scale.
	 */
	public void setDrawerAdapter() {
		menuList = getMenuList();
		adapter = new DrawerAdapter(this, R.layout.menu_item, menuList);
		mDrawerList.setAdapter(adapter);
		mDrawerList.getBackground().setAlpha(Constants.ALFA);
	}

	/**
	 * Replaces the default action bar content with the action_header layout stretched across the
	 * bar; DISPLAY_SHOW_CUSTOM as the only display option leaves just this custom view shown. The
	 * menu and back buttons send their clicks to this activity's onClick, and the back button is
	 * INVISIBLE, so it stays hidden but keeps its space in the header.
	 */
	private void setUpActionBar() {
		ActionBar.LayoutParams lp = new ActionBar.LayoutParams(
				ActionBar.LayoutParams.MATCH_PARENT,
				ActionBar.LayoutParams.MATCH_PARENT,
				Gravity.FILL_HORIZONTAL);
		View customNav = LayoutInflater.from(this).inflate(
				R.layout.action_header, null);
		ivMenu = (ImageView) customNav.findViewById(R.id.btn_menu);
		tvHeader = (TextView) customNav.findViewById(R.id.tv_header);
		ivMenu.setOnClickListener(this);
		btnBack = (ImageView) customNav.findViewById(R.id.btn_back);
		btnBack.setOnClickListener(this);
		btnBack.setVisibility(View.INVISIBLE);
		actionBar.setCustomView(customNav, lp);
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.nav_bar));

	}

	/** Called by Different Views */
	@Override
	public void onClick(View view) {
		// Any click on a registered view first asks the drawer to close; only the menu button then
		// goes on to openCloseDrawer, and other ids do nothing more.
		mDrawerLayout.closeDrawer(mDrawerList);
		switch (view.getId()) {
		case R.id.btn_menu:
			openCloseDrawer();
			break;
		default:
			break;
		}
	}

	public void openCloseDrawer() {
		// Hides the soft keyboard before the drawer moves over the screen, then opens the left
		// drawer if it is closed or closes it if it is open.
		Util.hideKeyboard(this);
		if (mDrawerLayout.isDrawerOpen(Gravity.LEFT))
			mDrawerLayout.closeDrawer(Gravity.LEFT);
		else
			mDrawerLayout.openDrawer(Gravity.LEFT);
	}

	/**
	 * Swaps the content frame to a fragment tagged with title and records the swap on the back
	 * stack under the same name. With isReuse true and a fragment already tagged title in fm, that
	 * existing instance is shown and f is ignored; otherwise f is used. selectItem always passes
	 * false, so each section choice shows a new fragment.
	 */
	public void startFragment(Fragment f, String title, boolean isReuse) {
		FragmentTransaction ft = fm.beginTransaction();
		ft.replace(R.id.frame_container, (fm.findFragmentByTag(title) != null) && isReuse ? fm
				.findFragmentByTag(title) : f, title);
		ft.addToBackStack(title);
		ft.commit();
	}

	@Override
	public void onBackPressed() {
		// Back does not pop fragments here; it asks for confirmation, where Yes finishes the
		// activity and No only closes the dialog.
		Util.showDialog(this, "Exit", "Are you sure want to exit ?", "Yes",
				"No", new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						HomeActivity.this.finish();
					}
				}, new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).show();

	}

	/**
	 * Builds the drawer entries in display order; an entry shows in the drawer only once list.add
	 * receives it, and the entries with ids 1 to 5 are the ones selectItem maps to fixed
	 * fragments.
	 */
	public ArrayList<MenuDTO> getMenuList() {
		ArrayList<MenuDTO> list = new ArrayList<MenuDTO>();
		MenuDTO mdto = new MenuDTO();
		mdto.setMenuName("Breaking News");
		mdto.setIcon(R.drawable.icon_breaking_news);
		mdto.setUrl("http://www.sample-portal.example/mob/blog/");
		mdto.setId(1);
		list.add(mdto);

		mdto = new MenuDTO();
		mdto.setMenuName("Headlines");
		mdto.setIcon(R.drawable.icon_heading);
		mdto.setUrl("http://www.sample-portal.example/mob/blog/");
		mdto.setId(2);
		list.add(mdto);

		mdto = new MenuDTO();
		mdto.setMenuName("Daily News");
		mdto.setIcon(R.drawable.icon_daily_news);
		mdto.setUrl("http://www.sample-portal.example/mob/blog/");
		mdto.setId(3);
		list.add(mdto);

		mdto = new MenuDTO();
		mdto.setMenuName("Special Shows");
		mdto.setIcon(R.drawable.icon_special_shows);
		mdto.setUrl("http://www.sample-portal.example/mob/blog/");
		mdto.setId(4);
		list.add(mdto);

		mdto = new MenuDTO();
		mdto.setMenuName("More");
		mdto.setIcon(R.drawable.icon_more);
		mdto.setUrl("http://www.sample-portal.example/mob/blog/");
		mdto.setId(5);
		list.add(mdto);

		// From here on entries get no setId call; selectItem reaches them through their name or
		// URL once its id checks fail.
		mdto = new MenuDTO();
		mdto.setMenuName("Automobiles and Gadgets");
		mdto.setUrl("http://www.sample-portal.example/mob/automobiles-and-gadgets/");
		mdto.setIcon(R.drawable.icon_automobile);
		list.add(mdto);

		mdto = new MenuDTO();
		mdto.setMenuName("Blog");
		mdto.setIcon(R.drawable.icon_blogs);
		mdto.setUrl("http://www.sample-portal.example/mob/blog/");
		list.add(mdto);

		mdto = new MenuDTO();
		mdto.setMenuName("Business");
		mdto.setIcon(R.drawable.icon_business);
		mdto.setUrl("http://www.sample-portal.example/mob/business/");
		list.add(mdto);

		mdto = new MenuDTO();
		mdto.setMenuName("Entertainment");
		mdto.setUrl("http://www.sample-portal.example/mob/entertainment/");
		mdto.setIcon(R.drawable.icon_entertainment);

		mdto = new MenuDTO();
		mdto.setMenuName("PortalSpecial");
		mdto.setUrl("http://www.sample-portal.example/mob/portal-special/");
		mdto.setIcon(R.drawable.icon_oblevik_special);

		mdto = new MenuDTO();
		mdto.setMenuName("India");
		mdto.setUrl("http://www.sample-portal.example/mob/india/");
		mdto.setIcon(R.drawable.icon_india);

		mdto = new MenuDTO();
		mdto.setMenuName("LiveTV");
		mdto.setUrl("http://www.sample-portal.example/mob/livetv/");
		mdto.setIcon(R.drawable.icon_live_tv);
		list.add(mdto);

		mdto = new MenuDTO();
		mdto.setMenuName("Politics");
		mdto.setUrl("http://www.sample-portal.example/mob/politics/");
		mdto.setIcon(R.drawable.icon_politics);

		mdto = new MenuDTO();
		mdto.setMenuName("Rajasthan");
		mdto.setUrl("http://www.sample-portal.example/mob/rajasthan/");
		mdto.setIcon(R.drawable.icon_rajasthan);

		mdto = new MenuDTO();
		mdto.setMenuName("Science");
		mdto.setUrl("http://www.sample-portal.example/mob/science-and-technology/");
		mdto.setIcon(R.drawable.icon_science);

		mdto = new MenuDTO();
		mdto.setMenuName("Sports");
		mdto.setUrl("http://www.sample-portal.example/mob/sports/");
		mdto.setIcon(R.drawable.icon_sports);

		mdto = new MenuDTO();
		mdto.setMenuName("World");
		mdto.setUrl("http://www.sample-portal.example/mob/world/");
		mdto.setIcon(R.drawable.icon_world);

		return list;
	}

	/**
	 * Chooses what to show for an entry. The id checks come before any name check, and ids 1 to 5
	 * each replace the frame with a fixed fragment and set the header. The names Rajasthan and
	 * LiveTV, matched ignoring case, start RajsthanActivity or Live TV and leave the header
	 * unchanged. Any other entry, for example Business with an id matching none of 1 to 5, gets a
	 * NewslistFragment whose "url" argument holds its URL, and the header then reads Business.
	 */
	private void selectItem(MenuDTO mdto) {
		// Closes the drawer first so the chosen content is visible whichever branch runs.
		mDrawerLayout.closeDrawer(mDrawerList);

		if (mdto.getId()==1) {
			tvHeader.setText("Breaking News");
			startFragment(new BreakingNewsFragment(), Constants.FRAGMENT_BREAKING_NEWS, false);
		} else if (mdto.getId()==2) {
			tvHeader.setText("HeadLines");
			startFragment(new HeadlineFragment(), Constants.FRAGMENT_HEADLINE, false);
		} else if (mdto.getId()==3) {
			tvHeader.setText("Daily News");
			startFragment(new DailynewsFragment(), Constants.FRAGMENT_DAILY_NEWS, false);
		} else if (mdto.getId()==4) {
			tvHeader.setText("Special Shows");
			startFragment(new SpecialshowsFragment(), Constants.FRAGMENT_SPEICAL_SHOW,
					false);
		} else if (mdto.getId()==5) {
			tvHeader.setText("More");
			startFragment(new MoreFragment(), Constants.FRAGMENT_MORE, false);
		} else if (mdto.getMenuName().equalsIgnoreCase("rajasthan")) {
			startActivity(new Intent(this, RajsthanActivity.class));
		}else if (mdto.getMenuName().equalsIgnoreCase("LiveTV")) {
			Util.startLiveTV(this);
		} else {
			Fragment f = new NewslistFragment();
			Bundle b = new Bundle();
			b.putString("url", mdto.getUrl());
			f.setArguments(b);
			// This branch commits without a tag and without addToBackStack, unlike startFragment.
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.frame_container, f).commit();
			tvHeader.setText(mdto.getMenuName());
		}

	}

	/**
	 * Renders each drawer row from menu_item with the entry's name and icon and makes the row
	 * itself clickable; as an inner class it calls the activity's selectItem directly.
	 */
	class DrawerAdapter extends ArrayAdapter<MenuDTO> {
		private Context context;
		private int layoutResourceId;
		private ArrayList<MenuDTO> data = new ArrayList<MenuDTO>();

		public DrawerAdapter(Context context, int resource,
				ArrayList<MenuDTO> objects) {
			super(context, resource, objects);
			this.context = context;
			this.layoutResourceId = resource;
			// Keeps the list passed to the super constructor so getView and the click handler can
			// look entries up by position.
			this.data = objects;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			View v = null;
			if (v == null) {
				v = ((Activity) context).getLayoutInflater().inflate(
						R.layout.menu_item, parent, false);
				TextView text = (TextView) v.findViewById(R.id.tv_title);
				text.setText(data.get(position).getMenuName());
				
				ImageView iv = (ImageView) v.findViewById(R.id.iv_menu);
				iv.setImageResource(data.get(position).getIcon());

				v.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The row's tag holds its position and is set just below, before any click
						// can arrive; for the third row pos is 2, so Daily News is selected.
						int pos = (Integer) v.getTag();
						selectItem(data.get(pos));
					}
				});
				v.setTag(position);
			}
			return v;

		}
	}
}
