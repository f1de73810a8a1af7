/*
 * Shows one page-by-page product list from a POST goods-list request built from sortId, titleId,
 * userId, pageNum and an optional name taken from the fragment arguments. The first page is parsed
 * from the response's "pl" object into the shared list and totalPage, then shown in the list view.
 * Pulling up fetches the next page while page is below totalPage and appends it to the same list.
 * A broadcast with action "state" switches between list and grid adapters that both wrap that
 * list. onAttach must set mContext before onCreateView, because the adapters and the receiver
 * registration use it.
 */
package com.dd.peachMall.android.mobile.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dd.peachMall.android.mobile.R;
import com.dd.peachMall.android.mobile.activity.ProductDetailsActivity;
import com.dd.peachMall.android.mobile.adapter.OrderGoodAdapter;
import com.dd.peachMall.android.mobile.adapter.OrderGoodOrientationAdapter;
import com.dd.peachMall.android.mobile.bean.OrderGoodsListBean;
import com.dd.peachMall.android.mobile.bean.data;
import com.dd.peachMall.android.mobile.util.HttpHelper;
import com.dd.peachMall.android.mobile.util.SharePreference;
import com.dd.peachMall.android.mobile.view.EmptyLayout;
import com.dd.peachMall.android.mobile.view.pulltorefreshview.PullToRefreshLayout;
import com.dd.peachMall.android.mobile.view.pulltorefreshview.PullableGridView;
import com.dd.peachMall.android.mobile.view.pulltorefreshview.PullableLoadListView;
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

public class OrderByZongheFragment extends Fragment implements AdapterView.OnItemClickListener, View.OnClickListener {

