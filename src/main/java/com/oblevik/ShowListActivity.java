/*
 * Shows a paged list of items for one show, passed in through the "news" extra, and loads more
 * rows when the LoadMoreListView reaches its end. The first page uses request code 1 from offset
 * 0. Later pages use request code 2 with an offset of currentPage times newsPerPage, and
 * onTaskComplete appends their results and advances currentPage. Rows are built once per position
 * and cached in newsViews. Tapping a row opens its thumb URL through Util.openWebUrl.
 */
package com.oblevik;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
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
import java.util.HashMap;

public class ShowListActivity extends BaseFragmentActivity implements WebServiceListener, LoadMoreListView.OnLoadMoreListener{
    
    private ArrayList<NewsDTO> newsList;
    private LoadMoreListView lvShow;
    private NewsAdatper newsAdapter;
    private NewsDTO newsDTO;
    private ImageLoader imageLoader;
    private DisplayImageOptions options;
    
    /**
     * initailize resets newsPerPage to 15 on tablets and 10 otherwise. currentPage counts the
     * pages already loaded and sets the offset of the next request.
     */
    int newsPerPage=10, currentPage = 0;

    
    /**
     * Rows are cached by list position. Once a row is built, it is returned for that position from
     * then on, even after setNewsList creates a new adapter.
     */
    private HashMap<Integer,View> newsViews = new HashMap<Integer,View>();

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_list);
        initailize();

        lvShow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View row, int position,
                    long id) {
                Util.openWebUrl(newsList.get(position).getThumbUrl(), ShowListActivity.this);
            }
        });
    }
    
    @Override
    protected void onStart() {
        // If a list is already loaded, it is only rebound to a new adapter. A missing or empty
        // list triggers a new first-page request.
        if (newsList != null && newsList.size() > 0)
            setNewsList();
        else
            getNewsList();
        super.onStart();
    }
    
    private void initailize() {
        if (getIntent() != null && getIntent().getExtras() != null)
            newsDTO = (NewsDTO) getIntent().getExtras().getSerializable("news");
        // A missing extra leaves an empty NewsDTO, so the header title and the desc used in the
        // request URLs come from its defaults.
        if (newsDTO == null)
            newsDTO = new NewsDTO();
        
        setHeader(newsDTO.getTitle());
        setLeftButton();
        
        lvShow = (LoadMoreListView) findViewById(R.id.lv_shows);
        lvShow.setOnLoadMoreListener(this);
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
        
        // isTablet is inherited. The page size must be set here, before any request URL is built
        // from it.
        if(isTablet)
            newsPerPage=15;
        else 
            newsPerPage=10;
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
        }
    }

    public void setNewsList() {
        newsAdapter = new NewsAdatper(ShowListActivity.this);
        lvShow.setAdapter(newsAdapter);
    }

    public void getNewsList() {
        if (Util.isOnline(ShowListActivity.this)) {
            try {
                WebServiceCaller requestor = new WebServiceCaller(ShowListActivity.this,
                        this, "http://www.mediahub.example/mobvideo/"+  newsDTO.getDesc()+"/0/"+newsPerPage+ ".do", 1, false, true);
                requestor.execute();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else
            Util.showNoNetworkDialog(ShowListActivity.this);
    }
    
    public void getNewsListPager() {
        if (Util.isOnline(ShowListActivity.this)) {
            try {
                
                // Example: after the first page on a phone, currentPage is 1 and newsPerPage is
                // 10, so first is 10 and the request asks for 10 items starting at offset 10.
                int first = currentPage*newsPerPage;
                WebServiceCaller requestor = new WebServiceCaller(ShowListActivity.this,
                        this, "http://www.mediahub.example/mobvideo/"+  newsDTO.getDesc()+"/"+first+"/"+newsPerPage+ ".do", 2, false, false);
                requestor.execute();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Util.showNoNetworkDialog(ShowListActivity.this);
            // Even when offline, the list is told that loading has finished, so it leaves its
            // loading state.
            lvShow.onLoadMoreComplete();
        }
    }
    
    public void onTaskComplete(String result, int requestCode, int resultCode) {
        if (resultCode == Constants.RESULT_OK) {
            switch (requestCode) {

                case 1:
                    Type listType = new TypeToken<ArrayList<NewsDTO>>() {
                    }.getType();
                    String jsonRes = Util.getJsonArrayResponse(result, "news");
                    if (jsonRes != null && !jsonRes.equals("")) {
                        newsList = gson.fromJson(jsonRes, listType);
                    }
                    // currentPage advances only when newsList is non-null at this point. A first
                    // load with no usable "news" array therefore leaves currentPage at 0, and the
                    // next pager request starts from offset 0.
                    if (newsList == null)
                        newsList = new ArrayList<NewsDTO>();
                    else
                        currentPage++;
                    
                    setNewsList();
                    
                    break;
                    
                  case 2:
                      Type listType1 = new TypeToken<ArrayList<NewsDTO>>() {
                      }.getType();
                      String jsonRes1 = Util.getJsonArrayResponse(result, "news");
                      ArrayList<NewsDTO> nList = null;
                      if (jsonRes1 != null && !jsonRes1.equals("")) {
                          nList = gson.fromJson(jsonRes1, listType1);
                      }
                      if (nList == null)
                          nList = new ArrayList<NewsDTO>();
                      // An empty page changes nothing, so currentPage stays the same and a later
                      // load-more asks for the same offset again. onLoadMoreComplete runs in both
                      // cases.
                      if(nList.size()!=0){
                          currentPage++;
                          newsList.addAll(nList);
                          newsAdapter.notifyDataSetChanged();
                      }
                      
                      lvShow.onLoadMoreComplete();
                      
                      break;
            }  // end switch
        } else {
            // On a non-OK result, the error dialog is shown and the load-more state is also ended,
            // whichever request code produced the result.
            Util.showExceptionDialog(ShowListActivity.this);
            lvShow.onLoadMoreComplete();
        }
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
         * Returns null, so any reader must take items from newsList by position, as the item click
         * listener does.
         */
        public Object getItem(int position) {
            return null;
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * convertView is ignored; the position cache alone decides whether a row is built. The
         * background alpha is set again on every return, whether the row is cached or new.
         */
        public View getView(final int position, View convertView, ViewGroup parent) {
            
            View view;
            if (newsViews.get(position) == null) {
                
                final NewsDTO ndto = newsList.get(position);
                view = inflater.inflate(R.layout.show_item, null);
                TextView tvNews = (TextView) view.findViewById(R.id.tv_news);
                TextView tvDate = (TextView) view.findViewById(R.id.tv_date);
                ImageView ivPic = (ImageView) view.findViewById(R.id.iv_pic);

                tvDate.setText(ndto.getStartDate());
                tvNews.setText(Html.fromHtml(ndto.getTitle()));
                imageLoader.displayImage(ndto.getImageUrl(),
                        ivPic, options );

                newsViews.put(position, view);
            }
            else
            {
                view = newsViews.get(position);
            }
            
            view.getBackground().setAlpha(Constants.ALFA);
            return view;
        }

    }

    static class ViewHolder {
        TextView tvNews, tvDate;
        ImageView ivPic;
    }

    @Override
    public void onLoadMore() {
        getNewsListPager();
    }
}
