/*
 * Shows the signed-in user's orders as a paged list with pull-to-refresh, fetched by POST from the
 * order list endpoint. onCreateView reads the stored user id, looks up the views and requests page
 * 1. Gson turns the response's "hsahList" field into OrderList items, and "totalPages" sets how
 * far paging can go. Pulling down fetches page 1 again and replaces the rows in place. Pulling up
 * appends the next page while pages remain. Tapping the error image retries the first load.
 * onAttach must run before onCreateView, because mContext is needed to read the id.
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

import com.dd.peachMall.android.mobile.R;
import com.dd.peachMall.android.mobile.adapter.OrderListAdapter;
import com.dd.peachMall.android.mobile.bean.OrderList;
import com.dd.peachMall.android.mobile.util.HttpHelper;
import com.dd.peachMall.android.mobile.util.SharePreference;
import com.dd.peachMall.android.mobile.view.EmptyLayout;
import com.dd.peachMall.android.mobile.view.pulltorefreshview.PullToRefreshLayout;
import com.dd.peachMall.android.mobile.view.pulltorefreshview.PullableListView;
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
 * 全部订单界面
 */
public class OrderAllFragment extends Fragment implements View.OnClickListener{
	/**
	 * Set in onAttach, so it is ready when onCreateView reads preferences and when adapters are
	 * built.
	 */
	private Context mContext;
	private EmptyLayout emptyLayout;

