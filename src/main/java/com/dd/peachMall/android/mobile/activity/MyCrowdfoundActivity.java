/*
 * Switches between two crowdfunding lists in one container by swapping a launch fragment and a
 * join fragment into fl_gramement. onCreate binds the two tab labels and their underline views,
 * then shows the launch fragment by default. Each tab click builds a new fragment instance to
 * replace the current one, and the two color helpers mark which tab is active.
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
import com.dd.peachMall.android.mobile.fragment.JoinCrowdFragment;
import com.dd.peachMall.android.mobile.fragment.LaunchCrowdFragment;

public class MyCrowdfoundActivity extends BaseActivity implements
		View.OnClickListener {
	private LaunchCrowdFragment launchCrowdFragment;
	private JoinCrowdFragment joinCrowdFragment;
	private TextView textView1;
	private TextView textView2;
	private View view1, view2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mycrowdfound);
		setTitle(getString(R.string.mycrowdfound));
		initBackup();
		initTextView();
		setDefaultFragment();
	}

	// 设置默认的显示Fragment
	private void setDefaultFragment() {
		// Marks the launch tab as active: tv_launch turns red over the colored underline, and
		// tv_join goes black over a transparent one.
		upTextToBlack();
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		launchCrowdFragment = new LaunchCrowdFragment();
		transaction.replace(R.id.fl_gramement, launchCrowdFragment);
		transaction.commit();
	}

	// 设置tab按钮的点击事件
	private void initTextView() {
		textView1 = (TextView) findViewById(R.id.tv_join);
		textView2 = (TextView) findViewById(R.id.tv_launch);
		view1 = findViewById(R.id.v_bg1);
		view2 = findViewById(R.id.v_bg2);
		textView1.setOnClickListener(this);
		textView2.setOnClickListener(this);
	}

	// 点击tab的响应
	@Override
	public void onClick(View v) {
		super.onClick(v);
		FragmentManager fm = getSupportFragmentManager();
		// A new fragment is created on every click, even for the tab already shown, so its state
		// starts fresh each time.
		FragmentTransaction ft = fm.beginTransaction();
		int id = v.getId();
		switch (id) {
		case R.id.tv_launch:
			upTextToBlack();
			launchCrowdFragment = new LaunchCrowdFragment();
			ft.replace(R.id.fl_gramement, launchCrowdFragment);
			break;
		case R.id.tv_join:
			upTextToRed();
			joinCrowdFragment = new JoinCrowdFragment();
			ft.replace(R.id.fl_gramement, joinCrowdFragment);
			break;

		default:
			break;
		}
		// Commits for any id, including the default branch, where the transaction holds no change.
		ft.commit();
	}

	// 把两个textview还原到初始状态(黑色)
	private void upTextToBlack() {
		textView1.setTextColor(Color.BLACK);
		textView2.setTextColor(Color.RED);
		view1.setBackgroundResource(R.color.tran);
		view2.setBackgroundResource(R.color.hongdi_bg);
	}

	// 更改textview的颜色(红)
	private void upTextToRed() {
		// Marks the join tab as active, the mirror of upTextToBlack.
		textView1.setTextColor(Color.RED);
		textView2.setTextColor(Color.BLACK);
		view1.setBackgroundResource(R.color.hongdi_bg);
		view2.setBackgroundResource(R.color.tran);
	}

}
