/*
 * Stand-in for ShareSDK's ShareSDK class: initSDK does nothing (no share service is reached).
 */
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

	public static void initSDK(Context context) {
	}
}
