/*
 * Lists the user's orders for status value "1", paging through the same endpoint with
 * pull-to-refresh and load-more. The id stored in SharePreference is sent as userId. initListView
 * runs the first load through initDate and then registers the pull gestures: pull-down reloads
 * page 1 into mDatas, and pull-up fetches page + 1 until totalpages is reached. Every response is
 * parsed from the "hsahList" and "totalPages" keys. The first load binds a new adapter, while
 * later loads change mDatas in place and notify that adapter.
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

public class OrderTopayFragment extends Fragment implements View.OnClickListener {
	private Context mContext;
	private ImageView img;
	private EmptyLayout emptyLayout;
	private ListView lv;
	private OrderListAdapter adapter;
	private String id;
	/**
	 * Page of the latest request; it rolls back by one when a load-more request fails.
	 */
	private int page;
	/**
	 * Limit on load-more, set only by responses to first-page requests.
	 */
	private int totalpages;
	/**
	 * Rows shown by the list; initDate and refreshDate clear it, and loadmoreDate appends to it.
	 */
	private List<OrderList> mDatas;
	private PullToRefreshLayout pullToRefreshLayout;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.fragment_order_list, null, false);

		// Works because onAttach, which sets mContext, runs before onCreateView.
		id = SharePreference.getStringData(mContext, "id");
		mDatas = new ArrayList<OrderList>();
		initListView(view);
		return view;
	}

	private void initDate()
	{
		emptyLayout.setErrorType(2);
		page = 1;
		// Cleared before the request, so a failed request or unparseable response shows an empty
		// list.
		mDatas.clear();

		String url = "https://orders.example:8070/shop/app/orderList.api";
		RequestParams params = new RequestParams();
		params.addBodyParameter("userId", id);
		params.addBodyParameter("status", "1");
		params.addBodyParameter("pageNum", page + "");

		HttpHelper.getUtils().send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1)
					{
						System.out.println("onFailure" + arg1);
						emptyLayout.setErrorType(1);
						// The list is rebound to the emptied mDatas, and the empty layout is left
						// in the failure state so the error image can retry.
						refreshData(mDatas);

					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0)
					{
						String result = arg0.result;
						parseresult(result);
						System.out.println(result);

					}

				});

	}

	protected void parseresult(String result)
	{
		JSONObject object;
		try {
			object = new JSONObject(result);

			Gson gson = new Gson();

			// mDatas is only replaced if parsing succeeds; otherwise it stays the list that
			// initDate cleared.
			mDatas = gson.fromJson(object.getString("hsahList"),
					new TypeToken<List<OrderList>>() {
					}.getType());

			totalpages = gson.fromJson(object.getString("totalPages"),
					new TypeToken<Integer>() {
					}.getType());

		} catch (JSONException e) {
			e.printStackTrace();
			// 原因为数据解析部分引起的错误
			emptyLayout.setErrorType(5);
		}
		refreshData(mDatas);
		emptyLayout.setErrorType(4);
	}

	private void refreshData(List<OrderList> mDatas)
	{
		// Skipped when Gson yields null, which keeps whatever adapter is already bound.
		if (mDatas != null) {
			adapter = new OrderListAdapter(mContext, mDatas);
			lv.setAdapter(adapter);
		}
	}

	private void initListView(View view)
	{
		emptyLayout = (EmptyLayout) view.findViewById(R.id.error_layout);

		img = (ImageView) view.findViewById(R.id.img_error_layout);
		img.setOnClickListener(this);
		// Sends the first request while the list and pull layout are still being looked up below;
		// the result only arrives in a later callback.
		initDate();
		lv = (ListView) view.findViewById(R.id.order_list_lv);

		pullToRefreshLayout = (PullToRefreshLayout) view
				.findViewById(R.id.refreshLayout);
		pullToRefreshLayout
				.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
					@Override
					public void onRefresh(
							final PullToRefreshLayout pullToRefreshLayout)
					{
						// Waits 500 ms on the handler's thread before sending the refresh request.
						new Handler() {
							@Override
							public void handleMessage(Message msg)
							{
								refreshDate(); // 刷新数据
							}
						}.sendEmptyMessageDelayed(
								0,
								500L);
					}

					@Override
					public void onLoadMore(
							final PullToRefreshLayout pullToRefreshLayout)
					{
						new Handler() {
							@Override
							public void handleMessage(Message msg)
							{
								// Example: totalpages 2 and page 1 leads to a request for page 2;
								// at page 2 the next pull calls loadAllFinish without any network
								// call.
								if (page < totalpages)
								// 加载更多数据
								{
									loadmoreDate();
								}
								else
								{
									pullToRefreshLayout.loadAllFinish();
								}
							}
						}.sendEmptyMessageDelayed(
								0,
								500L);
					}
				});
	}

	private void refreshDate()
	{
		// Resets paging, so a later load-more continues from page 2.
		page = 1;
		String url = "https://orders.example:8070/shop/app/orderList.api";
		RequestParams params = new RequestParams();
		params.addBodyParameter("userId", id);
		params.addBodyParameter("status", "1");
		params.addBodyParameter("pageNum", page + "");

		HttpHelper.getUtils().send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1)
					{
						System.out.println("onFailure" + arg1);
						pullToRefreshLayout.refreshFinish(1);
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0)
					{
						String result = arg0.result;
						JSONObject object;
						List<OrderList> list = new ArrayList<OrderList>();
						try {
							object = new JSONObject(result);
							Gson gson = new Gson();
							list = gson.fromJson(
									object.getString("hsahList"),
									new TypeToken<List<OrderList>>() {
									}.getType());
							totalpages = gson.fromJson(
									object.getString("totalPages"),
									new TypeToken<Integer>() {
									}.getType());
						} catch (JSONException e) {
							e.printStackTrace();
							pullToRefreshLayout.refreshFinish(1);
							// 原因为数据解析部分引起的错误
						}
						// Refills the existing list object in place so that notifyDataSetChanged
						// on the bound adapter sees the new rows.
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

	private void loadmoreDate()
	{
		// Raised before sending; if the request fails, onFailure lowers it again.
		page = page + 1;
		String url = "https://orders.example:8070/shop/app/orderList.api";
		RequestParams params = new RequestParams();
		params.addBodyParameter("userId", id);
		params.addBodyParameter("status", "1");
		params.addBodyParameter("pageNum", page + "");

		HttpHelper.getUtils().send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1)
					{
						System.out.println("onFailure" + arg1);
						emptyLayout.setErrorType(1);
						pullToRefreshLayout.loadmoreFinish(1);
						// Keeps page equal to the last page actually loaded, so retrying the pull
						// requests the same page.
						page = page - 1;
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0)
					{
						String result = arg0.result;
						parse(result);
						System.out.println(result);
						pullToRefreshLayout.loadmoreFinish(0);
					}

					// totalpages is not read here, so the limit set by the first page still
					// applies.
					private void parse(String result)
					{
						JSONObject object;
						List<OrderList> list = new ArrayList<OrderList>();
						try {
							object = new JSONObject(result);
							Gson gson = new Gson();
							list = gson.fromJson(
									object.getString("hsahList"),
									new TypeToken<List<OrderList>>() {
									}.getType());
						} catch (JSONException e) {
							e.printStackTrace();
							pullToRefreshLayout.loadmoreFinish(1);
							// 原因为数据解析部分引起的错误
						}

						// New rows go after the existing ones; the earlier pages stay in place.
						for (int i = 0; i < list.size(); i++) {
							mDatas.add(list.get(i));
						}
						adapter.notifyDataSetChanged();
					}
				});

	}

	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		// Kept as the Context for SharePreference and for building the adapter.
		mContext = getActivity();
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.img_error_layout:
			// A retry starts only from the no-data or load-error state, and it reloads from page
			// 1.
			if (emptyLayout.isNodata() || emptyLayout.isLoadError())
				initDate();
			break;
		default:
			break;
		}

	}
}
