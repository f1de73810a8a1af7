/*
 * Shows a ranking list fetched once when the screen opens. initData posts the stored user id to
 * CommonConfig.PERSONAL_HERO through HttpHelper.getUtils() and keeps the returned handler. On
 * success the "list" field of the JSON reply is parsed with Gson into HeroListBeans and set as the
 * list's adapter; on failure a toast is shown. onDestroy cancels the request so a late reply does
 * not reach a closed screen.
 */
package com.dd.peachMall.android.mobile.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.dd.peachMall.android.mobile.R;
import com.dd.peachMall.android.mobile.adapter.HeroListAdapter;
import com.dd.peachMall.android.mobile.base.BaseActivity;
import com.dd.peachMall.android.mobile.bean.HeroListBean;
import com.dd.peachMall.android.mobile.util.CommonConfig;
import com.dd.peachMall.android.mobile.util.HttpHelper;
import com.dd.peachMall.android.mobile.util.SharePreference;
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

import java.util.List;

/**
 * 英雄榜: the ranking of heroRanking.api.
 */
public class HeroListActivity extends BaseActivity {
	private ListView listView;
	private HttpHandler httpHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hero_list);
		initBackup();
		setTitle("英雄榜");
		listView = (ListView) findViewById(R.id.lv_hero_liet);
		initData();
	}

	private void initData() {
		RequestParams params = new RequestParams();
		// The user id is the value saved under the key "id" through SharePreference.
		params.addBodyParameter("userId", SharePreference.getStringData(this, "id"));
		httpHandler = HttpHelper.getUtils().send(HttpRequest.HttpMethod.POST, CommonConfig.PERSONAL_HERO, params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> info) {
						try {
							// The reply must be a JSON object whose "list" value is an array of
							// rankings; getString turns that array back into text for Gson.
							JSONObject object = new JSONObject(info.result);
							List<HeroListBean> list = new Gson().fromJson(object.getString("list"),
									new TypeToken<List<HeroListBean>>() {
									}.getType());
							listView.setAdapter(new HeroListAdapter(HeroListActivity.this, list));
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						ToastUtil.show(HeroListActivity.this, "加载失败，请检查网络", 1000);
					}
				});
	}

	@Override
	protected void onDestroy() {
		// httpHandler is always assigned during onCreate, so it can be cancelled here before the
		// activity is torn down.
		httpHandler.cancel();
		super.onDestroy();
	}
}
