/*
 * Wraps one TouchImageView that fills a RelativeLayout and loads a local file into it through
 * ImageUtils sampling, so a very large photo is not decoded at full resolution.
 */
package com.dd.peachMall.android.mobile.view;

import android.content.Context;
import android.util.DisplayMetrics;
import android.widget.RelativeLayout;

import com.dd.peachMall.android.mobile.util.ImageUtils;

/**
 * A gallery page showing a local picture file in a zoomable TouchImageView.
 */
public class FileTouchImageView extends RelativeLayout {
	private TouchImageView mImageView;

	public FileTouchImageView(Context context) {
		super(context);
		mImageView = new TouchImageView(context);
		addView(mImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/** The zoomable view, for GalleryViewPager.mCurrentView. */
	public TouchImageView getImageView() {
		return mImageView;
	}

	/** Shows the picture file at localPath, decoded at about the screen's size. */
	public void setUrl(String localPath) {
		DisplayMetrics dm = getResources().getDisplayMetrics();
		// Sampling keeps both sides at least the screen size: on a 1080×1920 screen a 4000×3000
		// photo keeps sample 1 (1500 < 1920), while 8000×6000 samples at 2.
		mImageView.setImageBitmap(ImageUtils.loadImgThumbnail(localPath, dm.widthPixels, dm.heightPixels));
	}
}
