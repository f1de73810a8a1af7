/*
 * Shows one category's goods sorted by price, as a list or a grid, and pages them in from a
 * goods-list endpoint by POST. onCreateView wires the views, sends the first-page request and
 * registers a broadcast receiver. The first response replaces the shared list and totalPage.
 * refreshData then binds a list adapter and calls loadData, which attaches a load-more listener to
 * whichever refresh layout is visible. Each load-more raises page, posts the next page, appends it
 * to the same list and notifies that view's adapter. A "state" broadcast switches between list and
 * grid by rebuilding an adapter over that list and attaching the listener again.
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
import android.widget.ListView;

import com.dd.peachMall.android.mobile.R;
import com.dd.peachMall.android.mobile.activity.ProductDetailsActivity;
import com.dd.peachMall.android.mobile.adapter.OrderGoodAdapter;
import com.dd.peachMall.android.mobile.adapter.OrderGoodOrientationAdapter;
import com.dd.peachMall.android.mobile.bean.OrderGoodsListBean;
import com.dd.peachMall.android.mobile.bean.data;
import com.dd.peachMall.android.mobile.bean.goodsList;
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

public class OrderByPriceFragment extends Fragment implements AdapterView.OnItemClickListener,View.OnClickListener{

	/**
	 * Set in onAttach, which runs before onCreateView, so it is available for the adapters and for
	 * registering the receiver in initBroast.
	 */
	private Context mContext;
	private ListView sproduct_listView;
	private GridView sproduct_gridView;
	private OrderGoodsListBean bean;
	private goodsList oBean;
	/**
	 * The 1-based page last requested. initData resets it to 1, each load-more raises it before
	 * sending, and a failed load-more lowers it again.
	 */
	private int page;
	/**
	 * One backing list that both adapters display. parseCon replaces the reference, load-more
	 * appends to it, and onItemClick indexes into it.
	 */
	private List<data>list;
	private OrderGoodAdapter adapter;
	/**
	 * Taken from the first-page response; load-more fetches only while page is below this value.
	 */
	private int totalPage;
	private String userId;
	private OrderGoodOrientationAdapter oAdapter;
	private EmptyLayout emptyLayout;
	private ImageView loadImg;
	private PullToRefreshLayout lvrefreshLayout;
	private PullToRefreshLayout gvrefreshLayout;
	private int sortId;
	private int titleId;
	/**
	 * Read from the "Hprice" argument. When true, requests send hasDesc "false"; when false, they
	 * send hasDesc "true".
	 */
	private boolean priceState;
	/**
	 * Holds only the first-page request, so onDestroyView can cancel it.
	 */
	private HttpHandler httpHandler;
	private MyReceiver receiver;
	/**
	 * The display mode from the last broadcast: true means list, false means grid. It defaults to
	 * true.
	 */
	private boolean stateT=true;
	private OrderGoodsListBean.PL plbean;
	/**
	 * 综合排序Fragment---Price
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// initView must run before initData, because the request reads priceState, sortId, titleId
		// and userId and updates emptyLayout.
		View view = inflater.inflate(R.layout.orderby_main, container, false);
		initView(view);
		initData();
		initBroast();
		return view;
	}
	
	/**
	 * 初始化控件
	 * @param view
	 */
	private void initView(View view) {
		// The stored user id is sent with every goods request.
		userId = SharePreference.getStringData(getActivity(), "id");
		
		emptyLayout = (EmptyLayout) view.findViewById(R.id.order_error_layout);
		loadImg = (ImageView) view.findViewById(R.id.img_error_layout);
		
		// The creator must supply these arguments, since getArguments() is used without a null
		// check.
		sortId = getArguments().getInt("sortId");
		titleId = getArguments().getInt("titleId");
		priceState = getArguments().getBoolean("Hprice");
		list = new ArrayList<data>();
		plbean = new OrderGoodsListBean.PL();
		lvrefreshLayout = (PullToRefreshLayout) view.findViewById(R.id.orderbyRefresh);
		gvrefreshLayout = (PullToRefreshLayout) view.findViewById(R.id.orderbyOrRefresh);
		
		// The layout holds both a list and a grid. Each sits in its own refresh layout, and only
		// one pair is visible at a time. Both share this fragment as click listener.
		sproduct_listView = (PullableLoadListView) view.findViewById(R.id.sproduct_listView);
		sproduct_listView.setOnItemClickListener(this);
		
		sproduct_gridView = (PullableGridView) view.findViewById(R.id.ssproduct_gridView);
		sproduct_gridView.setOnItemClickListener(this);
		
		// Tapping the error image reaches onClick, which may send the first-page request again.
		loadImg.setOnClickListener(this);
	}
	
	/**
	 * 请求数据
	 */
	private void initData() {
		// Error type 2 is set before the request. Afterwards the success path sets 4, a parse
		// error sets 5 and a network failure sets 1.
		emptyLayout.setErrorType(2);
		page = 1;
		// Cleared so that a retry does not show stale rows if parsing fails; a successful parse
		// replaces the list anyway.
		list.clear();
		// An empty editText sends no name parameter; any other value is sent as name.
		String editText = getArguments().getString("editText");
		String url = "https://api.example:8070/mall/app/goodsList.api";
		RequestParams params = new RequestParams();
		// The four branches differ only in hasDesc, priceHmFlat and whether name is sent. For
		// example, priceState true with editText "" sends hasDesc "false", priceHmFlat "a" and
		// pageNum "1".
		if(priceState){
			if (editText.equals("")){
				params.addBodyParameter("findGoods", "true");
				params.addBodyParameter("orderBy", "priceHm");
				params.addBodyParameter("hasDesc", "false");
				params.addBodyParameter("priceHmFlat", "a");
				params.addBodyParameter("userId", userId);
				params.addBodyParameter("sortId", String.valueOf(sortId));
				params.addBodyParameter("titleId", String.valueOf(titleId));
				params.addBodyParameter("pageNum", String.valueOf(page));
			}else{
				params.addBodyParameter("name", String.valueOf(editText));
				params.addBodyParameter("findGoods", "true");
				params.addBodyParameter("orderBy", "priceHm");
				params.addBodyParameter("hasDesc", "false");
				params.addBodyParameter("priceHmFlat", "a5");
				params.addBodyParameter("userId", userId);
				params.addBodyParameter("sortId", String.valueOf(sortId));
				params.addBodyParameter("titleId", String.valueOf(titleId));
				params.addBodyParameter("pageNum", String.valueOf(page));
			}
		}else if(!priceState){
			if (editText.equals("")){
				params.addBodyParameter("findGoods", "true");
				params.addBodyParameter("orderBy", "priceHm");
				params.addBodyParameter("hasDesc", "true");
				params.addBodyParameter("priceHmFlat", "a");
				params.addBodyParameter("userId", userId);
				params.addBodyParameter("sortId", String.valueOf(sortId));
				params.addBodyParameter("titleId", String.valueOf(titleId));
				params.addBodyParameter("pageNum", String.valueOf(page));
			}else{
				params.addBodyParameter("name", String.valueOf(editText));
				params.addBodyParameter("findGoods", "true");
				params.addBodyParameter("orderBy", "priceHm");
				params.addBodyParameter("hasDesc", "true");
				params.addBodyParameter("priceHmFlat", "a5");
				params.addBodyParameter("userId", userId);
				params.addBodyParameter("sortId", String.valueOf(sortId));
				params.addBodyParameter("titleId", String.valueOf(titleId));
				params.addBodyParameter("pageNum", String.valueOf(page));
			}
		}
		// The handle is kept so the request can be cancelled when the view is destroyed.
		httpHandler = HttpHelper.getUtils().send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				emptyLayout.setErrorType(1);
				System.out.println("价格排序出错了！！！");
			}

			@Override
			public void onSuccess(ResponseInfo<String> info) {
				String con = info.result;
				parseCon(con);
			}
		});
	}
	
	/**
	 * 解析数据
	 * @param con
	 */
	protected void parseCon(String con) {
		try {
			// Expects an object "pl" that holds "data", a JSON array of goods, and "totalPages".
			JSONObject object = new JSONObject(con);
			Gson gson = new Gson();
			list = gson.fromJson(object.getJSONObject("pl")
					.getString("data"), new TypeToken<List<data>>() {
			}.getType());
			
			// totalPages is read as a string and converted to Integer by Gson, then unboxed into
			// the int field.
			totalPage = gson.fromJson(object.getJSONObject("pl")
					.getString("totalPages"), new TypeToken<Integer>() {
			}.getType());
			// Set only when both reads succeed.
			emptyLayout.setErrorType(4);
		} catch (JSONException e) {
			// On a parse error, list keeps the empty state initData gave it, so refreshData then
			// binds nothing.
			emptyLayout.setErrorType(5);
			e.printStackTrace();
		}
		// Runs after both a successful and a failed parse.
		refreshData(list);
	}
	
	/**
	 * 刷新数据
	 * @param list
	 */
	private void refreshData(List<data>list){
			// Only a non-empty first page binds an adapter. An empty page leaves the views as they
			// were and attaches no load-more listener.
			if (list.size() != 0) {
				// This always switches to the list layout, whatever mode the last broadcast chose.
				adapter = new OrderGoodAdapter(mContext, list);
				lvrefreshLayout.setVisibility(View.VISIBLE);
				sproduct_listView.setVisibility(View.VISIBLE);
				gvrefreshLayout.setVisibility(View.GONE);
				sproduct_gridView.setVisibility(View.GONE);
				sproduct_listView.setAdapter(adapter);
				// The list layout has just been made visible, so loadData attaches the listener to
				// it.
				loadData();
			}
	}
	
	/**
	 * 加载更多数据
	 */
	public void loadData() {
		// Picks the layout by its current visibility. If neither is visible, no listener is
		// attached.
		if (lvrefreshLayout.getVisibility()==View.VISIBLE) {
			lvrefreshLayout.setVisibility(View.VISIBLE);
			gvrefreshLayout.setVisibility(View.GONE);
			// Pull-down refresh does nothing; only load-more has behaviour.
			lvrefreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {

				@Override
				public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
				}

				@Override
				public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
					 // A Handler made on the main thread waits 500 ms, then fetches the next page
					 // or marks the end. With totalPage 3, a pull at page 1 loads page 2, and a
					 // pull at page 3 calls loadAllFinish.
					 new Handler() {  
						 @Override
						 public void handleMessage(Message msg) {  	  
						if(page < totalPage){
							lloadMoreData();
						}else{
							lvrefreshLayout.loadAllFinish();
							}
						  }  
					 }.sendEmptyMessageDelayed(0, 500); 
				}
			});
		}else if (gvrefreshLayout.getVisibility()==View.VISIBLE) {
			// Same as the list branch, but for the grid, which loads through gloadMoreData.
			gvrefreshLayout.setVisibility(View.VISIBLE);
			lvrefreshLayout.setVisibility(View.GONE);
			gvrefreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {

				@Override
				public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
				}

				@Override
				public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
					 new Handler() {  
						 @Override
						 public void handleMessage(Message msg) {  	  
						if(page < totalPage){
							gloadMoreData();
						}else{
							gvrefreshLayout.loadAllFinish();
							}
						  }  
					 }.sendEmptyMessageDelayed(0, 500); 
				}
			});
		}
	}
	
	/**
	 * 列表加载数据
	 */
	private void lloadMoreData(){
		// Raised before the request is built, so pageNum names the next page. With page 1 the
		// request asks for "2".
		page ++;
		String editText = getArguments().getString("editText");
		String url = "https://api.example:8070/mall/app/goodsList.api";
		RequestParams params = new RequestParams();
		if(priceState){
			// Later pages send priceHmFlat "aa15" and always send a name, which is empty when
			// there is no search text.
			if (editText.equals("")){
				params.addBodyParameter("name", "");
				params.addBodyParameter("findGoods", "true");
				params.addBodyParameter("orderBy", "priceHm");
				params.addBodyParameter("hasDesc", "false");
				params.addBodyParameter("priceHmFlat", "aa15");
				params.addBodyParameter("userId", userId);
				params.addBodyParameter("sortId", String.valueOf(sortId));
				params.addBodyParameter("titleId", String.valueOf(titleId));
				params.addBodyParameter("pageNum", String.valueOf(page));
			}else{
				params.addBodyParameter("name", String.valueOf(editText));
				params.addBodyParameter("findGoods", "true");
				params.addBodyParameter("orderBy", "priceHm");
				params.addBodyParameter("hasDesc", "false");
				params.addBodyParameter("priceHmFlat", "aa15");
				params.addBodyParameter("userId", userId);
				params.addBodyParameter("sortId", String.valueOf(sortId));
				params.addBodyParameter("titleId", String.valueOf(titleId));
				params.addBodyParameter("pageNum", String.valueOf(page));
			}
		}else if(!priceState){
			// This branch tests for null rather than empty. An empty editText goes to the else
			// branch, which sends the same empty name.
			if (editText == null){
				params.addBodyParameter("name", "");
				params.addBodyParameter("findGoods", "true");
				params.addBodyParameter("orderBy", "priceHm");
				params.addBodyParameter("hasDesc", "true");
				params.addBodyParameter("priceHmFlat", "aa15");
				params.addBodyParameter("userId", userId);
				params.addBodyParameter("sortId", String.valueOf(sortId));
				params.addBodyParameter("titleId", String.valueOf(titleId));
				params.addBodyParameter("pageNum", String.valueOf(page));
			}else{
				params.addBodyParameter("name", String.valueOf(editText));
				params.addBodyParameter("findGoods", "true");
				params.addBodyParameter("orderBy", "priceHm");
				params.addBodyParameter("hasDesc", "true");
				params.addBodyParameter("priceHmFlat", "aa15");
				params.addBodyParameter("userId", userId);
				params.addBodyParameter("sortId", String.valueOf(sortId));
				params.addBodyParameter("titleId", String.valueOf(titleId));
				params.addBodyParameter("pageNum", String.valueOf(page));
			}
		}
		// This handle is not stored, so onDestroyView does not cancel a load-more in flight.
		HttpHelper.getUtils().send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				// Lowers page so the next pull asks for the same page again. Failure paths pass 1
				// to loadmoreFinish, and success passes 0.
				page--;
				lvrefreshLayout.loadmoreFinish(1);
				System.out.println("综合排序加载出错了！！！");
			}

			@Override
			public void onSuccess(ResponseInfo<String> info) {
				String con = info.result;
				parLoad(con);
				// Called after parLoad, even when parLoad has already passed 1 on a parse error.
				lvrefreshLayout.loadmoreFinish(0);
			}

			// Appends the new page to the shared list. If parsing fails, lloadList stays empty and
			// nothing is added.
			private void parLoad(String con) {
				List<data>lloadList = new ArrayList<data>();
				try {
					JSONObject object = new JSONObject(con);
					Gson gson = new Gson();
					lloadList = gson.fromJson(object.getJSONObject("pl")
							.getString("data"), new TypeToken<List<data>>() {
					}.getType());
					
				} catch (JSONException e) {
					lvrefreshLayout.loadmoreFinish(1);
					e.printStackTrace();
				}
				for(int i = 0;i < lloadList.size(); i ++){
					list.add(lloadList.get(i));
				}		
				// adapter wraps the same list object, so the appended rows appear after this call.
				adapter.notifyDataSetChanged();
			}
		});
	}
	
	/**
	 * 网格加载数据
	 */
	private void gloadMoreData() {
		// The grid version follows the same page rule as lloadMoreData.
		page ++;
		String editText = getArguments().getString("editText");
		String url = "https://api.example:8070/mall/app/goodsList.api";
		RequestParams params = new RequestParams();
		// Here hasDesc comes straight from !priceState, so priceState true sends "false", matching
		// the list branches.
		if (editText == null){
			params.addBodyParameter("name", "");
			params.addBodyParameter("findGoods", "true");
			params.addBodyParameter("orderBy", "priceHm");
			params.addBodyParameter("hasDesc", String.valueOf(!priceState));
			params.addBodyParameter("priceHmFlat", "aa15");
			params.addBodyParameter("userId", userId);
			params.addBodyParameter("sortId", String.valueOf(sortId));
			params.addBodyParameter("titleId", String.valueOf(titleId));
			params.addBodyParameter("pageNum", String.valueOf(page));
		}else{
			params.addBodyParameter("name", String.valueOf(editText));
			params.addBodyParameter("findGoods", "true");
			params.addBodyParameter("orderBy", "priceHm");
			params.addBodyParameter("hasDesc", String.valueOf(!priceState));
			params.addBodyParameter("priceHmFlat", "aa15");
			params.addBodyParameter("userId", userId);
			params.addBodyParameter("sortId", String.valueOf(sortId));
			params.addBodyParameter("titleId", String.valueOf(titleId));
			params.addBodyParameter("pageNum", String.valueOf(page));
		}
		HttpHelper.getUtils().send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				page--;
				gvrefreshLayout.loadmoreFinish(1);
				System.out.println("综合排序加载出错了！！！");
			}

			@Override
			public void onSuccess(ResponseInfo<String> info) {
				String con = info.result;
				parLoad(con);
				gvrefreshLayout.loadmoreFinish(0);
			}

			private void parLoad(String con) {
				List<data>lloadList = new ArrayList<data>();
				try {
					JSONObject object = new JSONObject(con);
					Gson gson = new Gson();
					lloadList = gson.fromJson(object.getJSONObject("pl")
							.getString("data"), new TypeToken<List<data>>() {
					}.getType());
					
				} catch (JSONException e) {
					gvrefreshLayout.loadmoreFinish(1);
					e.printStackTrace();
				}
				for(int i = 0;i < lloadList.size(); i ++){
					list.add(lloadList.get(i));
				}		
				// oAdapter is created only by the receiver in grid mode. The grid listener is
				// attached only then, so it is set here.
				oAdapter.notifyDataSetChanged();
			}
		});
	}

	/**
	 * 显示方式
	 */
	private void initBroast() {
		// Guards against registering twice if onCreateView runs again on the same fragment
		// instance.
		if (receiver != null) {
			return;
		}
		receiver = new MyReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("state");
		// Registered on the activity context and removed in onDestroy, not onDestroyView.
		mContext.registerReceiver(receiver, filter);
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mContext = getActivity();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in initBroast.
		mContext.unregisterReceiver(receiver);
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int index, long arg3) {
		Intent intent = new Intent(mContext, ProductDetailsActivity.class);
		// Both adapters show list in order, so the clicked index maps straight to an item; its id
		// is passed as "goodsId".
		int id = list.get(index).getId();
		intent.putExtra("goodsId", id);
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_error_layout:
			// 点击刷新
			if (emptyLayout.isNodata() || emptyLayout.isLoadError()) {
				initData();
			}
			break;
		}
	}
	
	@Override
	public void onDestroyView() {
		// Cancels only the first-page request.
		httpHandler.cancel();
		emptyLayout.setErrorType(4);
		super.onDestroyView();
	}
	
	/**
	 * 接受广播
	 */
	public class MyReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			stateT = intent.getBooleanExtra("stateT", true);
			// List mode builds a new adapter over the existing list. page and totalPage are kept,
			// so load-more continues from where it was.
			if (stateT == true) {
				adapter = new OrderGoodAdapter(mContext, list);
				sproduct_listView.setVisibility(View.VISIBLE);
				lvrefreshLayout.setVisibility(View.VISIBLE);
				gvrefreshLayout.setVisibility(View.GONE);
				sproduct_gridView.setVisibility(View.GONE);
				sproduct_listView.setAdapter(adapter);
				loadData();
			} else if (stateT == false) {
				// Grid mode builds a grid adapter over the same list. loadData then finds the grid
				// layout visible and attaches its listener.
				oAdapter = new OrderGoodOrientationAdapter(mContext, list);
				sproduct_listView.setVisibility(View.GONE);
				lvrefreshLayout.setVisibility(View.GONE);
				gvrefreshLayout.setVisibility(View.VISIBLE);
				sproduct_gridView.setVisibility(View.VISIBLE);
				sproduct_gridView.setAdapter(oAdapter);
				loadData();
			}		
		}
		
	}
}
