/*
 * Window setup and toast helpers for Activities.
 */
package com.dd.peachMall.android.mobile.util;

import android.app.Activity;
import android.content.Context;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

public class UIHelper {

	/**
	 * 去掉标题栏并全屏，在 setContentView 之前调用
	 */
	public static void moveTitleAndFullScreen(Activity activity) {
		// requestWindowFeature throws once content has been added, which is why this must run
		// before setContentView.
		activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
		activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	/**
	 * Shows the same short toast as ToastUtil.showMessage.
	 */
	public static void ToastMessage(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}
}