	private Context mContext;
	/**
	 * Shared by both adapters, load-more appends and item clicks; a position in either view
	 * indexes this list.
	 */
	private List<data> list;
	private OrderGoodAdapter adapter;
	private OrderGoodOrientationAdapter oAdapter;
	private PullToRefreshLayout lvrefreshLayout,gvrefreshLayout;
	private PullableLoadListView sproduct_listView;
	private GridView sproduct_gridView;
	private MyReceiver receiver;
	private OrderGoodsListBean orderBean;
	private OrderGoodsListBean.PL plbean ;
	/**
	 * Last page requested, starting at 1; load-more increments it before sending and decrements it
	 * on failure.
	 */
	private int page;
	/**
	 * True shows the list view, false the grid; set from the "stateT" broadcast extra.
	 */
	private boolean stateT =true;
	private TextView tv_loadmore;
	/**
	 * Page count from the first response's "totalPages"; load-more stops once page reaches it.
	 */
	private int totalPage;
	private EmptyLayout emptyLayout;
	private ImageView loadImg;
	private String userId;
	private int sortId,titleId;
	/**
	 * Holds only the first-page request, so onDestroyView can cancel it.
	 */
	private HttpHandler httpHandler;
	private data bean;
	private Handler handler;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.orderby_main, container, false);
		inflater.inflate(R.layout.loadmorebottom, null);
		initView(view);
		// initView must run first: initData uses emptyLayout, list, sortId, titleId and userId,
		// which initView sets.
		initData();
		initBroast();
		return view;
	}
	/**
	 * 控件初始化	 
	 * @param view
	 */
	private void initView(final View view) {
		// userId comes from shared preferences under key "id" and is sent with every request.
		userId = SharePreference.getStringData(getActivity(), "id");
		emptyLayout= (EmptyLayout) view.findViewById(R.id.order_error_layout);
		list = new ArrayList<data>();
		plbean = new OrderGoodsListBean.PL();
		lvrefreshLayout = (PullToRefreshLayout) view.findViewById(R.id.orderbyRefresh);
		gvrefreshLayout = (PullToRefreshLayout) view.findViewById(R.id.orderbyOrRefresh);
		// getArguments must not be null; a missing int key reads as 0 from the Bundle.
		sortId = getArguments().getInt("sortId");
		titleId = getArguments().getInt("titleId");
		
		loadImg = (ImageView) view.findViewById(R.id.img_error_layout);
		loadImg.setOnClickListener(this);
		sproduct_listView = (PullableLoadListView) view.findViewById(R.id.sproduct_listView);
		sproduct_listView.setOnItemClickListener(this);
		sproduct_gridView = (PullableGridView) view.findViewById(R.id.ssproduct_gridView);
		sproduct_gridView.setOnItemClickListener(this);	
	}
	/**
	 * 数据初始化	  
	 */
	private void initData() {
		// The empty layout goes to type 2 before sending; onFailure then sets 1, and parseCon sets
		// 4 on success or 5 on a JSON error.
		emptyLayout.setErrorType(2);
		page = 1;
		// Clearing and resetting page lets the retry in onClick start again from the first page.
		list.clear();
		// editText must be non-null here, since equals is called on it.
		String editText= getArguments().getString("editText");
		String url = "https://shop.example:8070/api/app/goodsList.api";
		RequestParams params = new RequestParams();
		// Both branches send the same four fields; only a non-empty editText adds the "name"
		// field.
		if (editText.equals("")) {
			params.addBodyParameter("sortId", String.valueOf(sortId));
			params.addBodyParameter("titleId", String.valueOf(titleId));		
			params.addBodyParameter("userId", userId);
			params.addBodyParameter("pageNum", this.page+"");
		} else {
			params.addBodyParameter("sortId", String.valueOf(sortId));
			params.addBodyParameter("titleId", String.valueOf(titleId));		
			params.addBodyParameter("userId", userId);
			params.addBodyParameter("pageNum", this.page+"");
			params.addBodyParameter("name", String.valueOf(editText));
		}
		/*
		 * 网络获取数据
		 */		
		httpHandler = HttpHelper.getUtils().send(HttpRequest.HttpMethod.POST, url, params,new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				
				emptyLayout.setErrorType(1);
				System.out.println("综合排序出错了！！！");
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				String con = arg0.result;	
				parseCon(con);		
			}
		});	
	}
	/**
	 * 数据解析	 
	 * @param con
	 */
	protected void parseCon(String con) {
		try {
			JSONObject object = new JSONObject(con);
			Gson gson = new Gson();		
			// Expects a body like {"pl":{"data":[...],"totalPages":n}}. Gson returns a new list
			// that replaces the field, so later adapters and appends use this new instance.
			list = gson.fromJson(object.getJSONObject("pl").getString("data"),	
					new TypeToken<List<data>>() {}.getType());
			// totalPages is read as a string and converted by Gson, so "3" becomes 3.
			totalPage = gson.fromJson(object.getJSONObject("pl").getString("totalPages"), new TypeToken<Integer>(){}.getType());
			emptyLayout.setErrorType(4);
			} catch (JSONException e) {
				emptyLayout.setErrorType(5);
				e.printStackTrace();
			}
		// Runs even after a JSONException, passing whatever list holds at that point.
		refreshData(list);
	}
	/**
	 * 数据刷新绑定 
	 * @param list
	 */
	private void refreshData(List<data> list) {
		// An empty page leaves both views as they are and creates no adapter.
		if(list.size()!=0){
		// After each first-page load the view returns to list mode, whatever stateT holds.
		adapter = new OrderGoodAdapter(mContext, list);
		lvrefreshLayout.setVisibility(View.VISIBLE);
		sproduct_listView.setVisibility(View.VISIBLE);
		gvrefreshLayout.setVisibility(View.GONE);
		sproduct_gridView.setVisibility(View.GONE);
		sproduct_listView.setAdapter(adapter);
		loadData();
		}
	}
	/**
	 * 上拉下拉属性设置
	 */
	public void loadData() {
		// The pull listener goes only on the layout whose view is visible. onRefresh is empty, so
		// pulling down does nothing.
		if (sproduct_listView.getVisibility()==View.VISIBLE) {
			lvrefreshLayout.setVisibility(View.VISIBLE);
			gvrefreshLayout.setVisibility(View.GONE);
			lvrefreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
				@Override
				public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {}
				@Override
				public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
					// The check runs 500 ms later on the main thread. For example, with page 2 and
					// totalPage 3 it loads page 3; on the next pull 3 is not below 3, so
					// loadAllFinish is called.
					new Handler() {
						@Override
						public void handleMessage(Message msg) {	
							if (page < totalPage) {									
									lloadMoreData();
							} else {
								lvrefreshLayout.loadAllFinish();
							}												
						}
					}.sendEmptyMessageDelayed(0, 500);
				}
			});
		} else if (sproduct_gridView.getVisibility()==View.VISIBLE) {
			gvrefreshLayout.setVisibility(View.VISIBLE);
			lvrefreshLayout.setVisibility(View.GONE);
			gvrefreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
				@Override
				public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
				}
				@Override
				public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
					new Handler() {
						@Override
						public void handleMessage(Message msg) {

							if (page < totalPage) {									
									gloadMoreData();
							} else {
								gvrefreshLayout.loadAllFinish();
							}						
							
						}
					}.sendEmptyMessageDelayed(0, 500);
				}
			});
		}
	}
	/**
	 * 列表上拉加载	
	 */
	private void lloadMoreData() {
		// Incrementing first makes pageNum the next page; the decrement in onFailure lets the next
		// pull request that page again.
		page++;
		String editText= getArguments().getString("editText");
		String url = "https://shop.example:8070/api/app/goodsList.api";
		RequestParams params = new RequestParams();
		if (editText.equals("")) {
			params.addBodyParameter("sortId", String.valueOf(sortId));
			params.addBodyParameter("titleId", String.valueOf(titleId));		
			params.addBodyParameter("userId", userId);
			params.addBodyParameter("pageNum", this.page+"");
		} else {
			params.addBodyParameter("sortId", String.valueOf(sortId));
			params.addBodyParameter("titleId", String.valueOf(titleId));		
			params.addBodyParameter("userId", userId);
			params.addBodyParameter("pageNum", this.page+"");
			params.addBodyParameter("name", String.valueOf(editText));
		}
		HttpHelper.getUtils().send(HttpRequest.HttpMethod.POST, url, params,new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				page--;

				// 1 signals a failed load and 0 a finished one to the refresh layout.
				lvrefreshLayout.loadmoreFinish(1);
				System.out.println("综合排序加载出错了！！！");
			}
			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				String con = arg0.result;
				parLoad(con);
				
				lvrefreshLayout.loadmoreFinish(0);
			}
			private void parLoad(String con) {			
				// Starting from an empty list means a JSON error appends nothing.
				List<data> lloadList = new ArrayList<data>();
				try {
					JSONObject object = new JSONObject(con);
					Gson gson = new Gson();		
					lloadList = gson.fromJson(object.getJSONObject("pl").getString("data"),	
							new TypeToken<List<data>>() {}.getType());
				} catch (JSONException e) {
					lvrefreshLayout.loadmoreFinish(1);
					e.printStackTrace();
				}
				// adapter wraps this same list, so notifyDataSetChanged shows the appended items.
				for (int i = 0; i < lloadList.size(); i++) {
					list.add(lloadList.get(i));
				}
				adapter.notifyDataSetChanged();
			}
		});
	}
	/**
	 * 网格上拉加载
	 */
	private void gloadMoreData() {
		// Same flow as lloadMoreData, but drives the grid layout and oAdapter.
		page++;
		String editText= getArguments().getString("editText");
		String url = "https://shop.example:8070/api/app/goodsList.api";
		RequestParams params = new RequestParams();
		// Here the name field is left out only when editText is null, so an empty string is sent
		// as an empty name.
		if (editText == null) {
			params.addBodyParameter("sortId", String.valueOf(sortId));
			params.addBodyParameter("titleId", String.valueOf(titleId));		
			params.addBodyParameter("userId", userId);
			params.addBodyParameter("pageNum", this.page+"");
		} else {
			params.addBodyParameter("sortId", String.valueOf(sortId));
			params.addBodyParameter("titleId", String.valueOf(titleId));		
			params.addBodyParameter("userId", userId);
			params.addBodyParameter("pageNum", this.page+"");
			params.addBodyParameter("name", String.valueOf(editText));
		}
		HttpHelper.getUtils().send(HttpRequest.HttpMethod.POST, url, params,new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				page--;

				gvrefreshLayout.loadmoreFinish(1);
				System.out.println("综合排序加载出错了！！！");

			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				String con = arg0.result;
				parLoad(con);
				
				gvrefreshLayout.loadmoreFinish(0);
				
				
			}
			private void parLoad(String con) {
				List<data> gloadList = new ArrayList<data>();
				try {
					JSONObject object = new JSONObject(con);
					Gson gson = new Gson();		
					gloadList = gson.fromJson(object.getJSONObject("pl").getString("data"),	
							new TypeToken<List<data>>() {}.getType());
				} catch (JSONException e) {
					gvrefreshLayout.loadmoreFinish(1);
					e.printStackTrace();
				}
				for (int i = 0; i < gloadList.size(); i++) {
					list.add(gloadList.get(i));
				}
				oAdapter.notifyDataSetChanged();
			}
		});
	}
	/**
	 * 广播接收者	
	 */
	public class MyReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Defaults to true when the extra is absent.
			stateT = intent.getBooleanExtra("stateT", true);
			if (stateT){
				// Each switch builds a fresh adapter over the current list and calls loadData, so
				// the pull listener moves to the layout that is now visible.
				adapter = new OrderGoodAdapter(mContext, list);
				lvrefreshLayout.setVisibility(View.VISIBLE);
				sproduct_listView.setVisibility(View.VISIBLE);
				gvrefreshLayout.setVisibility(View.GONE);
				sproduct_gridView.setVisibility(View.GONE);
				sproduct_listView.setAdapter(adapter);
				loadData();
			}else if (!stateT){	
				oAdapter = new OrderGoodOrientationAdapter(mContext, list);
				lvrefreshLayout.setVisibility(View.GONE);
				sproduct_listView.setVisibility(View.GONE);
				gvrefreshLayout.setVisibility(View.VISIBLE);
				sproduct_gridView.setVisibility(View.VISIBLE);
				sproduct_gridView.setAdapter(oAdapter);
				loadData();
			}
	}
    }
	private void initBroast() {
		// Stops a second registration if the view is created again while the fragment instance
		// keeps its receiver.
		if (receiver != null) {
			return;
		}
		receiver = new MyReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("state");
		// Registered on the activity and removed in onDestroy, not onDestroyView, so it outlives
		// view recreation.
		mContext.registerReceiver(receiver, filter);
	}
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// getActivity returns the activity being attached, which is the Context for adapters and
		// receiver registration.
		mContext = getActivity();
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		mContext.unregisterReceiver(receiver);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		Intent intent = new Intent(mContext, ProductDetailsActivity.class);
		// The id of the tapped product is passed on as "goodsId".
		int goodsId = list.get(position).getId();
		intent.putExtra("goodsId", goodsId);
		startActivity(intent);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_error_layout:		
			// A retry is allowed only when the empty layout reports no data or a load error;
			// initData then reloads from page 1.
			if (emptyLayout.isNodata()||emptyLayout.isLoadError()) {
				initData();
			}
			break;

		default:
			break;
		}
		
	}
	@Override
	public void onDestroyView() {
		// Cancels the first-page request so its callback does not update views that are being
		// destroyed.
		httpHandler.cancel();
		emptyLayout.setErrorType(4);
		super.onDestroyView();
	}
}
