/*
 * Lists the entries returned by the toUserGudong endpoint for a user name, searchUserLevelId and
 * gudong taken from the hosting activity's intent, plus the static level. onCreateView reads the
 * extras, looks up the error views, sends the POST and then finds the list view; the response is
 * parsed with Gson and rendered with DirectorAdapter1. Tapping the error image resends the request
 * when the layout shows no data or a load error, and onDestroyView cancels the latest request.
 */
package com.dd.peachMall.android.mobile.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.dd.peachMall.android.mobile.R;
import com.dd.peachMall.android.mobile.adapter.DirectorAdapter1;
import com.dd.peachMall.android.mobile.bean.DircetorMain;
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

public class DirectorFragment1 extends Fragment implements View.OnClickListener{

	private ListView listView;
	private List<DircetorMain> mList;
	private DirectorAdapter1 mAdapter;
	private Context mContext;
	private String username;
	private ImageView errorimg;
	private EmptyLayout emptyLayout;
	/** 区别等级 **/
	public static int level=1;
	private String id,searchUserLevelId,gudong;
	private HttpHandler httpHandler;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_director,null,false);
		getIntent();
		initListView(view);
		return view;
	}

	/**
	 * Each extra is null when the hosting intent lacks it; mContext comes from onAttach, which
	 * runs before onCreateView.
	 */
	private void getIntent() {
		username=getActivity().getIntent().getStringExtra("com.dd.yunshang.username");
		searchUserLevelId=getActivity().getIntent().getStringExtra("com.dd.yunshang.searchUserLevelId");
		gudong=getActivity().getIntent().getStringExtra("com.dd.yunshang.gudong");
		id=SharePreference.getStringData(mContext, "id");
	}

	/**
	 * Puts emptyLayout into state 2 and resets mList before sending; a failure moves the layout to
	 * state 1, and a success passes the body to parserData.
	 */
	private void initDate() {
		emptyLayout.setErrorType(2);
		mList=new ArrayList<DircetorMain>();
		String url="https://api.mall.example:8070/yunshang/app/toUserGudong.api";
		RequestParams params=new RequestParams();
		params.addBodyParameter("userName", username);
		params.addBodyParameter("level", level+"");
		// searchUserLevelId and gudong go out exactly as read from the intent extras.
		params.addBodyParameter("searchUserLevelId", searchUserLevelId);
		params.addBodyParameter("gudong", gudong);
		httpHandler = HttpHelper.getUtils().send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				System.out.println("onFailure"+arg1);
				emptyLayout.setErrorType(1);
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				String result=arg0.result;
				System.out.println(result);
				parserData(result);
			}
		});
	}
	/**
	 * Reads the list array from the response. On JSONException the state goes to 5, yet
	 * refreshData and the final state 4 still run, with mList still the empty list initDate
	 * created.
	 */
	protected void parserData(String result) {
		try {
			JSONObject jsonObject=new JSONObject(result);
			Gson gson=new Gson();
			mList=gson.fromJson(jsonObject.getString("list"), new TypeToken<List<DircetorMain>>(){}.getType());
		} catch (JSONException e) {
			e.printStackTrace();
			emptyLayout.setErrorType(5);
		}
		refreshData(mList);
		emptyLayout.setErrorType(4);
	}
	/**
	 * A null list, which Gson returns for a JSON null, leaves the current adapter unchanged.
	 */
	private void refreshData(List<DircetorMain> mList2) {
		if(mList2!=null){
			mAdapter = new DirectorAdapter1(mContext, mList2);
			listView.setAdapter(mAdapter);
		}
	}
	/**
	 * initDate runs before listView is looked up; listView is only read later, in refreshData,
	 * from the response callback.
	 */
	private void initListView(View view) {
		emptyLayout = (EmptyLayout) view.findViewById(R.id.error_layout);
		errorimg=(ImageView) view.findViewById(R.id.img_error_layout);
		initDate();
		listView = (ListView) view.findViewById(R.id.lv_director_list);
		errorimg.setOnClickListener(this);
	}
	@Override
	public void onAttach(Activity activity) {  
	    super.onAttach(activity);  
	    mContext = getActivity(); 
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_error_layout:
			// Only the no-data and load-error states allow a retry; other taps are ignored.
			if(emptyLayout.isNodata()||emptyLayout.isLoadError()){
				initDate();
			}
			break;

		default:
			break;
		}
	}
	@Override
	public void onDestroyView() {
		// Cancels the request from the latest initDate before the view is torn down.
		httpHandler.cancel();
		emptyLayout.setErrorType(4);
		super.onDestroyView();
	}
}
