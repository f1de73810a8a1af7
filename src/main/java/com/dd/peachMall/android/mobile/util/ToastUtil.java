/*
 * Shows toasts. show maps any duration to one of the two Toast lengths.
 */
package com.dd.peachMall.android.mobile.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

	/**
	 * duration 可以是 Toast.LENGTH_SHORT / LENGTH_LONG，也可以是毫秒数（2000 及以上为长）
	 */
	public static void show(Context context, String text, int duration) {
		// LENGTH_SHORT is 0 and LENGTH_LONG is 1, so any other value under 2000, e.g. 1500 ms,
		// becomes short.
		int length = (duration == Toast.LENGTH_LONG || duration >= 2000) ? Toast.LENGTH_LONG
				: Toast.LENGTH_SHORT;
		Toast.makeText(context, text, length).show();
	}

	public static void showMessage(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}
}
