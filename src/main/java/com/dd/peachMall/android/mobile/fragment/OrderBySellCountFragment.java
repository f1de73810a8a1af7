/*
 * Shows the goods of one sort and title, requested by POST with orderBy set to sellCount, in a
 * list or a grid, and lets the user fetch more pages by pulling up. initData asks for page 1, and
 * parseCon replaces the shared list and totalPage and then shows the list view through
 * refreshData. lloadMoreData and gloadMoreData append later pages to that same list and notify the
 * adapter on screen. A broadcast with action "state" switches between list and grid, and loadData
 * then hooks the load-more listener onto whichever layout is visible.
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

/**
 * 商品类型中的筛选显示商品列表下的其中一个界面
 *
 */
public class OrderBySellCountFragment extends Fragment implements
		AdapterView.OnItemClickListener, View.OnClickListener {
	/** GridView */	
	private GridView sproduct_gridView;
	/** gridView 布局刷新 */
	private PullToRefreshLayout gvrefreshLayout;
	/** listView 布局刷新 */
	private PullToRefreshLayout lvrefreshLayout;
	/** gridView的适配器 */
	private OrderGoodOrientationAdapter oAdapter;
	/** 分类ID 归于那个列表 */
	private int sortId;
	/** listview */
	private ListView sproduct_listView;
	/** 上下文环境 */
	private Context mContext;
	/** 总页数 */
	private int totalPage;
	/** 请求页 */
	private int page;
	/** 列表适配器 */
	private OrderGoodAdapter adapter;
	/** 数据封装类 */
	private goodsList bean;
	/** 重要对象 */
	private List<data> list;
	/** 标题ID */
	private int titleId;
	/** 视图切换 */
	private boolean stateT = true;
	/** 切换视图的广播 */
	private MyReceiver receiver;
	/** 显示加载动画 */
	private EmptyLayout emptyLayout;
	/** 请求句柄 */
	private HttpHandler httpHandler;
	/** 重新加载 */
	private ImageView loadImg;
	private int gvVisibility;
	private int lvVisibility;
	/** 用户id */
	private String userId;
	private OrderGoodsListBean.PL plbean;

	/**
	 * Builds the view, requests the first page and registers the switch receiver. initView must
	 * run first, because initData and the receiver use the views it looks up and the list it
	 * creates.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.orderby_main, container, false);
		initView(view);
		initData();
		initBroast();
		return view;
	}

	/**
	 * Reads sortId and titleId from the arguments, so the fragment must be created with a Bundle
	 * holding both. The list and the grid share one item click handler, and loadImg is the retry
	 * button handled in onClick.
	 */
	private void initView(View view) {
		userId = SharePreference.getStringData(getActivity(), "id");
		emptyLayout = (EmptyLayout) view.findViewById(R.id.order_error_layout);
		list = new ArrayList<data>();
		plbean = new OrderGoodsListBean.PL();
		lvrefreshLayout = (PullToRefreshLayout) view
				.findViewById(R.id.orderbyRefresh);
		gvrefreshLayout = (PullToRefreshLayout) view
				.findViewById(R.id.orderbyOrRefresh);
		lvVisibility = lvrefreshLayout.getVisibility();
		gvVisibility = gvrefreshLayout.getVisibility();
		loadImg = (ImageView) view.findViewById(R.id.img_error_layout);
		sortId = getArguments().getInt("sortId");
		titleId = getArguments().getInt("titleId");
		sproduct_listView = (PullableLoadListView) view
				.findViewById(R.id.sproduct_listView);
		sproduct_listView.setOnItemClickListener(this);
		sproduct_gridView = (PullableGridView) view
				.findViewById(R.id.ssproduct_gridView);
		sproduct_gridView.setOnItemClickListener(this);
		loadImg.setOnClickListener(this);
	}

	/**
	 * Resets paging to page 1 and empties the list before the request, and it also serves as the
	 * retry path from onClick. Both branches send the same fields, except that a non-empty
	 * editText adds a name filter: "shoes" sends name=shoes, while "" sends no name.
	 */
	private void initData() {
		// 显示加载中
		emptyLayout.setErrorType(2);
		page = 1;
		list.clear();
		String et = getArguments().getString("editText");
		String newUrl = "https://shop.example:8070/mall/app/goodsList.api";
		RequestParams params = new RequestParams();
		if(et.equals("")){
			params.addBodyParameter("findGoods", "true");
			params.addBodyParameter("orderBy", "sellCount");
			params.addBodyParameter("hasDesc", "true");
			params.addBodyParameter("userId", userId);
			params.addBodyParameter("sortId", String.valueOf(sortId));
			params.addBodyParameter("titleId", String.valueOf(titleId));
			params.addBodyParameter("pageNum", page + "");
		}else{
			params.addBodyParameter("name", String.valueOf(et));
			params.addBodyParameter("findGoods", "true");
			params.addBodyParameter("orderBy", "sellCount");
			params.addBodyParameter("hasDesc", "true");
			params.addBodyParameter("userId", userId);
			params.addBodyParameter("sortId", String.valueOf(sortId));
			params.addBodyParameter("titleId", String.valueOf(titleId));
			params.addBodyParameter("pageNum", page + "");
		}
		
		// The handle is kept so onDestroyView can cancel this first-page request; the load-more
		// requests are not stored anywhere.
		httpHandler = HttpHelper.getUtils().send(HttpRequest.HttpMethod.POST,
				newUrl, params, new RequestCallBack<String>() {
					/**
					 * 请求出错
					 */
					@Override
					public void onFailure(HttpException error, String msg) {
						emptyLayout.setErrorType(1);
						System.out.println("销量排序出错了！！！");
					}

					/**
					 * 请求成功！！！
					 */
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String con = responseInfo.result;
						parseCon(con);
					}
				});
	}

	/**
	 * 解析返回参数
	 * 
	 * @param con 返回的json
	 */
	protected void parseCon(String con) {
		// Both the page items and totalPages are read from the pl object. The list field is
		// replaced by the parsed list, and later pages are appended to it while item clicks index
		// into it.
		try {
			JSONObject jsonObj = new JSONObject(con);
			Gson gson = new Gson();
			list = gson.fromJson(jsonObj.getJSONObject("pl").getString("data"),
					new TypeToken<List<data>>(){}.getType());
			totalPage = gson.fromJson(jsonObj.getJSONObject("pl").getString("totalPages"),
					new TypeToken<Integer>(){}.getType());
			emptyLayout.setErrorType(4);
		} catch (JSONException e) {
			emptyLayout.setErrorType(5);
			e.printStackTrace();
		}
		// Also runs after a JSON error. If parsing failed before the data was read, list is still
		// the one emptied in initData, so refreshData changes nothing.
		refreshData(list);
	}

	/**
	 * 刷新列表 目前是默认布局为list
	 */
	private void refreshData(List<data> list2) {
		// An empty first page leaves both views as they were and attaches no load-more listener.
		// Otherwise the list layout is shown, whatever mode the last broadcast chose.
		if (list2.size() != 0) {
			adapter = new OrderGoodAdapter(mContext, list2);
			lvrefreshLayout.setVisibility(View.VISIBLE);
			sproduct_listView.setVisibility(View.VISIBLE);
			gvrefreshLayout.setVisibility(View.GONE);
			sproduct_gridView.setVisibility(View.GONE);
			sproduct_listView.setAdapter(adapter);
			// Runs after the list layout is made visible, so loadData picks the list branch and
			// attaches its listener there.
			loadData();
		}
	}

	/****
	 * 根据图标切换布局刷新
	 */
	public void loadData() {
		// Only the layout currently shown gets the load-more listener.
		if (lvrefreshLayout.getVisibility() == View.VISIBLE) {
			lvrefreshLayout.setVisibility(View.VISIBLE);
			gvrefreshLayout.setVisibility(View.GONE);
			// The pull-down refresh callback is empty; only pull-up load-more does anything.
			lvrefreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
				@Override
				public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {

				}

				@Override
				public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
					// 加载操作
					new Handler() {
						@Override
						public void handleMessage(Message msg) {
							// Runs 500 ms after the pull-up. With totalPage 3, a pull at page 1 or
							// 2 fetches the next page, and a pull at page 3 marks everything as
							// loaded.
							if (page < totalPage) {
								lloadMoreData();
							} else {
								/** 刷新完成操作 */
								lvrefreshLayout.loadAllFinish();
							}
						}
					}.sendEmptyMessageDelayed(0, 500);
				}
			});
		} else if (gvrefreshLayout.getVisibility() == View.VISIBLE) {
			gvrefreshLayout.setVisibility(View.VISIBLE);
			lvrefreshLayout.setVisibility(View.GONE);
			gvrefreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {

				@Override
				public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {

				}

				/**
				 * 加载数据
				 */
				@Override
				public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
					// 加载操作
					new Handler() {
						@Override
						public void handleMessage(Message msg) {
							// Same page test as the list branch, but the next page goes through
							// gloadMoreData so that the grid adapter is notified.
							if (page < totalPage) {
								gloadMoreData();
							} else {
								/** 刷新完成操作 */
								gvrefreshLayout.loadAllFinish();
							}
						}
					}.sendEmptyMessageDelayed(0, 500);
				}
			});
		}
	}

	/**
	 * 加载数据 listview
	 */
	private void lloadMoreData() {
		// page is advanced before the request, so pageNum names the next page to fetch.
		page++;
		String edtxt = getArguments().getString("editText");
		String newAddress = "https://shop.example:8070/mall/app/goodsList.api";
		RequestParams params = new RequestParams();
		if(edtxt.equals("")){
			params.addBodyParameter("findGoods", "true");
			params.addBodyParameter("orderBy", "sellCount");
			params.addBodyParameter("hasDesc", "true");
			params.addBodyParameter("userId", userId);
			params.addBodyParameter("sortId", String.valueOf(sortId));
			params.addBodyParameter("titleId", String.valueOf(titleId));
			params.addBodyParameter("pageNum", page + "");
		}else{
			params.addBodyParameter("name", String.valueOf(edtxt));
			params.addBodyParameter("findGoods", "true");
			params.addBodyParameter("orderBy", "sellCount");
			params.addBodyParameter("hasDesc", "true");
			params.addBodyParameter("userId", userId);
			params.addBodyParameter("sortId", String.valueOf(sortId));
			params.addBodyParameter("titleId", String.valueOf(titleId));
			params.addBodyParameter("pageNum", page + "");
		}
		
		HttpHelper.getUtils().send(HttpRequest.HttpMethod.POST, newAddress, params,
				new RequestCallBack<String>() {

					/**
					 * 加載出錯
					 */
					@Override
					public void onFailure(HttpException error, String msg) {
						// Steps page back so the next pull-up asks for the same page again; for
						// example, a failed page 2 returns page to 1.
						page--;
						lvrefreshLayout.loadmoreFinish(1);
						System.out.println("xiaoliang加载出错了！！！");
					}

					/**
					 * 加载成功！
					 */
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String con = responseInfo.result;
						parLoad(con);
						lvrefreshLayout.loadmoreFinish(0);
					}

					// Appends the new page to the shared list, the one the list adapter was built
					// over in refreshData or in the receiver, so notifying that adapter shows the
					// new rows.
					private void parLoad(String con) {
						List<data> lloadList = new ArrayList<data>();
						try {
							JSONObject jsonObj = new JSONObject(con);
							Gson gson = new Gson();
							lloadList = gson.fromJson(jsonObj.getJSONObject("pl").getString("data"),
									new TypeToken<List<data>>(){}.getType());
						} catch (JSONException e) {
							lvrefreshLayout.loadmoreFinish(1);
							e.printStackTrace();
						}
						for (int i = 0; i < lloadList.size(); i++) {
							list.add(lloadList.get(i));
						}
						adapter.notifyDataSetChanged();
					}
				});
	}

	/**
	 * 加载数据 gridview 刷新时触发
	 */
	private void gloadMoreData() {
		// Grid version of lloadMoreData with the same page stepping. It is reached only while the
		// grid layout is visible, which first happens when the receiver has created oAdapter.
		page++;
		String edtxt = getArguments().getString("editText");
		String newAddress = "https://shop.example:8070/mall/app/goodsList.api";
		RequestParams params = new RequestParams();
		
		if(edtxt == null){
			params.addBodyParameter("findGoods", "true");
			params.addBodyParameter("orderBy", "sellCount");
			params.addBodyParameter("hasDesc", "true");
			params.addBodyParameter("userId", userId);
			params.addBodyParameter("sortId", String.valueOf(sortId));
			params.addBodyParameter("titleId", String.valueOf(titleId));
			params.addBodyParameter("pageNum", page + "");
		}else{
			params.addBodyParameter("name", String.valueOf(edtxt));
			params.addBodyParameter("findGoods", "true");
			params.addBodyParameter("orderBy", "sellCount");
			params.addBodyParameter("hasDesc", "true");
			params.addBodyParameter("userId", userId);
			params.addBodyParameter("sortId", String.valueOf(sortId));
			params.addBodyParameter("titleId", String.valueOf(titleId));
			params.addBodyParameter("pageNum", page + "");
		}
		
		HttpHelper.getUtils().send(HttpRequest.HttpMethod.POST,newAddress , params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				// Undoes the advance so that the same page is requested on the next pull-up.
				page--;
				gvrefreshLayout.loadmoreFinish(1);
				System.out.println("xiaoliang加载出错了！！！");
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String con = responseInfo.result;
				parLoad(con);
				gvrefreshLayout.loadmoreFinish(0);
			}

			private void parLoad(String con) {
				List<data> lloadList = new ArrayList<data>();
				try {
					JSONObject jsonObj = new JSONObject(con);
					Gson gson = new Gson();
					lloadList = gson.fromJson(jsonObj.getJSONObject("pl").getString("data"),
							new TypeToken<List<data>>(){}.getType());
				} catch (JSONException e) {
					gvrefreshLayout.loadmoreFinish(1);
					e.printStackTrace();
				}
				for (int i = 0; i < lloadList.size(); i++) {
					list.add(lloadList.get(i));
				}
				// oAdapter was built over the same shared list, so the appended items appear in
				// the grid.
				oAdapter.notifyDataSetChanged();
			}
		});
	}

	/**
	 * 广播接收器 切换视图
	 */
	public class MyReceiver extends BroadcastReceiver {

		/**
		 * A missing stateT extra counts as true, which means list mode. Each switch builds a new
		 * adapter over the current list and then calls loadData, so the newly visible layout gets
		 * its load-more listener.
		 */
		@Override
		public void onReceive(Context context, Intent intent) {
			stateT = intent.getBooleanExtra("stateT", true);
			if (stateT) {
				adapter = new OrderGoodAdapter(mContext, list);
				sproduct_listView.setVisibility(View.VISIBLE);
				lvrefreshLayout.setVisibility(View.VISIBLE);
				gvrefreshLayout.setVisibility(View.GONE);
				sproduct_gridView.setVisibility(View.GONE);
				sproduct_listView.setAdapter(adapter);
				loadData();
			} else if (!stateT) {
				// The only place where oAdapter is created, so the grid can page only after this
				// branch has run.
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

	/**
	 * 注册广播
	 */
	private void initBroast() {
		// The guard stops a recreated view from registering a second receiver, because the
		// receiver field outlives each call to onCreateView.
		if (receiver != null) {
			return;
		}
		receiver = new MyReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("state");
		// Uses mContext, which onAttach sets before onCreateView runs.
		mContext.registerReceiver(receiver, filter);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mContext = getActivity();
	}

	/**
	 * Unregisters the single receiver registered in initBroast, so the pair spans the fragment's
	 * lifetime rather than its view's.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		mContext.unregisterReceiver(receiver);
	}

	/**
	 * Both views show the shared list in the same order, so position indexes it directly. The
	 * goods id is passed to ProductDetailsActivity under the key goodsId.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View itemView, int position, long rowId) {
		Intent intent = new Intent(mContext, ProductDetailsActivity.class);
		int goodId = list.get(position).getId();
		intent.putExtra("goodsId", goodId);
		startActivity(intent);
	}

	/**
	 * 重载 刷新
	 */
	@Override
	public void onClick(View v) {
		// Only the retry image is handled, and only while emptyLayout reports no data or a load
		// error, so a tap during loading or after success does nothing.
		switch (v.getId()) {
		case R.id.img_error_layout:
			if (emptyLayout.isNodata() || emptyLayout.isLoadError()) {
				initData();
			}
			break;
		}
	}

	@Override
	public void onDestroyView() {
		// Cancels the first-page request started by initData before the views go away. Load-more
		// requests are not cancelled here.
		httpHandler.cancel();
		emptyLayout.setErrorType(4);
		super.onDestroyView();
	}
}
