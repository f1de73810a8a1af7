/*
 * Contract for showing a wait dialog (default, string resource or text) and hiding it.
 */
package com.dd.peachMall.android.mobile.activity.dialog;

public interface DialogControl {

    public WaitDialog showWaitDialog();

    public WaitDialog showWaitDialog(int resid);

    public WaitDialog showWaitDialog(String text);

    public void hideWaitDialog();

}
