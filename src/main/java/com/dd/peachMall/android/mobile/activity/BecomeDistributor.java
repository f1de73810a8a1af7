/*
 * Shows the apply-to-be-distributor layout and nothing else.
 */
package com.dd.peachMall.android.mobile.activity;

import android.app.Activity;
import android.os.Bundle;

import com.dd.peachMall.android.mobile.R;

public class BecomeDistributor extends Activity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.apply_distributor);
	}
}
