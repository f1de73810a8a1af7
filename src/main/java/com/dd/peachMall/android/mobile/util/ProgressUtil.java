/*
 * Shows a modal loading dialog and then, from a background thread, posts a message whose handler
 * dismisses it, so the dialog closes as soon as that message is processed.
 */
package com.dd.peachMall.android.mobile.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

public class ProgressUtil {
    private ProgressDialog progressDialog;
    static final int MESSAGETYPE_01 = 3;
    private Context mContext;
    public ProgressUtil(Context mContext) {
        this.mContext = mContext;
    }
    public void ShowProgress(){
        progressDialog=ProgressDialog.show(mContext,"加载","正在加载中，请稍候...");
        // 通知主线程关闭对话框
        new Thread(){
            @Override
            public void run() {
                Message msg_listData = new Message();
                msg_listData.what = MESSAGETYPE_01;
                handler.sendMessage(msg_listData);
            }
        }.start();
    }

    /**
     * Created when ProgressUtil is constructed, this Handler binds to that thread's Looper, so the
     * object must be built on a thread that has one, such as the main thread.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MESSAGETYPE_01:
                    progressDialog.dismiss();
                    break;
            }
        }
    };
}
