/*
 * Co-founder page with the same two-tab layout as the board page, but it shows DirectorFragment1
 * and ConsumptionFragment1. It reads no intent extras and always uses the level-one title. Each
 * tab click replaces the shared container's fragment with a fresh instance and recolours the tabs.
 */
package com.dd.peachMall.android.mobile.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.dd.peachMall.android.mobile.R;
import com.dd.peachMall.android.mobile.base.BaseActivity;
import com.dd.peachMall.android.mobile.fragment.ConsumptionFragment1;
import com.dd.peachMall.android.mobile.fragment.DirectorFragment1;

/**
 * 联合创始人的页面
 * 
 */

public class DirectorActivity1 extends BaseActivity implements View.OnClickListener {

	private DirectorFragment1 directorFragment;
	private ConsumptionFragment1 consumptionFragment;
	private TextView textView1, textView2;
	private View view1, view2;



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.receive);

		setTitle(getString(R.string.driector_one));
		initBackup();
		initTextView();
		// 加载页面
		setDefaultFragment();
	}

	

	private void setDefaultFragment() {
		// Highlights the first tab to match the fragment loaded by default.
		upTextToRed();
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();

		directorFragment = new DirectorFragment1();
		transaction.replace(R.id.fl_gramement, directorFragment);

		transaction.commit();

	}

	private void initTextView() {

		textView1 = (TextView) findViewById(R.id.tv_board);
		textView2 = (TextView) findViewById(R.id.tv_consumption);
		view1 = findViewById(R.id.v_bg1);
		view2 = findViewById(R.id.v_bg2);

		textView1.setOnClickListener(this);
		textView2.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();

		// Only the two tab ids change the fragment; any other id commits an empty transaction.
		switch (v.getId()) {

		case R.id.tv_board:
			upTextToRed();

			// A fresh fragment replaces the current one on every click, even when the same tab is
			// tapped again.
			directorFragment = new DirectorFragment1();
			ft.replace(R.id.fl_gramement, directorFragment);

			break;
		case R.id.tv_consumption:
			upTextToBlack();

			consumptionFragment = new ConsumptionFragment1();
			ft.replace(R.id.fl_gramement, consumptionFragment);

			break;
		}

		ft.commit();
	}

	/**
	 * 将底部的textView改成黑
	 */
	private void upTextToBlack() {
		// Marks the consumption tab as active, with red text and the red bar beneath it.
		textView1.setTextColor(Color.BLACK);
		textView2.setTextColor(Color.RED);

		view1.setBackgroundResource(R.color.tran);
		view2.setBackgroundResource(R.color.hongdi_bg);
	}

	/**
	 * 将底部的textView改成红
	 */
	private void upTextToRed() {
		// Marks the first tab as active, the reverse of upTextToBlack.
		textView1.setTextColor(Color.RED);
		textView2.setTextColor(Color.BLACK);

		view1.setBackgroundResource(R.color.hongdi_bg);
		view2.setBackgroundResource(R.color.tran);
	}

}
