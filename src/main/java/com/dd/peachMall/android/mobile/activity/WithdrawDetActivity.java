/*
 * Shows the current user's withdrawal history. onCreate reads the stored user id, sends a POST to
 * the withdrawal-log endpoint, and only then looks up the list view. This order works because the
 * request completes asynchronously and its success callback parses the reply and builds a new
 * adapter later. The pending request handle is kept in a field so that onDestroy can cancel it.
 */
package com.dd.peachMall.android.mobile.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.dd.peachMall.android.mobile.R;
import com.dd.peachMall.android.mobile.adapter.WithdrawAdapter;
import com.dd.peachMall.android.mobile.base.BaseActivity;
import com.dd.peachMall.android.mobile.bean.Withdraw;
import com.dd.peachMall.android.mobile.util.HttpHelper;
import com.dd.peachMall.android.mobile.util.SharePreference;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

//提现明细
public class WithdrawDetActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Handle of the single log request; it is assigned in initData and cancelled in onDestroy.
	 */
	private HttpHandler httpHandler;
	private List<Withdraw> mDatas;
	private ListView mlistView;
	private WithdrawAdapter adapter;
	private String id;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		setContentView(R.layout.wantwithdraw_detail);
		setTitle(getString(R.string.withdrawdet));
		initBackup();
		// User id stored in shared preferences under the key "id"; it is sent as the userId body
		// parameter.
		id = SharePreference.getStringData(this, "id");
		// Called before initData so that HttpHelper.getUtils() is used only after init.
		HttpHelper.init();
		initData();
		initView();
	}
	
	private void initData() {
		mDatas = new ArrayList<Withdraw>();
		String url = "https://api.shop.example:8070/shop/app/withdrawalsLog.api";
		RequestParams params = new RequestParams();
		params.addBodyParameter("userId", id);
		httpHandler = HttpHelper.getUtils().send(HttpRequest.HttpMethod.POST,
				url, params, new RequestCallBack<String>() {
					// A failed request is ignored, so refreshData never runs and the list view
					// gets no adapter.
					@Override
					public void onFailure(HttpException error, String msg) {						
					}
					@Override
					public void onSuccess(ResponseInfo<String> info) {
						String result = info.result;
						paseresult(result);
	
					}
		});
	}
	
	/**
	 * Expects a reply shaped like {"pl":{"data":[...]}}. The data value is read as a string and
	 * Gson turns it into a list of Withdraw. If a JSON lookup fails, mDatas keeps the empty list
	 * from initData, and refreshData still runs and shows nothing.
	 */
	protected void paseresult(String result) {
		try {
			JSONObject object = new JSONObject(result);
			JSONObject object2 = object.getJSONObject("pl");
			Gson gson = new Gson();
			mDatas = gson.fromJson(object2.getString("data"),
					new TypeToken<List<Withdraw>>() {}.getType());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		refreshData(mDatas);
	}
	/**
	 * Builds a new adapter on every call instead of updating the existing one.
	 */
	private void refreshData(List<Withdraw> mDatas) {
		adapter = new WithdrawAdapter(this, mDatas);
		mlistView.setAdapter(adapter);		
	}
	
	private void initView() {
		mlistView = (ListView) findViewById(R.id.withdraw_lv);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		v.getId();
	}

	@Override
	protected void onDestroy() {
		// Cancels the request started in initData before the activity is torn down.
		httpHandler.cancel();
		super.onDestroy();
	}

}
