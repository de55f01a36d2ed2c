package com.oblevik;

import android.app.Application;

import com.oblevik.dto.AdvtDTO;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;

/**
 * Configures the image loader once, and keeps the adverts that the screens share (null until a
 * reply has arrived).
 */
public class ObleVikApp extends Application {

	private ArrayList<AdvtDTO> advList;

	@Override
	public void onCreate() {
		super.onCreate();
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}

	public ArrayList<AdvtDTO> getAdvList() {
		return advList;
	}

	public void setAdvList(ArrayList<AdvtDTO> advList) {
		this.advList = advList;
	}
}
