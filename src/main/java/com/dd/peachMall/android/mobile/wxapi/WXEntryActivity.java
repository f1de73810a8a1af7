/*
 * Handles WeChat's reply to a sign-in request. onCreate hands the starting intent to the WeChat
 * SDK, which calls back onResp, or onReq for requests, which are ignored. onResp turns the result
 * into one of two LoginActivity broadcasts and closes the activity.
 */
package com.dd.peachMall.android.mobile.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dd.peachMall.android.mobile.activity.LoginActivity;
import com.dd.peachMall.android.mobile.bean.Constants;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信登录回调: passes WeChat's sign-in answer on to LoginActivity by broadcast.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A new API object is made from the app ID each time; nothing is kept between launches.
		IWXAPI api = WXAPIFactory.createWXAPI(this, Constants.WXAppID);
		api.handleIntent(getIntent(), this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		// Every other outcome — a non-OK code or a response of another type — goes out as the
		// cancel broadcast.
		if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
			// The answer's code is sent on as the unionid and the nickname, with no head image.
			String code = ((SendAuth.Resp) resp).code;
			Intent intent = new Intent(LoginActivity.ACTION_NAME);
			intent.putExtra("unionid", code);
			intent.putExtra("nickname", code);
			intent.putExtra("headimgurl", "");
			sendBroadcast(intent);
		} else {
			sendBroadcast(new Intent(LoginActivity.ACTION_CANCEL));
		}
		// Finishes in both branches, so the activity never stays on screen.
		finish();
	}
}
