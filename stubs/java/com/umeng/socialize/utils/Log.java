/*
 * Stand-in for the Umeng social SDK's Log: writes to android.util.Log; a null message is logged as "null".
 */
package com.umeng.socialize.utils;

public class Log {

	public static void i(String tag, String msg) {
		android.util.Log.i(tag, String.valueOf(msg));
	}
}
