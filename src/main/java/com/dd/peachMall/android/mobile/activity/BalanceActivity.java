/*
 * Shows the signed-in user's rebate balance and commission, and opens the withdrawal screens.
 * onCreate reads the user id from preferences and posts it to the withdrawals endpoint. It then
 * looks up the views. When the response succeeds, it is parsed into priceFy and priceYj, written
 * to the two labels, and kept as the yongjin string. The withdraw button reads that string, so it
 * stays blocked until a response has arrived.
 */
package com.dd.peachMall.android.mobile.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dd.peachMall.android.mobile.R;
import com.dd.peachMall.android.mobile.base.BaseActivity;
import com.dd.peachMall.android.mobile.util.HttpHelper;
import com.dd.peachMall.android.mobile.util.SharePreference;
import com.dd.peachMall.android.mobile.util.StringUtil;
import com.dd.peachMall.android.mobile.util.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class BalanceActivity extends BaseActivity implements View.OnClickListener {
	private Button cho;
	private Button det;
	private TextView balance;
	private TextView profit;
	/**
	 * Both amounts stay 0 until a response has been parsed.
	 */
	double priceFy = 0;
	double priceYj = 0;
	private String id;
	/**
	 * Commission formatted by StringUtil.set2Decimal. It is null until refreshData runs, and the
	 * withdraw check depends on that.
	 */
	String yongjin;
	private HttpHandler httpHandler;

	protected void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.balance_main);
		setTitle(getString(R.string.balance));
		initBackup();
		id = SharePreference.getStringData(this, "id");
		// HttpHelper is initialised here before getUtils() is called in initDtata.
		HttpHelper.init();
		initDtata();
		initView();
	}

	private void initDtata() {

		String url = "https://mall.example:8070/yunshang/app/withdrawals.api";

		RequestParams rp = new RequestParams();
		rp.addBodyParameter("userId", id);
		httpHandler=HttpHelper.getUtils().send(HttpRequest.HttpMethod.POST, url, rp,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {

						String result = arg0.result;
						paseresult(result);
						System.out.println(result);
					}
				});
	}

	/**
	 * Each price arrives as a JSON string and is turned into a Double through Gson. If the JSON
	 * cannot be read, refreshData still runs with whatever values the fields already hold, which
	 * is 0 on the first load.
	 */
	protected void paseresult(String result) {

		JSONObject object;
		try {
			object = new JSONObject(result);
			Gson gson = new Gson();
			priceFy = gson.fromJson(object.getString("priceFy"),
					new TypeToken<Double>() {
					}.getType());
			priceYj = gson.fromJson(object.getString("priceYj"),
					new TypeToken<Double>() {
					}.getType());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		refreshData(priceFy, priceYj);

	}

	/**
	 * This writes to the labels that initView looks up, so it relies on initView having run before
	 * the response arrives.
	 */
	private void refreshData(double priceFy, double priceYj) {
		balance.setText("￥" + StringUtil.set2Decimal(priceFy));
		profit.setText("￥" + StringUtil.set2Decimal(priceYj));
		yongjin = StringUtil.set2Decimal(priceYj);
	}

	private void initView() {
		balance = (TextView) findViewById(R.id.balance_balance);
		profit = (TextView) findViewById(R.id.balance_profit);

		cho = (Button) findViewById(R.id.balance_btn_cho);
		det = (Button) findViewById(R.id.balance_btn_det);

		cho.setOnClickListener(this);
		det.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

		switch (v.getId()) {

		case R.id.balance_btn_cho:
			// commission is only known once the balance request has returned
			if (yongjin != null && Double.parseDouble(yongjin) >= 100) {

				Intent intent = new Intent(this, WithdrawChoActivity.class);
				// The balance priceFy is passed on, not the commission that passed the check.
				intent.putExtra("com.dd.priceFy", priceFy);
				startActivity(intent);
			} else {
				ToastUtil.show(this, "佣金满100元才能提现呢", 1500);
			}
			break;

		case R.id.balance_btn_det:
			
			Intent intent = new Intent(this, WithdrawDetActivity.class);
			startActivity(intent);
			
			break;
		}
	}
	//取消网络请求
		@Override
		protected void onDestroy() {
			// Cancels the balance request so that its callback cannot touch views after the
			// activity has been torn down.
			httpHandler.cancel();
			super.onDestroy();
		}
}
