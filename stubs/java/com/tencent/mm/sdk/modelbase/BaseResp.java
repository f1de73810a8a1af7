/*
 * Stand-in for the WeChat SDK's BaseResp: WeChat's answer to a request (type 1 sign-in, 5 pay).
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {

	/**
	 * Only two codes are kept; the SDK's ErrCode also defines others, such as ERR_AUTH_DENIED.
	 */
	public interface ErrCode {
		int ERR_OK = 0;
		int ERR_USER_CANCEL = -2;
	}

	public int errCode;

	public abstract int getType();
}
