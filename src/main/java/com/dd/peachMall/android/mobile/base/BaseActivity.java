/*
 * Common base for the app's screens. onCreate keeps the running Application as a BaseApplication,
 * and the title-bar helpers wire the back button to this activity's own onClick, which finishes
 * the screen.
 */
package com.dd.peachMall.android.mobile.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.dd.peachMall.android.mobile.R;
import com.dd.peachMall.android.mobile.util.ToastUtil;

public class BaseActivity extends FragmentActivity implements View.OnClickListener {

	protected BaseApplication baseApplication;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This cast throws ClassCastException if the running Application is not a BaseApplication.
		baseApplication = (BaseApplication) getApplication();
	}

	/**
	 * 标题栏返回键（layout_title 的 ib_back）
	 */
	protected void initBackup() {
		// Call only after setContentView, because findViewById needs the inflated layout that
		// holds ib_back. Subclasses that override onClick must call super.onClick, or the back
		// button stops closing the screen.
		findViewById(R.id.ib_back).setOnClickListener(this);
	}

	/**
	 * 标题栏文字（layout_title 的 id_title）
	 */
	public void setTitle(String title) {
		((TextView) findViewById(R.id.id_title)).setText(title);
	}

	public void showToast(Context context, String text, int duration) {
		ToastUtil.show(context, text, duration);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.ib_back) {
			finish();
		}
	}
}
