/*
 * Shows the user's coupons that are still usable and opens FriendsListActivity with the coupon id
 * when one is tapped. initDate posts the user id, parseData decodes MycouponsList with Gson, and
 * refreshData filters out hidden and expired coupons before binding the list. The fetch runs from
 * onCreate and again from every onResume, so the list is rebuilt each time the screen returns.
 */
package com.dd.peachMall.android.mobile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;

import com.dd.peachMall.android.mobile.R;
import com.dd.peachMall.android.mobile.adapter.DiscountAdapter;
import com.dd.peachMall.android.mobile.base.BaseActivity;
import com.dd.peachMall.android.mobile.bean.Discount;
import com.dd.peachMall.android.mobile.util.HttpHelper;
import com.dd.peachMall.android.mobile.util.SharePreference;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * Title: DiscountActivity
 * Description: All Discount
 * 
 */
public class DiscountActivity extends BaseActivity implements View.OnClickListener {
	private ImageButton backBtn;
	private ListView listView;
	private DiscountAdapter adapter;
	private String id;
	private List<Discount> mlist;
	/**
	 * Handler of the latest coupon request, replaced by each initDate call and cancelled in
	 * onDestroy.
	 */
	private HttpHandler httpHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.discount);
		setTitle(getString(R.string.discount));
		initBackup();

		id = SharePreference.getStringData(this, "id");
		initView();
	}

	private void initDate() {
		// A fresh empty list per fetch, so if the response lacks MycouponsList the adapter is
		// simply bound to no coupons.
		mlist = new ArrayList<Discount>();
		String url = "https://api.example:8070/yunshang/app/mycouponsother.api";
		RequestParams params = new RequestParams();
		params.addBodyParameter("userId", id);
		httpHandler = HttpHelper.getUtils().send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {

			}

			@Override
			public void onSuccess(ResponseInfo<String> info) {
				String result = info.result;
				parseData(result);
				System.out.println(result);
			}
		});
	}

	protected void parseData(String result) {
		try {
			JSONObject object = new JSONObject(result);
			Gson gson = new Gson();
			mlist = gson.fromJson(object.getString("MycouponsList"), new TypeToken<List<Discount>>() {
			}.getType());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The null check in refreshData covers Gson returning null, as it does for a JSON null.
		refreshData(mlist);
	}

	private void refreshData(final List<Discount> mlist) {
		if (mlist != null) {
			// 可供选择的优惠券
			final List<Discount> mlists = new ArrayList<Discount>();
			// 过滤出来可以选择的优惠券
			for (int i = 0; i < mlist.size(); i++) {
				// Coupons whose display value is "Y" are left out of the list.
				if (mlist.get(i).getDisplay().equals("Y") || mlist.get(i).getDisplay() == "Y") {
					continue;
				} else {
					// A coupon with a pasttime is kept only if it is at least one day ahead
					// (getDays > 0). A coupon without a pasttime is always kept.
					if (!TextUtils.isEmpty(mlist.get(i).getPasttime())) {
						if (getDays(mlist.get(i).getPasttime()) <= 0) {
							continue;
						} else {
							mlists.add(mlist.get(i));
						}
					} else {
						mlists.add(mlist.get(i));
					}
				}
			}

			adapter = new DiscountAdapter(this, mlists);
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// position indexes the filtered mlists, not the full mlist, so the tapped row
					// and its coupon stay in step.
					Discount discount = mlists.get(position);
					// 将优惠券的ID传递过去
					int discountId = discount.getId();
					Intent intent = new Intent(DiscountActivity.this, FriendsListActivity.class);
					intent.putExtra("com.dd.yunshang.discount.id", discountId);
					startActivity(intent);

				}
			});

		}

	}

	private void initView() {
		initDate();
		// initDate starts before listView is found; this works because listView is only used
		// inside the asynchronous response.
		listView = (ListView) findViewById(R.id.lv_all_discount);

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		httpHandler.cancel();
		super.onDestroy();
	}

	/**
	 * 获取今天到指定日期相差的天数
	 */
	private Long getDays(String end) {

		SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		// Today is formatted and parsed back so both dates are midnight-based and their difference
		// counts whole days.
		String sysdate = sDateFormat.format(new Date());

		DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		Date d1;
		try {
			d1 = df.parse(sysdate);
			Date d2 = df.parse(end);
			long diff = d2.getTime() - d1.getTime();
			// Example: end two days after today gives diff 172800000 ms and days 2; end yesterday
			// gives a negative diff and days -1.
			long days = diff / (1000 * 60 * 60 * 24);
			// A positive remainder on a future date rounds the count up, so a partial day counts
			// as a full one.
			if (diff % (1000 * 60 * 60 * 24) > 0 && days > 0) {
				days = days + 1;
			}
			return days;
		} catch (Exception e) {
			// An unparseable date returns 0, which refreshData treats as expired.
			return 0l;
		}
	}
	@Override
	protected void onResume() {
		// Refetches on every resume, so coupons used or expired elsewhere drop out when the user
		// comes back.
		initDate();
		super.onResume();
	}
	
}
