/*
 * Shows the logged-in user's coupons and reloads them when a reward broadcast arrives. onCreate
 * registers Receiver, sends a POST with the stored user id, and on success parses "objlist" and
 * binds a new MyRawardAdapter. Each broadcast with the reward action repeats the request and shows
 * a success toast. onDestroy unregisters the receiver and cancels the request.
 */
package com.dd.peachMall.android.mobile.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.dd.peachMall.android.mobile.R;
import com.dd.peachMall.android.mobile.adapter.MyRawardAdapter;
import com.dd.peachMall.android.mobile.base.BaseActivity;
import com.dd.peachMall.android.mobile.bean.MyRaward;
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

/**
 * 优惠券界面
 * 
 */
public class MyRawardActivity extends BaseActivity implements View.OnClickListener {

	/** 上下文对象 */
	private Context mContext;
	private MyRawardAdapter madapter;
	/** 列表的View对象 */
	private ListView mListView;
	/** 广播接收者 */
	private Receiver receiver;
	/** 数据集合 */
	private List mList;
	private MyRaward myRaward;
	private HttpHandler httpHandler;
	private String id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_raward);
		mContext = this;
		initBackup();
		setTitle(getString(R.string.personal_reward));
		id = SharePreference.getStringData(this, "id");

		// Registered in onCreate and unregistered in onDestroy, so broadcasts are received only
		// while this activity exists.
		receiver = new Receiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.dd.yunshang.broadcast.reward");
		registerReceiver(receiver, intentFilter);
		initDate();
		initListView();
	}

	private void initDate() {
		mList = new ArrayList();
		String url = "https://api.example:8070/yunshang/app/mycoupons.api";
		RequestParams params = new RequestParams();
		params.addBodyParameter("userId", id);
		// Each call replaces httpHandler, so onDestroy cancels only the newest request.
		httpHandler = HttpHelper.getUtils().send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String strInfo) {
						System.out.println("onFailure  " + strInfo);
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						String info = arg0.result;
						System.out.println(info);
						parseData(info);
					}
				});
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	protected void parseData(String json) {
		try {
			JSONObject obj = new JSONObject(json);
			Gson gson = new Gson();
			// If "objlist" is missing, getString throws JSONException and the current adapter
			// stays.
			mList = gson.fromJson(obj.getString("objlist"),
					new TypeToken<List>() {
					}.getType());
			refreshData(mList);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Keeps the current list when Gson returns null.
	 */
	private void refreshData(List mList) {
		if (mList != null) {
			madapter = new MyRawardAdapter(mContext, mList, id);
			mListView.setAdapter(madapter);
		}
	}

	/**
	 * 初始化ListView
	 */
	private void initListView() {
		mListView = (ListView) findViewById(R.id.lv_Raward_list);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {

		}
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(receiver);
		httpHandler.cancel();
		super.onDestroy();
	}

	/**
	 * 广播接收者
	 */

	public class Receiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Checks the action again even though the filter only registers this one action.
			if (intent.getAction().equals("com.dd.yunshang.broadcast.reward")) {
				initDate();
				showToast(mContext, "恭喜你，领取成功", Toast.LENGTH_SHORT);
				System.out.println("---------------------收到广播");
			}
		}

	}
}
