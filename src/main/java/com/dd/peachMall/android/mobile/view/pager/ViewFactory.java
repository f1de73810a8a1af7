package com.dd.peachMall.android.mobile.view.pager;

import android.content.Context;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import com.dd.peachMall.android.mobile.util.BitmapHelper;

/**
 * Makes the banner pages of CycleViewPager.
 */
public class ViewFactory {

	/** A new ImageView that loads url in the background; a URL that fails shows the placeholder. */
	public static ImageView getImageView(Context context, String url) {
		ImageView imageView = new ImageView(context);
		imageView.setScaleType(ScaleType.CENTER_CROP);
		BitmapHelper.getUtils().display(imageView, url);
		return imageView;
	}
}
