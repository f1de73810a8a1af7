/*
 * Stand-in for the WeChat app behind the WeChat SDK (sign-in and pay). WeChat counts as installed.
 * sendReq answers the way WeChat does: it starts the app's <package>.wxapi.WXEntryActivity (sign-in)
 * or <package>.wxapi.WXPayEntryActivity (pay) with the answer in the intent, and handleIntent hands
 * that answer to the activity's onResp. By default the user cancels the sign-in and leaves the order
 * unpaid (errCode ERR_USER_CANCEL). Only a test changes that, for the next request only:
 * signInAs(code) makes the next sign-in succeed with that code, payResult(errCode) sets the next pay answer.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelpay.PayResp;

public class WXStandIn implements IWXAPI {

	private static final String TYPE = "wxstandin_type";
	private static final String ERR_CODE = "wxstandin_errCode";
	private static final String CODE = "wxstandin_code";
	private static final String STATE = "wxstandin_state";

	private static String nextSignInCode;
	private static int nextPayErrCode = BaseResp.ErrCode.ERR_USER_CANCEL;

	/** Test hook: the next sign-in succeeds (ERR_OK) with this code in SendAuth.Resp.code. */
	public static synchronized void signInAs(String code) {
		nextSignInCode = code;
	}

	/** Test hook: the next pay request is answered with this errCode (0 paid, -1 failed, -2 cancelled). */
	public static synchronized void payResult(int errCode) {
		nextPayErrCode = errCode;
	}

	private final Context context;

	WXStandIn(Context context) {
		this.context = context;
	}

	@Override
	public boolean registerApp(String appId) {
		// This always returns true and drops appId; the SDK's registerApp can return false.
		return true;
	}

	@Override
	public boolean isWXAppInstalled() {
		return true;
	}

	@Override
	public boolean sendReq(BaseReq req) {
		Intent intent = new Intent();
		intent.putExtra(TYPE, req.getType());
		String entry;
		synchronized (WXStandIn.class) {
			// Any request that is not a SendAuth.Req is answered as a pay request, whatever its
			// getType gives.
			if (req instanceof SendAuth.Req) {
				entry = ".wxapi.WXEntryActivity";
				intent.putExtra(STATE, ((SendAuth.Req) req).state);
				if (nextSignInCode != null) {
					intent.putExtra(ERR_CODE, BaseResp.ErrCode.ERR_OK);
					intent.putExtra(CODE, nextSignInCode);
				} else {
					intent.putExtra(ERR_CODE, BaseResp.ErrCode.ERR_USER_CANCEL);
				}
				nextSignInCode = null;
			} else {
				entry = ".wxapi.WXPayEntryActivity";
				intent.putExtra(ERR_CODE, nextPayErrCode);
				nextPayErrCode = BaseResp.ErrCode.ERR_USER_CANCEL;
			}
		}
		intent.setClassName(context, context.getPackageName() + entry);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
		// This always returns true; the SDK's sendReq returns false for a request that fails its
		// checkArgs.
		return true;
	}

	@Override
	public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
		if (intent == null || !intent.hasExtra(TYPE)) {
			return false;
		}
		BaseResp resp;
		if (intent.getIntExtra(TYPE, 0) == 5) {
			resp = new PayResp();
		} else {
			SendAuth.Resp auth = new SendAuth.Resp();
			auth.code = intent.getStringExtra(CODE);
			auth.state = intent.getStringExtra(STATE);
			resp = auth;
		}
		resp.errCode = intent.getIntExtra(ERR_CODE, BaseResp.ErrCode.ERR_USER_CANCEL);
		handler.onResp(resp);
		return true;
	}
}