	private PullToRefreshLayout pullToRefreshLayout;
	private OrderListAdapter adapter;
	private PullableListView lv;
	private ImageView img;
	/**
	 * User id read from the "id" preference key and sent as userId in every request.
	 */
	private String id;
	/**
	 * Last page requested. Initial load and refresh reset it to 1, load-more adds one, and a
	 * failed load-more takes it back.
	 */
	private int page;
	/**
	 * Server's totalPages value. It stays 0 until the first successful parse, so an early pull-up
	 * reports everything loaded.
	 */
	private int totalpages;
	/**
	 * Rows shown by the adapter. Refresh and load-more change this list in place, while the first
	 * load swaps in a new list and a new adapter.
	 */
	private List<OrderList> mDatas;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view =inflater.inflate(R.layout.fragment_order_list,null,false);
		id=SharePreference.getStringData(mContext, "id");
		mDatas = new ArrayList<OrderList>();
		initListView(view);
		// Runs after initListView because it uses emptyLayout and lv.
		initDate();
		return view;
	}
	
	/**
	 * 请求数据
	 */
	private void initDate() {
		emptyLayout.setErrorType(2);
		// The empty layout stays disabled until parseresult re-enables it after a response.
		emptyLayout.setEnabled(false);
		page=1;
		// Cleared so a retry from the error image starts from an empty list.
		mDatas.clear();
		String url="https://mall-api.example:8070/store/app/orderList.api";
		RequestParams params =new RequestParams();
		params.addBodyParameter("userId", id);
		params.addBodyParameter("pageNum", page+"");
		HttpHelper.getUtils().send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>(){

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				System.out.println("onFailure" + arg1);
				emptyLayout.setErrorType(1);	
				// Rebinds whatever mDatas holds, which is empty after the clear above.
				refreshData(mDatas);
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				String result = arg0.result;
				parseresult(result);
				System.out.println(result);
			}
		
		});
	}
	
	/**
	 * 解析json数据
	 * @param result
	 */
	protected void parseresult(String result) {
		try {
			JSONObject object=new JSONObject(result);
			Gson gson=new Gson();
         //解析原来的物品信息
			mDatas = gson.fromJson(object.getString("hsahList"),new TypeToken<List<OrderList>>() {}.getType());	
			 //用于加载数据后，判断当前页数是否为最后一页  
				totalpages =gson.fromJson(object.getString("totalPages"), new TypeToken<Integer>(){}.getType());
		} catch (JSONException e) {
			e.printStackTrace();
			emptyLayout.setErrorType(5);
		}
		//刷新数据
		refreshData(mDatas);
		emptyLayout.setErrorType(4);
		emptyLayout.setEnabled(true);
	}
	
	/**
	 * 刷新数据
	 * @param list
	 */
	private void  refreshData(List<OrderList> list){
		// Binds a new OrderListAdapter over mDatas. It is skipped when Gson produced null.
		if (mDatas!=null) {
			adapter = new OrderListAdapter(mContext, mDatas);
			lv.setAdapter(adapter);
		}
	}
	/**
	 * 刷新数据
	 */
	private void refreshDate(){
		// Keeps the existing adapter and only refreshes the rows it shows.
		page=1;
		String url="https://mall-api.example:8070/store/app/orderList.api";
		RequestParams params =new RequestParams();
		params.addBodyParameter("userId", id);
		params.addBodyParameter("pageNum", page+"");
		HttpHelper.getUtils().send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>(){

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				System.out.println("onFailure" + arg1);
				// The pull layout is told 1 on failure and 0 on success.
				pullToRefreshLayout.refreshFinish(1);
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				String result = arg0.result;
				List<OrderList> list = new ArrayList<OrderList>();
				try {
					JSONObject object=new JSONObject(result);
					Gson gson=new Gson();
					list = gson.fromJson(object.getString("hsahList"),new TypeToken<List<OrderList>>() {}.getType());
					totalpages =gson.fromJson(object.getString("totalPages"), new TypeToken<Integer>(){}.getType());
				} catch (JSONException e) {
					e.printStackTrace();
					pullToRefreshLayout.refreshFinish(1);
				}
				// Refilled rather than reassigned, so the list object given to the adapter in
				// refreshData stays the same one.
				mDatas.clear();
				for (int i = 0; i < list.size(); i++) {
					mDatas.add(list.get(i));
				}
				adapter.notifyDataSetChanged();
				pullToRefreshLayout.refreshFinish(0);
				System.out.println(result);
			}
		});
			
	}
	
	/**
	 * 初始化listview
	 */
	private void initListView(View view) {
		emptyLayout = (EmptyLayout) view.findViewById(R.id.error_layout);
		img=(ImageView) view.findViewById(R.id.img_error_layout);
		// The error image acts as the retry button.
		img.setOnClickListener(this);
		lv = (PullableListView) view.findViewById(R.id.order_list_lv);
        //刷新   加载更多
		pullToRefreshLayout = ((PullToRefreshLayout) view
				.findViewById(R.id.refreshLayout));
		pullToRefreshLayout
				.setOnRefreshListener(new MyPullToRefreshListener());
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_error_layout:
			// Taps count only when the layout shows no data or a load error.
			if (emptyLayout.isNodata() || emptyLayout.isLoadError()) {
				initDate();
			}
			break;

		default:
			break;
		}
		
	}
	class MyPullToRefreshListener implements PullToRefreshLayout.OnRefreshListener{

		@Override
		public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
                    // A Handler on the main thread waits 500 ms, then runs the refresh on that
                    // thread.
                    new Handler(){
                    	@Override
                    	public void handleMessage(Message msg) {
                    	refreshDate();
                    	};
                    	
                    }.sendEmptyMessageDelayed(0, 500);
                 }
		
		@Override
		public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
                    // 加载操作
                  	new Handler() {
    					@Override
    					public void handleMessage(Message msg) {
							// With totalpages 3, page 2 fetches page 3, and page 3 calls
							// loadAllFinish.
							if(page<totalpages){
								loadmoreDate();
							}else {
							pullToRefreshLayout.loadAllFinish();
							}					

						};

					}.sendEmptyMessageDelayed(0, 500);
              }
		
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// After super.onAttach, getActivity returns the same activity that was passed in.
		mContext=getActivity();
	}
	
	/**
	 * 加载更多数据
	 */
	private void loadmoreDate() {
		// Incremented first so that pageNum carries the next page.
		page++;
		String url="https://mall-api.example:8070/store/app/orderList.api";
		RequestParams params =new RequestParams();
		params.addBodyParameter("userId", id);
		params.addBodyParameter("pageNum", page+"");
		HttpHelper.getUtils().send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>(){

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				System.out.println("onFailure" + arg1);
				emptyLayout.setErrorType(1);	
				pullToRefreshLayout.loadmoreFinish(1);
				// Restores the page so the next pull-up asks for the same page again.
				page--;
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				String result = arg0.result;
				parse(result);
				System.out.println(result);
				// Finishes only after parse has appended and notified the adapter.
				pullToRefreshLayout.loadmoreFinish(0);
			}

			private void parse(String result) {
				List<OrderList> list = new ArrayList<OrderList>();
				try {
					JSONObject object=new JSONObject(result);
					Gson gson=new Gson();
					//解析原来的物品信息
					list = gson.fromJson(object.getString("hsahList"),new TypeToken<List<OrderList>>() {}.getType());	
				} catch (JSONException e) {
					e.printStackTrace();
					pullToRefreshLayout.loadmoreFinish(1);
				}
				// Appends in server order after the rows already shown.
				for (int i = 0; i < list.size(); i++) {
					mDatas.add(list.get(i));
				}
				 adapter.notifyDataSetChanged();
			}
			
		});
		
	}
	
	
}
