/*
 * Holds one lazily created xUtils HttpUtils shared by every caller; getUtils creates it on first
 * use, so calling init is optional.
 */
package com.dd.peachMall.android.mobile.util;

import com.lidroid.xutils.HttpUtils;

/**
 * 全局共用的 HttpUtils
 */
public class HttpHelper {

	private static HttpUtils httpUtils;

	public static void init() {
		if (httpUtils == null) {
			httpUtils = new HttpUtils();
		}
	}

	public static HttpUtils getUtils() {
		init();
		return httpUtils;
	}
}
