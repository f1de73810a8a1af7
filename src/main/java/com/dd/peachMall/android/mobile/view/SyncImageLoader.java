/*
 * Forwards URL image requests to the shared BitmapHelper and skips blank URLs. The constructor
 * takes a Context but keeps nothing, so all instances behave the same.
 */
package com.dd.peachMall.android.mobile.view;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.dd.peachMall.android.mobile.util.BitmapHelper;

/**
 * Shows an image from a URL in an ImageView through BitmapHelper (Universal Image Loader), which
 * caches it for every screen and keeps recycled rows right.
 */
public class SyncImageLoader {

	public SyncImageLoader(Context context) {
	}

	/** A missing URL ("", null or "null") leaves the view's current image. */
	public void displayImage(ImageView view, String url) {
		if (TextUtils.isEmpty(url) || "null".equals(url)) {
			return;
		}
		// getUtils sets up the loader on first use, so no separate init is needed here.
		BitmapHelper.getUtils().display(view, url);
	}
}
