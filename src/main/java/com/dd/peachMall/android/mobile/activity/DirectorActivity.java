/*
 * Board page with two tabs that share one container, swapping DirectorFragment and
 * ConsumptionFragment. The level extra only picks the title. The shareholder and target-level
 * extras are copied into public static fields, where code outside this page can read them without
 * a reference to it; every new instance overwrites them. Each tab click replaces the container's
 * fragment with a fresh instance and swaps the tab colours.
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
import com.dd.peachMall.android.mobile.fragment.ConsumptionFragment;
import com.dd.peachMall.android.mobile.fragment.DirectorFragment;

/**
 * 董事会的页面
 * 
 */

public class DirectorActivity extends BaseActivity implements View.OnClickListener {

	private DirectorFragment directorFragment;
	private ConsumptionFragment consumptionFragment;
	private TextView textView1, textView2;
	private View view1, view2;
	// 董事会的股东
	public static String mGudong;
	/**
	 * Holds the tagetLevelId extra. Being static, it keeps the value of the most recently opened
	 * board page.
	 */
	public static String mLevelId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.receive);

		// Defaults to -1 when the extra is absent; -1 and any level other than 1 to 3 fall through
		// to the "all" title.
		int mLevel = getIntent().getIntExtra("com.dd.yunshang.level", -1);
		mGudong = getIntent().getStringExtra("com.dd.yunshang.mGudong");
		mLevelId = getIntent().getStringExtra("com.dd.yunshang.tagetLevelId");
		if (mLevel == 1) {
			setTitle(getString(R.string.driector_one));
		} else if (mLevel == 2) {
			setTitle(getString(R.string.driector_two));
		} else if (mLevel == 3) {
			setTitle(getString(R.string.driector_three));
		} else {
			setTitle(getString(R.string.driector_all));
		}
		initBackup();
		initTextView();
		// 加载页面
		setDefaultFragment();
	}



	private void setDefaultFragment() {
		// Highlights the board tab so the colours match the fragment loaded below.
		upTextToRed();
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();

		// A new fragment is created on every load, and replace removes whatever fl_gramement held
		// before.
		directorFragment = new DirectorFragment();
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
		// One transaction per click. A click on any view other than the two tabs commits an empty
		// transaction.
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();

		switch (v.getId()) {

		case R.id.tv_board:
			upTextToRed();

			// Re-selecting a tab still builds a new fragment, so state in the previous one is
			// lost.
			directorFragment = new DirectorFragment();
			ft.replace(R.id.fl_gramement, directorFragment);

			break;
		case R.id.tv_consumption:
			upTextToBlack();

			consumptionFragment = new ConsumptionFragment();
			ft.replace(R.id.fl_gramement, consumptionFragment);

			break;
		}

		ft.commit();
	}

	/**
	 * 将底部的textView改成黑
	 */
	private void upTextToBlack() {
		// Despite its name, this marks the consumption tab as active: consumption text turns red
		// and gets the red bar, and the board tab turns black.
		textView1.setTextColor(Color.BLACK);
		textView2.setTextColor(Color.RED);

		view1.setBackgroundResource(R.color.tran);
		view2.setBackgroundResource(R.color.hongdi_bg);
	}

	/**
	 * 将底部的textView改成红
	 */
	private void upTextToRed() {
		// Marks the board tab as active, the reverse of upTextToBlack.
		textView1.setTextColor(Color.RED);
		textView2.setTextColor(Color.BLACK);

		view1.setBackgroundResource(R.color.hongdi_bg);
		view2.setBackgroundResource(R.color.tran);
	}

}
