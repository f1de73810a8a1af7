/*
 * Device queries through the application context: whether a connected active network exists, and
 * the screen size in pixels.
 */
package com.dd.peachMall.android.mobile.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dd.peachMall.android.mobile.base.BaseApplication;

public class TDevice {

	public static boolean hasInternet() {
		ConnectivityManager cm = (ConnectivityManager) BaseApplication.context()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// No active network gives null, which is reported as false.
		return info != null && info.isConnected();
	}

	/**
	 * DisplayMetrics follow the current orientation, so height and width swap when the device
	 * rotates.
	 */
	public static int getScreenHeight() {
		return BaseApplication.context().getResources().getDisplayMetrics().heightPixels;
	}

	public static int getScreenWidth() {
		return BaseApplication.context().getResources().getDisplayMetrics().widthPixels;
	}
}
