/*
 * The content view is set in the constructor, so a new WaitDialog is ready to show.
 */
package com.dd.peachMall.android.mobile.activity.dialog;

import android.app.Dialog;
import android.content.Context;

import com.dd.peachMall.android.mobile.R;

/**
 * 等待对话框（dialog_loading 布局），LoadingDialog 用它
 */
public class WaitDialog extends Dialog {

	public WaitDialog(Context context) {
		super(context, R.style.MyDialogStyle);
		setContentView(R.layout.dialog_loading);
	}
}
