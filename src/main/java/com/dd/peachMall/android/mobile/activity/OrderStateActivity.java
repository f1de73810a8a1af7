/*
 * Shows a ListView of OrderState entries. initData builds a list holding one fixed entry, and
 * initView splits the screen width into two column widths and passes both, with the list, to
 * OrderStateAdapter.
 */
package com.dd.peachMall.android.mobile.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.widget.ListView;

import com.dd.peachMall.android.mobile.R;
import com.dd.peachMall.android.mobile.adapter.OrderStateAdapter;
import com.dd.peachMall.android.mobile.bean.OrderState;
import com.dd.peachMall.android.mobile.util.DensityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 订单详情-查看物流
 */
public class OrderStateActivity extends Activity {
	private ListView mlistView;
	private List<OrderState> mDatas;
	private OrderStateAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_state_main);
		// initData must run first, because initView passes mDatas to the adapter and would pass
		// null otherwise.
		initData();
		initView();
	}

	private List<OrderState> initData() {
		mDatas = new ArrayList<>();
		for (int i = 0; i < 1; i++) {
			OrderState orderState = new OrderState("124235345", "顺丰", "1242/35/34 5:21:32");
			mDatas.add(orderState);
		}
		return mDatas;
	}

	private void initView() {
		mlistView = (ListView) findViewById(R.id.order_state_lv);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels - DensityUtils.dp2px(OrderStateActivity.this, 40) - 1; // -1是减去中间Line占1px
		// For example, with widthPixels 1080 and dp2px giving 120 for 40 and 30 for 10,
		// screenWidth is 1080 - 120 - 1 = 959. text2width is then 959 / 4 * 3 - 30 = 239 * 3 - 30
		// = 687, and text1width is 959 - 687 = 272.
		int text2width = screenWidth / 4 * 3 - DensityUtils.dp2px(OrderStateActivity.this, 10); // 占3/4宽度并留出10dp
		int text1width = screenWidth - text2width;
		adapter = new OrderStateAdapter(OrderStateActivity.this, mDatas, text1width, text2width);
		mlistView.setAdapter(adapter);
	}

}
