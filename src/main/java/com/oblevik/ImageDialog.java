/*
 * Shows an advert's full image in a borderless, untitled dialog fragment that has a close button
 * and a link button. onCreateDialog builds the dialog. initialize then reads the AdvtDTO from the
 * "advt" argument and prepares the Universal Image Loader options, and only after that can
 * setImage load the picture. With no argument the dialog still opens, but its image view is left
 * as laid out.
 */
package com.oblevik;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.oblevik.dto.AdvtDTO;
import com.oblevik.util.Util;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

public class ImageDialog extends DialogFragment implements View.OnClickListener {

	private Dialog dialog;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private AdvtDTO advtDTO;

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		dialog = new Dialog(getActivity(), R.style.dialog_no_border);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		// Window features must be requested before setContentView adds content, so this order is
		// required.
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.image_dialog);
		initialize(dialog);
		setImage();
		return dialog;
	}

	private void initialize(Dialog dialog) {
		imageLoader = ImageLoader.getInstance();
		// def_pic stands in while loading, on failure and for an empty URL; loaded images are
		// cached in memory and on disk, decoded as RGB_565 at exactly the target size, with EXIF
		// orientation applied.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.def_pic)
				.showImageOnFail(R.drawable.def_pic)
				.showImageOnLoading(R.drawable.def_pic)
				.resetViewBeforeLoading(true).cacheInMemory(true)
				.cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				.displayer(new SimpleBitmapDisplayer()).build();
		if (getArguments() != null) {
			advtDTO = (AdvtDTO) getArguments().getSerializable("advt");
		}
		((ImageView) dialog.findViewById(R.id.iv_close))
				.setOnClickListener(this);
		((ImageView) dialog.findViewById(R.id.iv_link)).setOnClickListener(this);
	}

	/**
	 * Does nothing without an advert; otherwise displayImage loads the full image URL into
	 * iv_dialog asynchronously.
	 */
	public void setImage() {
		if (advtDTO != null) {
			ImageView ivDialog = (ImageView) dialog
					.findViewById(R.id.iv_dialog);
			imageLoader.displayImage(advtDTO.getFullImageUrl(), ivDialog,
					options);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_close:
			this.dismiss();
			break;
		case R.id.iv_link: 
			// Opens the redirect url, if there is an advert, then closes the dialog. As the last
			// case it needs no break.
			if (advtDTO != null)
				Util.openWebUrl(advtDTO.getRedirectingUrl(), getActivity());
			this.dismiss();
		}
	}
}
