/*
 * Shows the wantwithdraw_main layout and adds no behavior beyond the standard Activity.
 */
package com.dd.peachMall.android.mobile.activity;

import android.app.Activity;
import android.os.Bundle;

import com.dd.peachMall.android.mobile.R;

/**
 * 个人中心
 *
 */
public class PersonalActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wantwithdraw_main);
    }

}
