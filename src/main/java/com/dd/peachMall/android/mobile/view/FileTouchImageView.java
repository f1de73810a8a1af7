package com.dd.peachMall.android.mobile.view;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.widget.RelativeLayout;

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

	/** Shows the picture file at localPath, decoded at no more than about the screen's size. */
	public void setUrl(String localPath) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(localPath, options);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		int sample = 1;
		while (options.outWidth / (sample * 2) > dm.widthPixels || options.outHeight / (sample * 2) > dm.heightPixels) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		mImageView.setImageBitmap(BitmapFactory.decodeFile(localPath, options));
	}
}
