/*
 * Application subclass that stores the application Context in a static field, reachable anywhere
 * through context(), and sets up bitmap loading at startup.
 */
package com.dd.peachMall.android.mobile.base;

import android.app.Application;
import android.content.Context;

import com.dd.peachMall.android.mobile.util.BitmapHelper;
import com.dd.peachMall.android.mobile.util.TDevice;

public class BaseApplication extends Application {

	/**
	 * Null until onCreate runs.
	 */
	private static Context context;

	public static Context context() {
		return context;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Must be assigned before BitmapHelper.init, which receives this value.
		context = getApplicationContext();
		// 图片加载（Universal Image Loader）
		BitmapHelper.init(context);
	}

	/**
	 * 网络是否可用
	 */
	public boolean isNetConnected() {
		return TDevice.hasInternet();
	}
}
