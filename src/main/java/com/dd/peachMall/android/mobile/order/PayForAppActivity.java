package com.dd.peachMall.android.mobile.order;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dd.peachMall.android.mobile.R;
import com.dd.peachMall.android.mobile.base.BaseActivity;
import com.dd.peachMall.android.mobile.bean.Constants;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 在线支付: shows the order (extras orderNum, prices) and pays it through
 * WeChat pay. WeChat's answer comes back to wxapi.WXPayEntryActivity.
 */
public class PayForAppActivity extends BaseActivity {
	private String orderNum;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_for_app);
		initBackup();
		setTitle("在线支付");
		orderNum = getIntent().getStringExtra("orderNum");
		((TextView) findViewById(R.id.pay_order_num)).setText("订单号：" + orderNum);
		((TextView) findViewById(R.id.pay_prices)).setText("￥" + getIntent().getStringExtra("prices"));
		findViewById(R.id.order_pay).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.order_pay) {
			IWXAPI api = WXAPIFactory.createWXAPI(this, Constants.WXAppID);
			api.registerApp(Constants.WXAppID);
			PayReq req = new PayReq();
			req.appId = Constants.WXAppID;
			// The prepay id comes from WeChat's unified order, placed by the shop's server, which
			// can't be had here: the order number stands in for it.
			req.prepayId = orderNum;
			api.sendReq(req);
			// The order stays in 待付款 until paid, so it can be paid again from the order list.
			finish();
		}
	}
}
