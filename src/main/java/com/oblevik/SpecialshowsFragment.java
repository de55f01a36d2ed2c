/*
 * Lists special shows fetched from a web service and opens ShowListActivity for the one tapped.
 * onStart either rebinds a list that is already loaded or sends request code 1, and onTaskComplete
 * parses the "news" array into newsList and binds it. The tapped NewsDTO is passed as the
 * serializable "news" extra, which ShowListActivity reads to set its header and build its request
 * URLs.
 */
package com.oblevik;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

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

public class SpecialshowsFragment extends BaseFragment implements WebServiceListener {
    private ArrayList<NewsDTO> newsList;
    private ListView lvHeadline;
    private NewsAdatper newsAdapter;
    private ImageLoader imageLoader;
    private DisplayImageOptions options;

    /**
     * The root view is kept from onCreateView so that initialize can find the list inside it.
     */
    View view;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.speicalshows_fragment, container, false);
        // Must run before the click listener is attached, because it assigns lvHeadline.
        initialize();
        lvHeadline.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View row, int position, long id) {
                Intent i = new Intent(getActivity(), ShowListActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("news", newsList.get(position));
                i.putExtras(bundle);
                startActivity(i);
            }
        });
        return view;
    }
    
    private void initialize() {
        lvHeadline = (ListView)view.findViewById(R.id.lv_specialshows);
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
    }

    @Override
    public void onStart() {
        // onStart runs each time the fragment starts, so a loaded list is only rebound, not
        // fetched again. An empty or missing list triggers a new request.
        if (newsList != null && newsList.size() > 0)
            setSpecialShows();
        else
            getSpeicalShows();
        super.onStart();
    }

    public void setSpecialShows() {
        newsAdapter = new NewsAdatper(getActivity());
        lvHeadline.setAdapter(newsAdapter);
    }

    public void getSpeicalShows() {
        // When offline, only the no-network dialog appears and no adapter is set.
        if (Util.isOnline(getActivity())) {
            try {
                WebServiceCaller requestor = new WebServiceCaller(
                        getActivity(), this, "http://www.mediahub.example/mobshowsname.do", 1, false,
                        true);
                requestor.execute();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else
            Util.showNoNetworkDialog(getActivity());
    }

    public void onTaskComplete(String result, int requestCode, int resultCode) {
        if (resultCode == Constants.RESULT_OK) {
            switch (requestCode) {

                case 1:
                    Type listType = new TypeToken<ArrayList<NewsDTO>>() {
                    }.getType();
                    // A missing or empty "news" array leaves newsList as it was. An empty list
                    // then replaces null, so the adapter's getCount never reads a null list.
                    String jsonRes = Util.getJsonArrayResponse(result, "news");
                    if (jsonRes != null && !jsonRes.equals("")) {
                        newsList = gson.fromJson(jsonRes, listType);
                    }
                    if (newsList == null)
                        newsList = new ArrayList<NewsDTO>();
                    setSpecialShows();
                    break;
            }  // end switch
        } else
            Util.showExceptionDialog(getActivity());
    } 

    class NewsAdatper extends BaseAdapter {
        private LayoutInflater inflater = null;

        private Context context;

        NewsAdatper(Context context) {
            this.context = context;
            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        public int getCount() {
            return newsList.size();
        }

        /**
         * Returns null, so the click listener reads newsList by position instead.
         */
        public Object getItem(int position) {
            return null;
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * A recycled convertView already carries its ViewHolder as its tag, so the findViewById
         * lookups run only when a row is first inflated. Every field is set again on each call
         * because a recycled row still holds the previous item's data. Null contents are shown as
         * an empty string.
         */
        public View getView(final int position, View convertView, ViewGroup parent) {
            View row = convertView;
            NewsDTO ndto = newsList.get(position);
            final ViewHolder holder;
            if (row == null) {
                holder = new ViewHolder();
                row = inflater.inflate(R.layout.specialshows_item, null);
                
                holder.tvTitle = (TextView) row.findViewById(R.id.tv_title);
                holder.tvDesc = (TextView) row.findViewById(R.id.tv_detail);
                holder.ivPic = (ImageView) row.findViewById(R.id.iv_pic);
                row.setTag(holder);
            } else {
                holder = (ViewHolder) row.getTag();
            }
            holder.tvTitle.setText(ndto.getTitle());
            holder.tvDesc.setText(ndto.getContents()==null?"":ndto.getContents());
            imageLoader.displayImage(ndto.getThumbUrl(),
                    holder.ivPic, options );
            row.getBackground().setAlpha(Constants.ALFA);
            return row;
        }

    }

    static class ViewHolder {
        TextView tvTitle, tvDesc;
        ImageView ivPic;
    }
}
