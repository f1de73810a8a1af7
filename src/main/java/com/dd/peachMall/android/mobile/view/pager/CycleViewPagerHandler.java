package com.dd.peachMall.android.mobile.view.pager;

import android.content.Context;
import android.os.Handler;

/**
 * Handler that only keeps the given Context and defines no message handling itself.
 */
public class CycleViewPagerHandler extends Handler {
	Context context;

	public CycleViewPagerHandler(Context context) {
		this.context = context;
	}
}
