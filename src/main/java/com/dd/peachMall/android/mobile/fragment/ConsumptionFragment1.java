/*
 * Shows consumption records for a searched user, following the same load, parse and retry flow as
 * the level-based list. onCreateView first reads the search extras from the intent, then
 * initListView starts a POST with level fixed at 1, the searched user name and the gudong value.
 * The response's list field is parsed with Gson into Consum items and shown through a new
 * OrderAdapter, while the EmptyLayout error type follows each step. onDestroyView cancels the most
 * recent request.
 */
package com.dd.peachMall.android.mobile.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.dd.peachMall.android.mobile.R;
import com.dd.peachMall.android.mobile.adapter.OrderAdapter;
import com.dd.peachMall.android.mobile.bean.Consum;
import com.dd.peachMall.android.mobile.util.HttpHelper;
import com.dd.peachMall.android.mobile.util.SharePreference;
import com.dd.peachMall.android.mobile.view.EmptyLayout;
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

public class ConsumptionFragment1 extends Fragment implements View.OnClickListener {

	private ListView listView;
	private OrderAdapter mAdapter;
	private List<Consum> mList;
	private Context mContext;
	private EmptyLayout emptyLayout;
	private ImageView errorimg;

	/**
	 * Fixed at 1 and sent as the string "1" with every request; no code here changes it.
	 */
	private int level = 1;
	private String id;
	private HttpHandler httpHandler ;
	private String username;
	private String gudong;
	private String searchUserLevelId;
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_consumption, null, false);
		// Must run before initListView, because initDate sends username and gudong, which stay
		// null until they are read here.
		getIntent() ;
		initListView(view);
		return view;
	}
	
	private void getIntent() {
		Intent intent = getActivity().getIntent() ;
		// getStringExtra returns null for any missing key, so these fields may be null when
		// initDate uses them.
		username = intent.getStringExtra("com.dd.yunshang.username");
		searchUserLevelId = intent.getStringExtra("com.dd.yunshang.searchUserLevelId");
		gudong = intent.getStringExtra("com.dd.yunshang.gudong");
		// mContext is already the activity here because onAttach runs before onCreateView.
		id = SharePreference.getStringData(mContext, "id");
	}

	private void initDate() {
		emptyLayout.setErrorType(2);
		// Reset before the request, so if parsing fails the adapter is built from this empty list
		// instead of older rows.
		mList = new ArrayList<Consum>() ; 
		String url = "https://mall.example:8070/shop/app/loadConsume.api";
		RequestParams params = new RequestParams();
		params.addBodyParameter("start", "0");
		params.addBodyParameter("level", String.valueOf(level));
		params.addBodyParameter("searchUserName", username);
		params.addBodyParameter("gudong", gudong);
		
		// Each call overwrites httpHandler, so after a retry only the newest request can be
		// cancelled from onDestroyView.
		httpHandler = HttpHelper.getUtils().send(HttpRequest.HttpMethod.POST, url , params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						System.out.println("onFailure" + arg1);
						emptyLayout.setErrorType(1);
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						String result = arg0.result;
						System.out.println(result);
						 parseData(result);
					}

				});
	}

	protected void parseData(String result) {
		JSONObject object;
		try {
			object = new JSONObject(result);
			Gson gson = new Gson();
			// Reads only the list key; a missing key or a response that is not JSON throws
			// JSONException and lands in the catch block.
			mList = gson.fromJson(object.getString("list"),new TypeToken<List<Consum>>() {}.getType()) ;
		} catch (JSONException e) {
			e.printStackTrace();
			emptyLayout.setErrorType(3);
		}
		
		refreshData(mList);
		emptyLayout.setErrorType(4);
	}

	private void refreshData(List<Consum> mList) {
		// A null list keeps whatever adapter was set before; any other list, even an empty one,
		// replaces it.
		if (mList != null ) {
			mAdapter = new OrderAdapter(mContext, mList);
			listView.setAdapter(mAdapter);
		}
	}


	private void initListView(View view) {
		emptyLayout = (EmptyLayout) view.findViewById(R.id.error_layout);
		errorimg = (ImageView)view.findViewById(R.id.img_error_layout);
		
		initDate();
		listView = (ListView) view.findViewById(R.id.lv_consumption_list);
		errorimg.setOnClickListener(this);

	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mContext = getActivity() ;
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_error_layout:
			// Retries only when isNodata or isLoadError is true; otherwise the tap does nothing.
			if (emptyLayout.isNodata()||emptyLayout.isLoadError()){
				initDate();
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onDestroyView() {
		emptyLayout.setErrorType(4);
		// Cancels the handler saved by the last initDate call before the view is torn down.
		httpHandler.cancel();
		super.onDestroyView();
	}

}
