/*
 * Receives the WeChat payment result for this app. The activity builds an IWXAPI with the app id
 * and passes each incoming intent to it, which calls back onResp. A type-5 response is turned into
 * an order broadcast and a toast. The activity then finishes whatever the response was.
 */
package com.dd.peachMall.android.mobile.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.dd.peachMall.android.mobile.base.AppManager;
import com.dd.peachMall.android.mobile.base.BaseActivity;
import com.dd.peachMall.android.mobile.bean.Constants;
import com.dd.peachMall.android.mobile.util.UIHelper;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信支付
 */
public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {

	private IWXAPI api;
	public static final String TAG = "AAA";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		api = WXAPIFactory.createWXAPI(this, Constants.WXAppID);
		api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replacing the stored intent keeps getIntent in step with the intent just handled.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		// 5: 支付结果回调
		if (resp.getType() == 5) {
			AppManager.getAppManager();
			
			String msg = "";
			// Success broadcasts "orderTodeil". Error (-1) and user cancel both broadcast
			// "orderTopay" but show different toasts. Any other code sends nothing.
			switch (resp.errCode) {
			case BaseResp.ErrCode.ERR_OK:// 支付成功
				Intent orderToDetail = new Intent();
				orderToDetail.setAction("orderTodeil");
				sendBroadcast(orderToDetail);
				msg = "支付成功";
				UIHelper.ToastMessage(this, msg);
				break;
			case -1://错误
				Intent topay = new Intent();
				topay.setAction("orderTopay");
				sendBroadcast(topay);
				msg = "支付失败了";
				UIHelper.ToastMessage(this, msg);
				break;
			case BaseResp.ErrCode.ERR_USER_CANCEL://用户取消
				Intent canceltopay = new Intent();
				canceltopay.setAction("orderTopay");
				sendBroadcast(canceltopay);
				msg = "已取消支付";
				UIHelper.ToastMessage(this, msg);
				break;
			}

		}
		// Closes the activity after every response, including types other than 5.
		this.finish();
	}

}
