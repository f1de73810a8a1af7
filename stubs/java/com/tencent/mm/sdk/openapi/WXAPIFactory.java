/*
 * Stand-in for the WeChat SDK's WXAPIFactory: hands out the WeChat stand-in (WXStandIn).
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public class WXAPIFactory {

	public static IWXAPI createWXAPI(Context context, String appId) {
		// appId is ignored here, unlike the SDK, which binds the returned API to it.
		return new WXStandIn(context);
	}
}
