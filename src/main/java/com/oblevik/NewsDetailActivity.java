/*
 * Shows one news item in a web view, with a banner image and a rotating advert strip. In onStart,
 * an item opened from a push first fetches its summary from the url extra (request 2), and that
 * result chains into the content fetch by id (request 1); otherwise the content is fetched
 * directly. Results arrive in onTaskComplete, which fills newsPrev and newsDTO and renders them
 * through setNewsDetails. Adverts come from the application-wide list or a fetch (request 3), and
 * the handler runnable shows the next one every 10 seconds until onStop removes it. A failed
 * request sends the user to HomeActivity with a breaking-news menu entry.
 */
package com.oblevik;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.oblevik.dto.AdvtDTO;
import com.oblevik.dto.MenuDTO;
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

public class NewsDetailActivity extends BaseFragmentActivity implements WebServiceListener{

	private WebView wbDesc;
	private ImageLoader imageLoader;
	private ImageView ivBanner,ivAdvt;
	private DisplayImageOptions options;
	/**
	 * newsDTO holds the fetched body and image. newsPrev supplies the title and date, from the
	 * "news" extra, from request 2, or as an empty NewsDTO, so setNewsDetails can always read it.
	 */
	private NewsDTO newsDTO,newsPrev;
	private AdvtDTO advtdto;
	ArrayList<AdvtDTO> adsList;
	/**
	 * Position of the next advert in adsList; setAdvt moves it forward and wraps it to 0.
	 */
	private int index=0;
	private Handler handler;
	private Runnable runnable;
	private boolean fromPush;
	private String id;
	private String preUrl="";
	private ObleVikApp fApp;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news_detail);
		initailize();
	}
	@Override
	protected void onStart(){
		
		// newsDTO is kept across stop and start, so a restart re-renders the item instead of
		// fetching it again.
		if(newsDTO==null){
			if(fromPush)
				getPrevNewsDetails();
			else
				getNewsDetails();
		}
		else
			setNewsDetails();
		
		// The advert list is cached on the application, so a later screen can rotate it at once
		// without a fetch.
		if(fApp.getAdvList()==null)
			getAdvtList();
		else{
			setAdvt();
			randomAdv();
		}
		super.onStart();
	}


	private void initailize() {
		fApp=(ObleVikApp) getApplication();
		adsList=fApp.getAdvList();
		if(getIntent().getStringExtra("id")!=null)
		id=getIntent().getStringExtra("id");
		fromPush=getIntent().getBooleanExtra("push", false);
		preUrl=getIntent().getStringExtra("url");
		// The "news" extra is optional; when it is missing, newsPrev falls back to an empty
		// NewsDTO below.
		if(getIntent()!=null && getIntent().getExtras()!=null)
		newsPrev=(NewsDTO) getIntent().getExtras().getSerializable("news");
		if(newsPrev==null)
			newsPrev=new NewsDTO();
		setHeader("View More");
		setLeftButton();
		setRightButton();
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
		ivBanner=(ImageView)findViewById(R.id.iv_banner);
		ivAdvt=(ImageView)findViewById(R.id.iv_adv);
		setClick(R.id.iv_adv);
		handler=new Handler();
		// randomAdv reposts this same runnable, so each run schedules the next one and rotation
		// continues every 10 seconds.
		runnable=new Runnable(){
			@Override
			public void run() {
			randomAdv();
			setAdvt();
			}
		};
		wbDesc=(WebView)findViewById(R.id.wv_desc);	
		// JavaScript is enabled for the HTML contents loaded in setNewsDetails.
		wbDesc.getSettings().setJavaScriptEnabled(true);
		wbDesc.getSettings().setBuiltInZoomControls(false);
		wbDesc.getSettings().setSupportZoom(false);
	}

	// schedules the next advert rotation in 10 seconds
	public void randomAdv(){
		handler.postDelayed(runnable, 10000);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			// When opened from a push, back starts HomeActivity instead of finishing this screen.
			if(fromPush){
				startActivity(new Intent(this,HomeActivity.class));
			}
			else
			finish();
			break;
		case R.id.iv_adv:
			// advtdto stays null until setAdvt has picked an advert, so early taps do nothing.
			if(advtdto!=null){
			ImageDialog dialog = new ImageDialog();
			Bundle bundle = new Bundle();
			bundle.putSerializable("advt", advtdto);
			dialog.setArguments(bundle);
			dialog.show(getSupportFragmentManager(),"");
			}
			break;
		case R.id.btn_right:
			// Sharing builds its links from newsDTO's SEO url, so it waits until the content has
			// loaded.
			if(newsDTO!=null)
			showShareDialog();
		break;
		}
	}

	public void setNewsDetails(){
		setViewText(R.id.tv_title, newsPrev.getTitle());
		setViewText(R.id.tv_date, newsPrev.getStartDate());
		imageLoader.displayImage(newsDTO.getImageUrl(), ivBanner, options);
		// The server contents are wrapped in a bare html/body with padding and loaded with an
		// empty base URL.
		String s="<html><body style='margin: 0; padding: 10'>";
		wbDesc.loadDataWithBaseURL("",s+newsDTO.getContents()+"</body></html>",
				"text/html", "UTF-8", "");	
	}
	
	public void getNewsDetails(){
		if(Util.isOnline(this))
		try {
			new WebServiceCaller(this, this,
					"http://www.portal.example/mobcontent/"+id+".do", 1,false,true).execute();
		} catch (Exception e) {
			e.printStackTrace();
		}
		else
			Util.showNoNetworkDialog(this);
	}
	
	public void getPrevNewsDetails(){
		if(Util.isOnline(this))
		try {
			new WebServiceCaller(this, this,
					preUrl, 2,false,true).execute();
		} catch (Exception e) {
			e.printStackTrace();
		}
		else
			Util.showNoNetworkDialog(this);
	}
	
	public void setAdvt(){
		if(adsList!=null && adsList.size()>0){
			// index is read and then incremented. With 3 adverts it takes the values 0, 1 and 2,
			// and is reset to 0 when it reaches 3.
			advtdto=adsList.get(index++);
			imageLoader.displayImage(advtdto.getImageUrl(),ivAdvt , options);
			if(index==adsList.size())
				index=0;
		}
	}

	@Override
	public void onTaskComplete(String result, int requestCode, int resultCode) {
		if(resultCode==Constants.RESULT_OK){
			if(requestCode==1){
				 newsDTO=gson.fromJson(Util.getJsonObjectResponse(result, "news"), NewsDTO.class);
				if(newsDTO==null)
					  newsDTO=new NewsDTO(); 
				setNewsDetails();
			}
			if(requestCode==2){
				 // Request 2 only fills the summary, which supplies the title and date. It then
				 // chains to getNewsDetails, which fetches the body by the id from the intent.
				 newsPrev=gson.fromJson(Util.getJsonObjectResponse(result, "news"), NewsDTO.class); 
					if(newsPrev==null)
						  newsPrev=new NewsDTO(); 
					getNewsDetails();
			}
			if(requestCode==3){
				Type listType = new TypeToken<ArrayList<AdvtDTO>>(){}.getType();
				String jsonRes = Util.getJsonArrayResponse(result, "news");
				// An empty array response keeps the previous adsList, which was read from the
				// application in initailize.
				if(jsonRes!=null && !jsonRes.equals(""))
					adsList = gson.fromJson(jsonRes, listType);
				if(adsList==null)
					adsList = new ArrayList<AdvtDTO>();
				// Even an empty list is stored, so the application list becomes non-null and
				// onStart stops refetching.
				fApp.setAdvList(adsList);
				setAdvt();
				randomAdv();
			}
		}
		else {
			// On any failed request, this screen is replaced by HomeActivity, which is opened on a
			// Breaking News menu entry.
			Intent i=new Intent(this,HomeActivity.class);
			MenuDTO mdto=new MenuDTO();
			mdto.setMenuName("Breaking News");
			mdto.setIcon(R.drawable.icon_breaking_news);
			mdto.setUrl("http://www.portal.example/mob/blog/");
			mdto.setId(1);
			Bundle bundle = new Bundle();
			bundle.putSerializable("menu", mdto);
			i.putExtras(bundle);
			startActivity(i);
			finish();
		}
	}

	@Override
	protected void onStop() {
		// Drops the pending rotation while the screen is hidden. onStart posts it again through
		// randomAdv when the list is cached.
		handler.removeCallbacks(runnable);
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		handler.removeCallbacks(runnable);
		super.onDestroy();
	}
	
	
	
	 
		private void showShareDialog(){
			AlertDialog.Builder builderSingle = new AlertDialog.Builder(this);
	        builderSingle.setIcon(R.drawable.ic_launcher);
	        builderSingle.setTitle("Share Via:");
	        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this,
	                android.R.layout.select_dialog_item);
	        arrayAdapter.add("Facebook");
	        arrayAdapter.add("Google Plus");
	        arrayAdapter.add("Twitter");
	        arrayAdapter.add("Cancel");
	        builderSingle.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
	            @Override
	            public void onClick(DialogInterface dialog, int which) {
	            	// which follows the order of the adapter entries above: 0 to 2 open share
	            	// links, and 3 only closes the dialog.
	            	switch(which){
	            	case 0:
	            		Util.openWebUrl(Constants.FB_SHARE_URL+newsDTO.getSeoUrl(), NewsDetailActivity.this);
	            		break;
	            	case 1:
	            		Util.openWebUrl(Constants.GPLUS_SHARE_URL+newsDTO.getSeoUrl(), NewsDetailActivity.this);
	            		break;
	            	case 2:
	            		Util.openWebUrl(Constants.TWITTER_SHARE_URL+newsDTO.getSeoUrl(), NewsDetailActivity.this);
	            		break;
	            	case 3:
	            		dialog.dismiss();
	            		break;
	            	}
	            }
	        });
	        builderSingle.show();
		}


		/**
		 * The result arrives in onTaskComplete as request 3.
		 */
		public void getAdvtList(){
			if(Util.isOnline(this))
			try {
				new WebServiceCaller(this, this, "http://www.portal.example/advertise.do",3,false,false).execute();
			} catch (Exception e) {
				e.printStackTrace();
			}
			else
				Util.showNoNetworkDialog(this);
		}
	


}
