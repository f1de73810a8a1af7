/*
 * Lists the current user's orders from the server request sent with status 4 and hasPinglun false,
 * in a pull-to-refresh list that pages through the results. onCreateView reads the user id and
 * starts initDate, whose response goes through parseresult into refreshData, which builds a new
 * adapter around mDatas. A pull-down calls refreshDate and a pull-up calls loadmoreDate; both
 * change mDatas in place and notify that adapter, so they rely on an earlier load having created
 * it. page and totalpages are shared by all three loaders and decide whether another page is
 * requested.
 */
package com.dd.peachMall.android.mobile.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.dd.peachMall.android.mobile.R;
import com.dd.peachMall.android.mobile.adapter.OrderListAdapter;
import com.dd.peachMall.android.mobile.bean.OrderList;
import com.dd.peachMall.android.mobile.util.HttpHelper;
import com.dd.peachMall.android.mobile.util.SharePreference;
import com.dd.peachMall.android.mobile.view.EmptyLayout;
import com.dd.peachMall.android.mobile.view.pulltorefreshview.PullToRefreshLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @des 订单评价
 */
public class OrderCommentFragment extends Fragment implements View.OnClickListener{
	private List<OrderList> mDatas;
	private OrderListAdapter adapter;
	/**
	 * Last page number requested; initDate and refreshDate reset it to 1, and loadmoreDate raises
	 * it.
	 */
	private int page;
	private PullToRefreshLayout pullToRefreshLayout;
	/**
	 * Page count from the server's totalPages field, which onLoadMore compares against page.
	 */
	private int totalpages;
	private ListView lv;
	private String id;
	private EmptyLayout emptyLayout;
	private Context mContext;
	private ImageView img;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.fragment_order_list, null, false);
		
		// mContext is set in onAttach, which runs before onCreateView, so the preference lookup
		// has a context.
		id=SharePreference.getStringData(mContext, "id");
		// Created before initListView because initDate clears it.
		mDatas=new ArrayList<OrderList>();
		initListView(view);
		
		return view;
	}
	/**
	 * 初始化Data
	 */
	private void initDate() {
		// 2: loading
		emptyLayout.setErrorType(2);
        page=1;
        mDatas.clear();
		String url="https://mall.example:8070/shop/app/orderList.api";
		RequestParams params=new RequestParams();
		params.addBodyParameter("status", "4");
		params.addBodyParameter("pageNum", page+"");
		params.addBodyParameter("userId", id);
		params.addBodyParameter("hasPinglun", "false");
		HttpHelper.getUtils().send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				// 1: network error
				emptyLayout.setErrorType(1);
				refreshData(mDatas);
				
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				String result=arg0.result;
				parseresult(result);
			}
		});
		
	}
	/**
	 * json解析
	 * @param result
	 */
	protected void parseresult(String result) {
		
		// mDatas is replaced by a new list rather than filled in place, and refreshData hands this
		// new object to a new adapter.
		mDatas=new ArrayList<OrderList>();
		try {
			JSONObject object=new JSONObject(result);
			Gson gson=new Gson();
			mDatas=gson.fromJson(object.getString("hsahList"), new TypeToken<List<OrderList>>() {
			}.getType());
			// totalPages is read as a string, parsed by Gson into an Integer, then unboxed into
			// the int field.
			totalpages=gson.fromJson(object.getString("totalPages"), new TypeToken<Integer>() {
			}.getType());
			
		} catch (JSONException e) {
			e.printStackTrace();
			emptyLayout.setErrorType(5);
		}
		// If the JSON cannot be parsed, the empty list made above is what gets shown.
		refreshData(mDatas);
		// 4: hide layout
		emptyLayout.setErrorType(4);	
	}
	/**
	 * 设置适配器
	 */
	private void refreshData(List<OrderList> mDatas) {
		// Gson yields null when the hsahList value is JSON null, and then no adapter is set.
		if(mDatas!=null){
			adapter=new OrderListAdapter(mContext, mDatas);
			lv.setAdapter(adapter);
		}
		
	}

	/**
	 * 初始化列表
	 * @param view
	 */
	private void initListView(View view) {
		emptyLayout=(EmptyLayout) view.findViewById(R.id.error_layout);
		img=(ImageView) view.findViewById(R.id.img_error_layout);
		img.setOnClickListener(this);
		// initDate only starts the request; its callbacks reach refreshData, which uses lv, looked
		// up just below.
		initDate();
		lv=(ListView) view.findViewById(R.id.order_list_lv);
		pullToRefreshLayout=(PullToRefreshLayout) view.findViewById(R.id.refreshLayout);
		pullToRefreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
			
			@Override
			public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
				// Each pull posts one message on a new Handler, so the request starts 500 ms
				// later.
				new Handler(){
					@Override
					public void handleMessage(Message msg) {
						refreshDate();
					};
				}.sendEmptyMessageDelayed(0, 500);
			}
			
			@Override
			public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
				new Handler(){
					@Override
					public void handleMessage(Message msg) {
						// With totalpages 3, page 1 or 2 fetches the next page, while page 3 ends
						// with loadAllFinish and sends no request.
						if(page<totalpages){
							loadmoreDate();
						}else{
							pullToRefreshLayout.loadAllFinish();
						}	
					};
				}.sendEmptyMessageDelayed(0, 500);
				
			}

		});
		
	}
	private void refreshDate() {
		page=1;
		String url="https://mall.example:8070/shop/app/orderList.api";
		RequestParams params=new RequestParams();
		params.addBodyParameter("userId", id);
		params.addBodyParameter("status", "4");
		params.addBodyParameter("pageNum", page+"");
		params.addBodyParameter("hasPinglun", "false");
		HttpHelper.getUtils().send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				System.out.println("onFailure" + arg1);
				// 1: fail, 0: succeed
				pullToRefreshLayout.refreshFinish(1);
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				String result=arg0.result;
				List<OrderList> list=new ArrayList<OrderList>();
				try {
					JSONObject object=new JSONObject(result);
					Gson gson=new Gson();
					list=gson.fromJson(object.getString("hsahList"), new TypeToken<List<OrderList>>() {
					}.getType());
					totalpages=gson.fromJson(object.getString("totalPages"), new TypeToken<Integer>() {
					}.getType());
				} catch (JSONException e) {
					e.printStackTrace();
					pullToRefreshLayout.refreshFinish(1);
				}
				// Rows are copied into the existing mDatas because the adapter holds that list
				// object; assigning a new list would leave the adapter showing the old rows.
				mDatas.clear();
				for(int i=0;i<list.size();i++){
					mDatas.add(list.get(i));
				}
				adapter.notifyDataSetChanged();
				pullToRefreshLayout.refreshFinish(0);
				System.out.println(result);
				
			}
		});
		
	}
	private void loadmoreDate() {
		page++;
		String url="https://mall.example:8070/shop/app/orderList.api";
		RequestParams params=new RequestParams();
		params.addBodyParameter("userId", id);
		params.addBodyParameter("status", "4");
		params.addBodyParameter("pageNum", page+"");
		params.addBodyParameter("hasPinglun", "false");
		HttpHelper.getUtils().send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				System.out.println("onFailure" + arg1);
				emptyLayout.setErrorType(1);
				pullToRefreshLayout.loadmoreFinish(1);
				// Undo the increment so the next pull-up asks for the same page: page 2 becomes 3
				// for the request and returns to 2 on failure.
				page--;
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				String result=arg0.result;
				parse(result);
				System.out.println(result);
				pullToRefreshLayout.loadmoreFinish(0);
			}
			// Appends the parsed rows to mDatas; unlike refreshDate it leaves totalpages
			// unchanged.
			private void parse(String result) {
				List<OrderList> list=new ArrayList<OrderList>();
				try {
					JSONObject object=new JSONObject(result);
					Gson gson=new Gson();
					list=gson.fromJson(object.getString("hsahList"), new TypeToken<List<OrderList>>() {
					}.getType());
				} catch (JSONException e) {
					e.printStackTrace();
					pullToRefreshLayout.loadmoreFinish(1);
				}
				for(int i=0;i<list.size();i++){
					mDatas.add(list.get(i));
				}
				adapter.notifyDataSetChanged();
			}
			
		});
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_error_layout:
			// Retrying the first-page load is allowed only while the empty layout reports no data
			// or a load error.
			if(emptyLayout.isNodata()||emptyLayout.isLoadError()){
				initDate();
			}
			break;
		}
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mContext=getActivity();
	}
}
