/*
 * One tap on the pay button sends one POST carrying the order number, the amount string and a
 * notify URL chosen from payType. The reply's prepay fields are copied one by one into a WeChat
 * PayReq. The request is handed to the SDK, and the activity closes at once without waiting for
 * the outcome. payType affects only which notify URL the server is given.
 */
package com.dd.peachMall.android.mobile.order;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dd.peachMall.android.mobile.R;
import com.dd.peachMall.android.mobile.base.BaseActivity;
import com.dd.peachMall.android.mobile.bean.Constants;
import com.dd.peachMall.android.mobile.util.CommonConfig;
import com.dd.peachMall.android.mobile.util.HttpHelper;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 在线支付: shows the order (extras orderNum, prices) and pays it through WeChat pay. The pay server
 * (CommonConfig.payUrl) makes the prepay request, with the callback of the PayType (goodPay: goods,
 * ZCPay: crowdfunding); WeChat's answer comes back to wxapi.WXPayEntryActivity.
 */
public class PayForAppActivity extends BaseActivity {
	private String orderNum;
	/**
	 * Sent to the server exactly as the displayed string, with no parsing or rounding.
	 */
	private String prices;
	private String payType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before initBackup, setTitle and the findViewById calls, which all look up
		// views in this layout.
		setContentView(R.layout.pay_for_app);
		initBackup();
		setTitle("在线支付");
		orderNum = getIntent().getStringExtra("orderNum");
		prices = getIntent().getStringExtra("prices");
		// Read under the capitalised key "PayType". Any value other than "ZCPay", including null,
		// selects the goods callback.
		payType = getIntent().getStringExtra("PayType");
		((TextView) findViewById(R.id.pay_order_num)).setText("订单号：" + orderNum);
		((TextView) findViewById(R.id.pay_prices)).setText("￥" + prices);
		// The activity is the shared listener, so clicks on both the back button and the pay
		// button arrive in onClick.
		findViewById(R.id.order_pay).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The base class handles ib_back by finishing; without this call the back button would do
		// nothing.
		super.onClick(v);
		if (v.getId() == R.id.order_pay) {
			RequestParams params = new RequestParams();
			params.addBodyParameter("orderNum", orderNum);
			params.addBodyParameter("prices", prices);
			// Example: "ZCPay" sends ZCWXPAY_CALLBACK, while "goodPay" or a missing extra sends
			// GWXPAY_CALLBACK. Putting the constant first in equals avoids a NullPointerException
			// when payType is null.
			params.addBodyParameter("notify_url", "ZCPay".equals(payType) ? CommonConfig.ZCWXPAY_CALLBACK : CommonConfig.GWXPAY_CALLBACK);
			HttpHelper.getUtils().send(HttpRequest.HttpMethod.POST, CommonConfig.payUrl, params, new RequestCallBack<String>() {

				@Override
				public void onFailure(HttpException arg0, String arg1) {
					// Only transport failures arrive here. A reply that is not the expected JSON
					// fails in onSuccess instead and is only printed.
					Toast.makeText(PayForAppActivity.this, "网络错误,请稍后再试...", Toast.LENGTH_SHORT).show();
				}

				@Override
				public void onSuccess(ResponseInfo<String> info) {
					try {
						// A missing key in the reply throws inside pay before sendReq, so no pay
						// request goes out and the screen stays open.
						pay(new JSONObject(info.result));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
		}
	}

	/** Hands the pay server's prepay request to WeChat pay. */
	private void pay(JSONObject prepay) throws JSONException {
		IWXAPI api = WXAPIFactory.createWXAPI(this, Constants.WXAppID);
		// Registers the app id with the WeChat SDK before any request is sent through this API
		// object.
		api.registerApp(Constants.WXAppID);
		PayReq req = new PayReq();
		// appId comes from the client constant rather than the reply, so it must match the app id
		// the pay server used when it signed the request.
		req.appId = Constants.WXAppID;
		req.partnerId = prepay.getString("partnerid");
		req.prepayId = prepay.getString("prepayid");
		req.packageValue = prepay.getString("package");
		req.nonceStr = prepay.getString("noncestr");
		req.timeStamp = prepay.getString("timestamp");
		// sign is passed through unchanged; altering any signed field copied above would make it
		// fail to verify.
		req.sign = prepay.getString("sign");
		// sendReq only hands the request to WeChat. Because finish follows right away, this screen
		// never learns the result.
		api.sendReq(req);
		// The order stays in 待付款 until paid, so it can be paid again from the order list.
		finish();
	}
}
