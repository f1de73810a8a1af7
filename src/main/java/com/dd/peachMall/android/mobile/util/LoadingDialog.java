/*
 * Keeps at most one loading dialog for the whole app in a static field. Showing always closes the
 * previous dialog first, then builds a WaitDialog, fills its R.id.text label and shows it.
 */
package com.dd.peachMall.android.mobile.util;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.dd.peachMall.android.mobile.R;
import com.dd.peachMall.android.mobile.activity.dialog.WaitDialog;

/**
 * 全局唯一的加载对话框（WaitDialog）
 */
public class LoadingDialog {

	private static Dialog dialog;

	public static void showLoadingDialog(Context context, String message, boolean cancelable) {
		closeLoadingDialog();
		dialog = new WaitDialog(context);
		((TextView) dialog.findViewById(R.id.text)).setText(message);
		dialog.setCancelable(cancelable);
		dialog.show();
	}

	public static void closeLoadingDialog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		// Cleared even when the dialog was not showing, so the old dialog and its Context are no
		// longer referenced here.
		dialog = null;
	}
}
