/*
 * Shows one material category: its title and content text plus a list of detail items. The
 * category id arrives as an int extra set by ExtensionActivity and is POSTed as the id parameter.
 * parseData reads the "sort" object into an Extension and the "data" array nested under "pl" into
 * ExtensionDet items. refreshData then fills the two text views and the list adapter.
 */
package com.dd.peachMall.android.mobile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dd.peachMall.android.mobile.R;
import com.dd.peachMall.android.mobile.adapter.ExtensionDetAdapter;
import com.dd.peachMall.android.mobile.base.BaseActivity;
import com.dd.peachMall.android.mobile.bean.Extension;
import com.dd.peachMall.android.mobile.bean.ExtensionDet;
import com.dd.peachMall.android.mobile.util.HttpHelper;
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
 * 物料详情
 */
public class ExtensionDetActivity extends BaseActivity implements
		View.OnClickListener {
	private TextView title,content;
	private ListView mlistView;
	private int  id;
	private ExtensionDetAdapter adapter;
	private List<ExtensionDet> mDatas;
	private HttpHandler httpHandler;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.extension_detail_main);
		initBackup();
		setTitle(getString(R.string.extension));
		Intent intent=getIntent();
		// -1 is used when the extra is missing, and it is then sent to the server as "-1".
		id = intent.getIntExtra("com.dd.yunshang.extension.id", -1);
		System.out.println(id);
		initData();
		initView();
		
	}
	private void initData() {
		mDatas=new ArrayList<ExtensionDet>();
		String url="https://mall.example:8070/yunshang/app/materialList_info.api";
		RequestParams params = new RequestParams();
		// The int id is sent as a string body parameter.
		params.addBodyParameter("id", String.valueOf(id));
		  httpHandler=HttpHelper.getUtils().send(HttpRequest.HttpMethod.POST,url,params,new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				System.out.println("onFailure" + msg);

			}

			@Override
			public void onSuccess(ResponseInfo<String> info) {
				String result=info.result;
				System.out.println(result);
				parseData(result);
			}
		});
		  
	}
	
	protected void parseData(String result) {
		// Starts as an empty Extension and is replaced only when "sort" parses.
		Extension ex=new Extension();
		JSONObject json;
		try {
			json = new JSONObject(result);
			Gson gson=new Gson();
			ex=gson.fromJson(json.getString("sort"), new TypeToken<Extension>() {}.getType());
			// "pl" is read with getString and parsed again, so this works both when the server
			// nests "pl" as an object and when it sends it as a JSON string.
			JSONObject object=new JSONObject(json.getString("pl"));
			ExtensionDetActivity.this.mDatas=gson.fromJson(object.getString("data"), new TypeToken<List<ExtensionDet>>() {}.getType());
			// Any JSONException above skips this call, so neither the texts nor the list are
			// filled.
			refreshData(ExtensionDetActivity.this.mDatas,ex);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
	private void refreshData(List<ExtensionDet> mDatas, Extension ex) {
		// Rows are shown only when ex is non-null; a null list still leaves the title and content
		// set.
		if(ex!=null){
			title.setText(ex.getTitle());
			content.setText(ex.getContent());
			if(mDatas!=null){
			adapter=new ExtensionDetAdapter(this,mDatas);
			mlistView.setAdapter(adapter);
			}
		}
		
	}
	private void initView() {
		mlistView=(ListView)findViewById(R.id.extension_detail_lv);
		title=(TextView)findViewById(R.id.extension_title);
		content=(TextView)findViewById(R.id.extension_content);
		
		
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
	}
	@Override
	protected void onDestroy() {
		// Cancels the detail request when the screen is destroyed.
		httpHandler.cancel();
		super.onDestroy();
	}
}
