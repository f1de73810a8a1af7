/*
 * Searches the goods catalogue for the keyword passed in the fragment arguments under "editText"
 * and shows the matches in a pull-to-refresh list or grid. initData posts the first request, and
 * parseCon stores the matches in the shared list and the page count in totalPage. refreshData then
 * binds the list view, and loadData attaches a load-more listener to whichever view is visible.
 * lloadMoreData and gloadMoreData fetch the next page and append it to the same list, so both
 * adapters see the growing data. A "state" broadcast switches between list and grid, and tapping
 * an item opens the product details for that entry's id.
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
import android.widget.TextView;

import com.dd.peachMall.android.mobile.R;
import com.dd.peachMall.android.mobile.activity.ProductDetailsActivity;
import com.dd.peachMall.android.mobile.adapter.OrderGoodAdapter;
import com.dd.peachMall.android.mobile.adapter.OrderGoodOrientationAdapter;
import com.dd.peachMall.android.mobile.bean.OrderGoodsListBean;
import com.dd.peachMall.android.mobile.bean.data;
import com.dd.peachMall.android.mobile.bean.goodsList;
import com.dd.peachMall.android.mobile.util.HttpHelper;
import com.dd.peachMall.android.mobile.view.EmptyLayout;
import com.dd.peachMall.android.mobile.view.pulltorefreshview.PullToRefreshLayout;
import com.dd.peachMall.android.mobile.view.pulltorefreshview.PullableGridView;
import com.dd.peachMall.android.mobile.view.pulltorefreshview.PullableLoadListView;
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
 * 查找商品
 * 
 */
public class GoodsSearchFragment extends Fragment implements AdapterView.OnItemClickListener, View.OnClickListener {
	/**
	 * Set in onAttach from getActivity, before onCreateView runs; initBroast and every adapter
	 * constructor use it.
	 */
	private Context mContext;
	
	private PullToRefreshLayout lvrefreshLayout;//listview上拉下拉
	private PullToRefreshLayout gvrefreshLayout;//gridview上拉下拉
	//当前页数
	private int page;
	//总页数
	private int totalPage;
	//列表形式
	private ListView sproduct_listView;
	//网格形式
	private GridView sproduct_gridView;
	private OrderGoodsListBean orderBean;
	private OrderGoodsListBean.PL plbean;
	
	//首页界面数据
	private List<data> list;
	
	private goodsList bean;
	//广播
	private MyReceiver receiver;
	/**
	 * List-mode adapter over the shared list, so pages appended by lloadMoreData appear after
	 * notifyDataSetChanged.
	 */
	private OrderGoodAdapter adapter;
	/**
	 * Grid-mode adapter; it is only created by MyReceiver when a broadcast selects the grid.
	 */
	private OrderGoodOrientationAdapter oAdapter;
	/**
	 * Last mode received from the "state" broadcast: true means list, false means grid.
	 */
	private boolean stateT=true;
	//内容为空时显示的界面
	private EmptyLayout emptyLayout;
	//加载界面
	private ImageView loadImg;
	
