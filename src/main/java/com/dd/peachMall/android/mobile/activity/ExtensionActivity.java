/*
 * Lists material categories fetched from the server and opens the detail screen for the tapped
 * one. initData sends a GET request, and on success parseData reads the "sortList" array into
 * mDatas and refreshData wraps it in an ExtensionAdapter. The item click listener takes the id
 * from mDatas at the tapped position and passes it as an int extra to ExtensionDetActivity, which
 * reads it under the same key.
 */
package com.dd.peachMall.android.mobile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dd.peachMall.android.mobile.R;
import com.dd.peachMall.android.mobile.adapter.ExtensionAdapter;
import com.dd.peachMall.android.mobile.base.BaseActivity;
import com.dd.peachMall.android.mobile.bean.Extension;
import com.dd.peachMall.android.mobile.util.HttpHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 物料中心
 */
public class ExtensionActivity extends BaseActivity implements
		View.OnClickListener {
	private List<Extension> mDatas;
	private ListView mlistView;
	private ExtensionAdapter adapter;
	private int  id;
	private HttpHandler httpHandler;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.extension_main);
		initBackup();
		setTitle(getString(R.string.extension));
		
		// The request is sent before initView runs, but the view lookups finish within this same
		// onCreate, so mlistView is set by the time parseData uses it.
		initData();
		initView();
	}
	private void initData() {
		mDatas=new ArrayList<Extension>();
		String url = "https://mall.example:8070/yunshang/app/materialList.api";
		  httpHandler = HttpHelper.getUtils().send(HttpRequest.HttpMethod.GET, url,new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				// Failure is only logged; the list stays without an adapter.
				System.out.println("onFailure" + msg);
			}

			@Override
			public void onSuccess(ResponseInfo<String> info) {
				String json = info.result;
				System.out.println(json);
				parseData(json);
			
			}
				
		});
	}
	
	protected void parseData(String json) {
		JSONObject object;
		try {
			object = new JSONObject(json);
			Gson gson=new Gson();
			// A body without "sortList" or one that is not valid JSON throws JSONException, so
			// refreshData is skipped.
			ExtensionActivity.this.mDatas=gson.fromJson(object.getString("sortList"), new TypeToken<List<Extension>>() {}.getType());
			refreshData(ExtensionActivity.this.mDatas);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
	private void refreshData(List<Extension> mDatas) {
		// A null list leaves the list view without an adapter.
		if(mDatas!=null){
		adapter=new ExtensionAdapter(this,mDatas);
		mlistView.setAdapter(adapter);
		}
		
	}
	private void initView() {
		mlistView=(ListView)findViewById(R.id.extension_lv);
		mlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long rowId) {
				//跳转到物料详情
				Intent intent=new Intent(ExtensionActivity.this,ExtensionDetActivity.class);
				// The position indexes mDatas, the same list given to the adapter, so the tapped
				// row and the id match.
				id=mDatas.get(position).getId();
				// The key must match the one ExtensionDetActivity passes to getIntExtra.
				intent.putExtra("com.dd.yunshang.extension.id", id);
				startActivity(intent);
			}
		});
		
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
	}
	@Override
	protected void onDestroy() {
		// Cancels the list request when the screen is destroyed.
		httpHandler.cancel();
		super.onDestroy();
	}
}
