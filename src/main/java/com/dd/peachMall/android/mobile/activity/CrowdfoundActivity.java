/*
 * Hosts the crowdfunding section behind a four-tab bottom bar. Only the crowdfunding tab is a
 * fragment: CrowdfoundFragment lives in ly_content and is shown or hidden by one transaction per
 * click. The home, chips and me tabs mark themselves selected and start MainActivity,
 * LaunchCrowdfoundActivity or MyCrowdfoundActivity. Every click hides the fragment first, so the
 * tabs that leave this screen commit with it hidden. onCreate and onResume both simulate a click
 * on the crowdfunding tab to bring it back.
 */
package com.dd.peachMall.android.mobile.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.dd.peachMall.android.mobile.R;
import com.dd.peachMall.android.mobile.fragment.CrowdfoundFragment;
import com.dd.peachMall.android.mobile.percent.PercentRelativeLayout;
import com.dd.peachMall.android.mobile.util.HttpHelper;

public class CrowdfoundActivity extends FragmentActivity implements
		View.OnClickListener {
	private Context mContext;
	private PercentRelativeLayout tv_home, tv_crowdfound, tv_ships, tv_me;
	private FrameLayout ly_content;
	private FragmentManager fManager;
	private CrowdfoundFragment crowdfoundFragment;
	private Button id_register_btn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.crowdfound_main_interface);
		HttpHelper.init();
		initData();
		fManager = getSupportFragmentManager();
		// Picks up a fragment the framework already restored into ly_content after recreation, so
		// the first click shows it instead of adding a second copy.
		crowdfoundFragment = (CrowdfoundFragment) fManager.findFragmentById(R.id.ly_content);
		initTextView();
		// Must come after initTextView, because it fires onClick through the bound view; on a
		// fresh start this click adds the fragment.
		tv_crowdfound.performClick();
	
	}

	private void initData() {

	}

	protected void refreshData(String gudong) {

	}

	private void initTextView() {
		tv_home = (PercentRelativeLayout) findViewById(R.id.tv_main_home);
		tv_crowdfound = (PercentRelativeLayout) findViewById(R.id.tv_main_distributor);
		tv_ships = (PercentRelativeLayout) findViewById(R.id.tv_main_chips);
		tv_me = (PercentRelativeLayout) findViewById(R.id.tv_main_me);
		ly_content = (FrameLayout) findViewById(R.id.ly_content);

		tv_home.setOnClickListener(this);
		tv_crowdfound.setOnClickListener(this);
		tv_ships.setOnClickListener(this);
		tv_me.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// One transaction per click: hide the fragment, then add or show it for the crowdfunding
		// tab. It is committed at the end even for tabs that only start another activity.
		FragmentTransaction fTransaction = fManager.beginTransaction();
		hideAllFragment(fTransaction);
		switch (v.getId()) {
		case R.id.tv_main_home:
			setSelected();
			tv_home.setSelected(true);
			this.setResult(0);
			Intent intent = new Intent(CrowdfoundActivity.this,
					MainActivity.class);
			startActivity(intent);
			break;
		case R.id.tv_main_distributor:
			setSelected();
			tv_crowdfound.setSelected(true);
			if (crowdfoundFragment == null) {
				crowdfoundFragment = new CrowdfoundFragment();
				fTransaction.add(R.id.ly_content, crowdfoundFragment);
			} else {
				fTransaction.show(crowdfoundFragment);
			}
			break;

		case R.id.tv_main_chips:
			setSelected();
			tv_ships.setSelected(true);
			Intent intent2 = new Intent(CrowdfoundActivity.this,
					LaunchCrowdfoundActivity.class);
			startActivity(intent2);
			break;

		case R.id.tv_main_me:
			setSelected();
			tv_me.setSelected(true);
			Intent intent3 = new Intent(CrowdfoundActivity.this,
					MyCrowdfoundActivity.class);
			startActivity(intent3);
			break;

		default:
			break;
		}

		fTransaction.commit();
	}

	private void hideAllFragment(FragmentTransaction fragmentTransaction) {
		if (crowdfoundFragment != null) {
			fragmentTransaction.hide(crowdfoundFragment);
		}
	}

	/**
	 * Clears all four tabs so that exactly one is marked after each case selects its own.
	 */
	private void setSelected() {
		tv_home.setSelected(false);
		tv_crowdfound.setSelected(false);
		tv_ships.setSelected(false);
		tv_me.setSelected(false);
	}

	@Override
	protected void onResume() {
		// Runs on every return to this activity, so after a tab has opened another screen, the
		// selection and the visible fragment snap back to the crowdfunding tab.
		tv_crowdfound.performClick();
		super.onResume();
	}

}
