/*
 * Sets up the Universal Image Loader singleton once and keeps one shared set of display options: a
 * stub drawable while loading, for an empty URI and on failure, with memory and disk caching. The
 * loader must be initialised before display; getUtils calls init itself with the application
 * context, so callers never need a separate setup step.
 */
package com.dd.peachMall.android.mobile.util;

import android.content.Context;
import android.widget.ImageView;

import com.dd.peachMall.android.mobile.R;
import com.dd.peachMall.android.mobile.base.BaseApplication;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 网络图片加载，交给 Universal Image Loader
 */
public class BitmapHelper {

	private static BitmapHelper utils;

	private DisplayImageOptions options;

	private BitmapHelper() {
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.icon_stub)
				.showImageForEmptyUri(R.drawable.icon_stub)
				.showImageOnFail(R.drawable.icon_stub)
				.cacheInMemory(true).cacheOnDisk(true).build();
	}

	public static void init(Context context) {
		// The null check turns repeat calls into no-ops; it is not synchronized.
		if (utils == null) {
			// The application context is passed so the global loader does not keep an Activity.
			ImageLoader.getInstance().init(ImageLoaderConfiguration
					.createDefault(context.getApplicationContext()));
			utils = new BitmapHelper();
		}
	}

	public static BitmapHelper getUtils() {
		init(BaseApplication.context());
		return utils;
	}

	public void display(ImageView view, String uri) {
		ImageLoader.getInstance().displayImage(uri, view, options);
	}
}
