package com.dd.peachMall.android.mobile.base;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dd.peachMall.android.mobile.util.BitmapHelper;

public class BaseApplication extends Application {

	private static Context context;

	public static Context context() {
		return context;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		context = getApplicationContext();
		// 图片加载（Universal Image Loader）
		BitmapHelper.init(context);
	}

	/**
	 * 网络是否可用
	 */
	public boolean isNetConnected() {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
