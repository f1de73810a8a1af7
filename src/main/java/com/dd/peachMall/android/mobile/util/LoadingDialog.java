package com.dd.peachMall.android.mobile.util;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dd.peachMall.android.mobile.R;

/**
 * 全局唯一的加载对话框（布局同 DialogUtils：dialog_loading）
 */
public class LoadingDialog {

	private static Dialog dialog;

	public static void showLoadingDialog(Context context, String message, boolean cancelable) {
		closeLoadingDialog();
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_loading, null);
		((TextView) view.findViewById(R.id.text)).setText(message);
		dialog = new Dialog(context, R.style.MyDialogStyle);
		dialog.setContentView(view);
		dialog.setCancelable(cancelable);
		dialog.show();
	}

	public static void closeLoadingDialog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		dialog = null;
	}
}
