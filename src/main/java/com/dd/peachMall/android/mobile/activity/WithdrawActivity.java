package com.dd.peachMall.android.mobile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dd.peachMall.android.mobile.R;
import com.dd.peachMall.android.mobile.base.BaseActivity;
import com.dd.peachMall.android.mobile.bean.User;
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

/**
 * Shows the user's earnings summary and controls entry to the withdrawal form. onCreate reads the
 * stored user id and posts it to the statistics endpoint. When the reply arrives, parseData pulls
 * the "user" object out with Gson and refreshData fills four amount fields. The withdraw button
 * opens WithdrawChoActivity only when the commission (priceYj) reaches 100, passing priceFy along
 * as the balance ceiling.
 */
public class WithdrawActivity extends BaseActivity implements View.OnClickListener {
	private TextView priceFy;
	private TextView priceSe;
	private TextView priceWj;
	private TextView priceLj;
	private LinearLayout detail;
	private Button button;
	private HttpHandler httpHandler;
	private String id;
	/**
	 * Kept as a Double from the last response and forwarded as the extra com.dd.priceFy; it stays
	 * null until a response is parsed.
	 */
	private Double priceFy1;
	/**
	 * Holds zero until a response arrives, so the button shows the toast before then.
	 */
	private double yongjin;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wantwithdraw_main);
		initBackup();
		setTitle(getString(R.string.withdrawcho));
		id=SharePreference.getStringData(this, "id");
		initData();
		// initView runs after the request is sent; refreshData writes to these views, so it
		// depends on the response being delivered after this method returns.
		initView();
	}

	private void initView() {
		priceFy=(TextView) findViewById(R.id.withdraw_priceFy);
		priceSe=(TextView) findViewById(R.id.withdraw_priceSe);
		priceWj=(TextView) findViewById(R.id.withdraw_priceWj);
		priceLj=(TextView) findViewById(R.id.withdraw_priceLj);
		
		detail=(LinearLayout) findViewById(R.id.withdraw_detail_ll);
		button=(Button) findViewById(R.id.withdraw_btn);
		
		detail.setOnClickListener(this);
		button.setOnClickListener(this);
	}

	private void initData() {
		String url = "https://mall-api.example:8070/yunshang/app/shouyitongji.api";
		RequestParams params = new RequestParams();
		params.addBodyParameter("userId", id);
		httpHandler = HttpHelper.getUtils().send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String msg) {
				// 获取数据失败
				System.out.println("onFailure" + msg);
			}
			
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// 解析数据，刷新数据
				String result = responseInfo.result;
				System.out.println(result);
				parseData(result);

			}
		});
		
		
	}

	protected void parseData(String result) {
		User user=new User();
		try {
			// A body that is not JSON or has no "user" key throws JSONException, which is printed
			// and leaves the screen unchanged.
			JSONObject object = new JSONObject(result);
			Gson gson = new Gson();
			user = gson.fromJson(object.getString("user"),
					new TypeToken<User>() {
					}.getType());
			refreshData(user);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void refreshData(User user) {
		if(user!=null){
			priceFy1=user.getPriceFy();
			priceFy.setText(StringUtil.set2Decimal(user.getPriceFy()));
			// The remaining amount is derived: brokerageAll 500, priceFy 120 and priceYj 80 give
			// 300.00.
			priceSe.setText(StringUtil.set2Decimal(user.getBrokerageAll()-user.getPriceFy()-user.getPriceYj()));
			priceLj.setText(StringUtil.set2Decimal(user.getBrokerageAll()));
			priceWj.setText(StringUtil.set2Decimal(user.getPriceYj()));
			yongjin=user.getPriceYj();
			
		}
		
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.withdraw_detail_ll:
			Intent intent=new Intent(WithdrawActivity.this,WithdrawDetActivity.class);
			startActivity(intent);
			break;
		case R.id.withdraw_btn:
			
		// Threshold example: a yongjin of 99.99 shows the toast, and 100 opens the form.
		if(yongjin>=100){
			Intent intent2=new Intent(WithdrawActivity.this,WithdrawChoActivity.class);
			intent2.putExtra("com.dd.priceFy", priceFy1);
			startActivity(intent2);	
		}else{
			ToastUtil.show(WithdrawActivity.this, "佣金满100元才能提现呢", 1500);
		}
			break;

		default:
			break;
		}
	} 
	
	@Override
	protected void onDestroy() {
		// Cancels the request started in initData before the activity goes away.
		httpHandler.cancel();
		super.onDestroy();
	}
}
