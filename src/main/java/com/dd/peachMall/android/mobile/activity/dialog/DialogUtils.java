/*
 * Builds and shows a cancelable loading dialog from the dialog_loading layout, with an optional
 * label. The dialog is kept in customDialog, so closeDialog and setOnCancelListener act on
 * whichever dialog was shown last. setOnCancelListener therefore has to be called after
 * getLoadingDialog.
 */
package com.dd.peachMall.android.mobile.activity.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dd.peachMall.android.mobile.R;

public class DialogUtils implements View.OnClickListener {
	private Context context;
	private Dialog customDialog;
	private DialogInterface.OnCancelListener cancelListener;

	public DialogUtils(Context context) {
		this.context = context;
	}

	/**
	 * Each call inflates a fresh view and replaces customDialog. A dialog shown earlier can then
	 * no longer be closed through closeDialog. Passing null text keeps the label from the layout.
	 */
	public void getLoadingDialog(String text) {
		View view = LayoutInflater.from(context).inflate(
				R.layout.dialog_loading, null);
		if (text != null) {
			TextView textView = (TextView) view.findViewById(R.id.text);
			textView.setText(text);
		}
		customDialog = new Dialog(context, R.style.MyDialogStyle);
		customDialog.setContentView(view);
		customDialog.setCancelable(true);
		customDialog.show();
	}

	/**
	 * Does nothing if no dialog was ever created or if the dialog is already hidden.
	 */
	public void closeDialog() {
		if (customDialog != null && customDialog.isShowing()) {
			customDialog.dismiss();
		}
	}

	/**
	 * Attaches only to the current dialog. A later getLoadingDialog creates a new dialog that does
	 * not have this listener.
	 */
	public void setOnCancelListener(DialogInterface.OnCancelListener cancelListener) {
		if (customDialog != null) {
			customDialog.setOnCancelListener(cancelListener);
		}
	}

	public void showAlertDialog(Context context, String title, String message,
			boolean isAler, boolean cancelable,
			DialogInterface.OnClickListener onOkClickListener,
			DialogInterface.OnClickListener onQxClickListener) {
	}

	// 版本更新
	public void showAlertDialogForUpdate(Context context, String title,
			String message, boolean isAler, boolean cancelable,
			String oktest,String btn2,
			DialogInterface.OnClickListener onOkClickListener,
			DialogInterface.OnClickListener onQxClickListener) {
	}

	@Override
	public void onClick(View v) {

	}
}
