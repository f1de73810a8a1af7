package com.dd.peachMall.android.mobile.view;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Shows an image from a URL in an ImageView, loaded off the main thread by Universal Image Loader
 * (set up by BaseApplication), which caches it for every screen and keeps recycled rows right.
 */
public class SyncImageLoader {
	private static final DisplayImageOptions OPTIONS = new DisplayImageOptions.Builder().cacheInMemory(true)
			.cacheOnDisk(true).build();

	public SyncImageLoader(Context context) {
	}

	/** A missing URL ("", null or "null") leaves the view's current image. */
	public void displayImage(ImageView view, String url) {
		if (TextUtils.isEmpty(url) || "null".equals(url)) {
			return;
		}
		ImageLoader.getInstance().displayImage(url, view, OPTIONS);
	}
}