	//无搜索结果显示界面
	private TextView notfound;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// initView must run before initData, because initData uses emptyLayout and list.
		// initBroast needs mContext, which onAttach has already set.
		View view = inflater.inflate(R.layout.orderby_main, container, false);
		initView(view);
		initData();
		initBroast();
		return view;
	}
	private void initView(View view) {
		emptyLayout = (EmptyLayout)view.findViewById(R.id.order_error_layout);
		loadImg = (ImageView)view.findViewById(R.id.img_error_layout);
		notfound = (TextView)view.findViewById(R.id.notfound);
		// Starts empty so that refreshData and onItemClick have a list before any response
		// arrives.
		list = new ArrayList<data>();
		plbean = new OrderGoodsListBean.PL();
		lvrefreshLayout = (PullToRefreshLayout)view.findViewById(R.id.orderbyRefresh);
		gvrefreshLayout = (PullToRefreshLayout)view.findViewById(R.id.orderbyOrRefresh);
		sproduct_listView = (PullableLoadListView)view.findViewById(R.id.sproduct_listView);
		sproduct_listView.setOnItemClickListener(this);
		sproduct_gridView = (PullableGridView)view.findViewById(R.id.ssproduct_gridView);
		sproduct_gridView.setOnItemClickListener(this);
		loadImg.setOnClickListener(this);
		bean = new goodsList();
	}
	private void initData() {
		// Puts the empty layout in state 2 while the request runs; parseCon moves it to 4 on
		// success, and failures move it to 5.
		emptyLayout.setErrorType(2);
		// Resetting here means a retry from onClick starts again at the first page; this first
		// request sends no pageNum.
		page = 1;
		
		list.clear();
		String editText = getArguments().getString("editText");
		
		String url = "https://shop.example:8070/yunshang/app/goodsList.api";
    	RequestParams params = new RequestParams();
        params.addBodyParameter("findGoods", "true");
		params.addBodyParameter("orderby", "true");
		// String.valueOf turns a missing keyword into the text "null" instead of throwing.
		params.addBodyParameter("name", String.valueOf(editText));
    	HttpHelper.getUtils().send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				emptyLayout.setErrorType(5);
				System.out.println("查找商品出错了！！！");
			}
			@Override
			public void onSuccess(ResponseInfo<String> info) {
				String con = info.result;
				parseCon(con);
			}
		});
	}
	 /**
     * 查找商品首页解析
     * @param con
     */
	protected void parseCon(String con) {
		JSONObject object;
		try {
			object = new JSONObject(con);
			Gson gson = new Gson();
			// Replaces the field with a new list parsed from pl.data, so adapters built afterwards
			// wrap this list, not the one from initView.
			list = gson.fromJson(object.getJSONObject("pl").getString("data"), new TypeToken<List<data>>(){}.getType());
			// totalPages comes from the same pl object; the load-more handlers compare page
			// against it to decide whether another page exists.
			totalPage = gson.fromJson(object.getJSONObject("pl").getString("totalPages"), new TypeToken<Integer>(){}.getType());
			emptyLayout.setErrorType(4);
		} catch (JSONException e) {
			// If parsing fails before the list is replaced, list is still the one initData
			// cleared, so refreshData shows the not-found text.
			emptyLayout.setErrorType(5);
			e.printStackTrace();
		}
		refreshData(list);
	}
	private void refreshData(List<data> list) {
		
			// Empty results show the not-found text and leave the views and adapters unchanged.
			if(list.size() == 0){
				notfound.setVisibility(View.VISIBLE);
			}else{
				notfound.setVisibility(View.GONE);
				// Fresh results always start in list mode, whatever mode was active before.
				adapter = new OrderGoodAdapter(mContext, list);
				lvrefreshLayout.setVisibility(View.VISIBLE);
				sproduct_listView.setVisibility(View.VISIBLE);
				gvrefreshLayout.setVisibility(View.GONE);
				sproduct_gridView.setVisibility(View.GONE);
				sproduct_listView.setAdapter(adapter);
				// Called after the list view is made visible, because loadData picks the layout to
				// wire by checking which view is visible.
				loadData();
			}
	}
	public void loadData() {
		// Only the visible view's layout gets a listener; calling this again after a mode switch,
		// as MyReceiver does, wires the other layout.
		if (sproduct_listView.getVisibility() == View.VISIBLE) {
			lvrefreshLayout.setVisibility(View.VISIBLE);
			gvrefreshLayout.setVisibility(View.GONE);
			lvrefreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
				
				@Override
				public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
				}
				@Override
				public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
					// The page check runs 500 ms after onLoadMore, on the thread that called
					// onLoadMore.
					Handler handler = new Handler(){
						public void handleMessage(Message msg) {
							// For example, with page 3 and totalPage 3 no request is made, and the
							// layout is told that everything is loaded.
							if (page < totalPage) {//多页
							lloadMoreData();
							}else{
								lvrefreshLayout.loadAllFinish();
							}
						};
					};
					handler.sendEmptyMessageDelayed(0, 500);
				}
			});
		}else if(sproduct_gridView.getVisibility() == View.VISIBLE){
			gvrefreshLayout.setVisibility(View.VISIBLE);
			lvrefreshLayout.setVisibility(View.GONE);
			gvrefreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
				
				@Override
				public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
				}
				@Override
				public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
					Handler handler = new Handler(){
						public void handleMessage(Message msg) {
							if (page < totalPage) {//多页
							gloadMoreData();
							}else{
								gvrefreshLayout.loadAllFinish();
							}
						};
					};
					handler.sendEmptyMessageDelayed(0, 500);
				}
			});
		}
	}
	//listview
	private void lloadMoreData() {
		// page is the page asked for. For example, with totalPage 3 the first load sets page 1, so
		// two load-more calls fetch pages 2 and 3 and the third reaches loadAllFinish.
		page++;
		
		String editText = getArguments().getString("editText");
		
		String url = "https://shop.example:8070/yunshang/app/goodsList.api";
		RequestParams params = new RequestParams();
		params.addBodyParameter("findGoods", "true");
		params.addBodyParameter("orderby", "true");
		params.addBodyParameter("name", String.valueOf(editText));
		// Sends the page number just incremented above.
		params.addBodyParameter("pageNum", String.valueOf(page));
		HttpHelper.getUtils().send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				// Rolls page back so the next pull asks for the same page again; loadmoreFinish
				// takes 1 here and 0 on success.
				page--;
				lvrefreshLayout.loadmoreFinish(1);
				System.out.println("chazhao排序加载出错了！！！");
			}
			@Override
			public void onSuccess(ResponseInfo<String> info) {
				String con = info.result;
				parLoad(con);
				lvrefreshLayout.loadmoreFinish(0);
			}
			private void parLoad(String con) {
				List<data> lloadList = new ArrayList<>();
				JSONObject object;
				try {
					object = new JSONObject(con);
					Gson gson = new Gson();
					lloadList = gson.fromJson(object.getJSONObject("pl").getString("data"), new TypeToken<List<data>>(){}.getType());
				} catch (JSONException e) {
					// lloadList then stays empty, so the loop below appends nothing to the list.
					lvrefreshLayout.loadmoreFinish(1);
					e.printStackTrace();
				}
				
				// Appends to the shared list the adapter wraps, so positions in onItemClick keep
				// matching the rows shown.
				for(int i = 0; i < lloadList.size(); i++){
					list.add(lloadList.get(i));
				}
				
				adapter.notifyDataSetChanged();
			}
		});
	}
	
		//gridview
			private void gloadMoreData() {
				// Follows the same paging steps as lloadMoreData, but finishes the grid layout and
				// refreshes oAdapter instead.
				page++;
				
				String editText = getArguments().getString("editText");
				
				String url = "https://shop.example:8070/yunshang/app/goodsList.api";
				RequestParams params = new RequestParams();
				params.addBodyParameter("findGoods", "true");
				params.addBodyParameter("orderby", "true");
				params.addBodyParameter("name", String.valueOf(editText));
				params.addBodyParameter("pageNum", String.valueOf(page));
				HttpHelper.getUtils().send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						page--;
						gvrefreshLayout.loadmoreFinish(1);
						System.out.println("chazhao排序加载出错了！！！");
					}
					@Override
					public void onSuccess(ResponseInfo<String> info) {
						String con = info.result;
						parLoad(con);
						gvrefreshLayout.loadmoreFinish(0);
					}
					private void parLoad(String con) {
						List<data> lloadList = new ArrayList<>();
						JSONObject object;
						try {
							object = new JSONObject(con);
							Gson gson = new Gson();
							lloadList = gson.fromJson(object.getJSONObject("pl").getString("data"), new TypeToken<List<data>>(){}.getType());
						} catch (JSONException e) {
							gvrefreshLayout.loadmoreFinish(1);
							e.printStackTrace();
						}
						
						for(int i = 0; i < lloadList.size(); i++){
							list.add(lloadList.get(i));
						}
						// oAdapter wraps the same list as adapter, so rows appended here also show
						// after switching back to list mode.
						oAdapter.notifyDataSetChanged();
					}
				});
			}
			private void initBroast() {
				// Stops a second receiver from being registered if onCreateView runs again on the
				// same instance.
				if (receiver != null) {
					return;
				}
				receiver = new MyReceiver();//广播接收者
				//IntentFilter负责过滤出action、category、data等。而到达广播接收者
				//需要通过intent。
				IntentFilter filter = new IntentFilter();
				filter.addAction("state");
				//注册广播
				mContext.registerReceiver(receiver, filter);
			}

			@Override
			public void onAttach(Activity activity) {
				super.onAttach(activity);
				// Uses getActivity rather than the parameter; both refer to the attached activity.
				mContext = getActivity();
			}

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent(mContext, ProductDetailsActivity.class);
				// position indexes the shared list that both adapters wrap, so the lookup works
				// from either view.
				int  goodsId = list.get(position).getId();
				intent.putExtra("goodsId", goodsId);
				startActivity(intent);
			}
			@Override
			public void onDestroy() {
				super.onDestroy();
				//取消广播
				mContext.unregisterReceiver(receiver);
			}
			public class MyReceiver extends BroadcastReceiver{
				@Override
				public void onReceive(Context context, Intent intent) {
					 // A broadcast without the extra defaults to true, which selects list mode.
					 stateT = intent.getBooleanExtra("stateT", true);
					if (stateT == true) {
						// Each broadcast builds a fresh adapter over the current list, then calls
						// loadData so the newly visible layout gets a load-more listener.
						adapter = new OrderGoodAdapter(mContext, list);
						sproduct_listView.setVisibility(View.VISIBLE);
						lvrefreshLayout.setVisibility(View.VISIBLE);
						gvrefreshLayout.setVisibility(View.GONE);
						sproduct_gridView.setVisibility(View.GONE);
						sproduct_listView.setAdapter(adapter);
						loadData();
					}else if(stateT == false){
						// Grid mode mirrors the list branch, swapping which view and layout are
						// visible.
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

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.img_error_layout:
					// Retries only when the empty layout reports no data or a load error; initData
					// resets page and clears the list before the new request.
					if (emptyLayout.isNodata()||emptyLayout.isLoadError()) {
						initData();
					}
					break;

				default:
					break;
				}
			}
		
}
