/*
 * Shows a left navigation drawer of menu entries fetched from a web service, and puts a
 * RajsthanFragment into the content area for the chosen entry. onCreate wires the views and the
 * custom header, then sends request code 1. onTaskComplete parses the "news" array into menuList,
 * binds it to DrawerAdapter and selects the first entry. Drawer row clicks also go through
 * selectItem. The header's menu button toggles the drawer and its back button finishes the
 * activity.
 */
package com.oblevik;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.Fragment;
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
import com.oblevik.util.WebServiceCaller;
import com.oblevik.util.WebServiceListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class RajsthanActivity extends BaseActionBarActivity implements View.OnClickListener, WebServiceListener {
    private CharSequence mTitle;
    private CharSequence mDrawerTitle;
    private ArrayList<MenuDTO> menuList;
    private DrawerLayout mDrawerLayout;
    private ListView mDrawerList;
    private ActionBarDrawerToggle mDrawerToggle;
    private ActionBar actionBar;
    private DrawerAdapter adapter;
    private ImageView btnBack, ivMenu;
    private TextView tvHeader;
    Fragment fragment = null;

    /**
     * Must run before setUpActionBar and the toggle setup, because both use the actionBar and
     * mDrawerLayout fields set here.
     */
    private void initialize() {
        actionBar = getSupportActionBar();
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mDrawerList = (ListView) findViewById(R.id.left_drawer);
    }

    /**
     * Builds a new adapter over the current menuList each time. onTaskComplete calls it only after
     * menuList has been made non-null.
     */
    public void setDrawerAdapter() {
        adapter = new DrawerAdapter(RajsthanActivity.this, R.layout.drawer_list_item, menuList);
        mDrawerList.setAdapter(adapter);
    }

    /**
     * Replaces the action bar content with the action_header layout at full width. Because
     * DISPLAY_SHOW_CUSTOM is the only display option, the default title and home views are hidden.
     * Both header buttons go to this activity's onClick. tvHeader is kept so that selectItem can
     * change its text later.
     */
    private void setUpActionBar() {
        ActionBar.LayoutParams lp = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT, Gravity.FILL_HORIZONTAL);
        View customNav = LayoutInflater.from(this).inflate(R.layout.action_header, null);

        ivMenu = (ImageView) customNav.findViewById(R.id.btn_menu);
        tvHeader = (TextView) customNav.findViewById(R.id.tv_header);
        tvHeader.setText("Rajasthan");
        ivMenu.setOnClickListener(this);

        btnBack = (ImageView) customNav.findViewById(R.id.btn_back);
        btnBack.setOnClickListener(this);

        actionBar.setCustomView(customNav, lp);
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.nav_bar));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rajsthan);
        initialize();
        setUpActionBar();
        getRajsthanCity();
        mTitle = mDrawerTitle = getTitle();
        // On open and close, the toggle resets the action bar title and calls
        // supportInvalidateOptionsMenu so the options menu is rebuilt. Both titles start as the
        // activity title.
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout,
                R.drawable.sidebar, R.string.drawer_open, R.string.drawer_close) {
            public void onDrawerClosed(View view) {
                getSupportActionBar().setTitle(mTitle.toString());
                supportInvalidateOptionsMenu();
            }

            public void onDrawerOpened(View drawerView) {
                getSupportActionBar().setTitle(mDrawerTitle.toString());
                supportInvalidateOptionsMenu();
            }
        };
        mDrawerLayout.setDrawerListener(mDrawerToggle);
    }

    /**
     * The fragment gets the entry's menu name under the "key" argument, while the header shows the
     * entry's menu code. The local fragment shadows the field, which is left unchanged. replace
     * drops any fragment already in content_frame.
     */
    private void selectItem(MenuDTO menuDTO) {
        Fragment fragment = new RajsthanFragment();
        Bundle bundle = new Bundle();
        bundle.putString("key", menuDTO.getMenuName());
        fragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
        mDrawerLayout.closeDrawer(mDrawerList);
        tvHeader.setText(menuDTO.getMenuCode());
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        // syncState runs here, after the saved state is restored, so the toggle's indicator
        // matches whether the drawer is open.
        super.onPostCreate(savedInstanceState);
        mDrawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mDrawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_menu:
                openCloseDrawer();
                break;
            case R.id.btn_back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Hides the soft keyboard first so it does not stay over the drawer, then flips the left
     * drawer between open and closed.
     */
    public void openCloseDrawer() {
        Util.hideKeyboard(RajsthanActivity.this);
        if (mDrawerLayout.isDrawerOpen(Gravity.LEFT)) {
            mDrawerLayout.closeDrawer(Gravity.LEFT);
        } else {
            mDrawerLayout.openDrawer(Gravity.LEFT);
        }
    }

    public class DrawerAdapter extends ArrayAdapter<MenuDTO> {
        private Context context;
        private int layoutResourceId;
        private ArrayList<MenuDTO> data = new ArrayList<MenuDTO>();

        public DrawerAdapter(Context context, int resource, ArrayList<MenuDTO> objects) {
            super(context, resource, objects);
            this.context = context;
            this.layoutResourceId = resource;
            this.data = objects;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View v = null;
            if (v == null) {
                v = ((Activity) context).getLayoutInflater().inflate(R.layout.drawer_list_item, parent, false);
                TextView tvtitle = (TextView) v.findViewById(R.id.tv_title);
                tvtitle.setText(data.get(position).getMenuCode());
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int pos = (Integer) v.getTag();
                        selectItem(data.get(pos));
                    }
                });
                v.setTag(position);
            }

            return v;
        }
    }

    public void getRajsthanCity() {
        // When offline, no request is sent and only the no-network dialog is shown, so the drawer
        // never gets an adapter.
        if (Util.isOnline(RajsthanActivity.this)) {
            try {
                WebServiceCaller requestor = new WebServiceCaller(RajsthanActivity.this, this, "http://www.mediahub.example/menu/rajasthan.do", 1, false, true);
                requestor.execute();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else
            Util.showNoNetworkDialog(RajsthanActivity.this);
    }

    public void onTaskComplete(String result, int requestCode, int resultCode) {
        // RESULT_OK is treated as success. Any other result code shows the exception dialog instead.
        if (resultCode == Constants.RESULT_OK) {
            switch (requestCode) {

                case 1:
                    Type listType = new TypeToken<ArrayList<MenuDTO>>() {
                    }.getType();
                    // A missing or empty "news" array leaves menuList as it was. The null check
                    // below then supplies an empty list, so the adapter can still be set and
                    // nothing is selected.
                    String jsonRes = Util.getJsonArrayResponse(result, "news");
                    if (jsonRes != null && !jsonRes.equals("")) {
                        menuList = new Gson().fromJson(jsonRes, listType);
                    }
                    if (menuList == null)
                        menuList = new ArrayList<MenuDTO>();
                    setDrawerAdapter();
                    if (!menuList.isEmpty())
                        selectItem(menuList.get(0));

                    break;

                default:
                    break;
            }  // end switch
        } else
            Util.showExceptionDialog(RajsthanActivity.this);
    }
}
