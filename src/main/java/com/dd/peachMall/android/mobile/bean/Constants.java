/*
 * App id that PayForAppActivity hands to the WeChat SDK when paying.
 */
package com.dd.peachMall.android.mobile.bean;

public class Constants {
	// 微信开放平台 AppID (占位)
	public static final String WXAppID = "wx0000000000000000";
}
