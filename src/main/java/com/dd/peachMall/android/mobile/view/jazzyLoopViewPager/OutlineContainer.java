/*
 * Wraps one JazzyViewPager page in a FrameLayout and adds only a constructor that passes the
 * context on to FrameLayout.
 */
package com.dd.peachMall.android.mobile.view.jazzyLoopViewPager;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * A frame around one JazzyViewPager page (its child 0). JazzyViewPager here draws no outlines, so
 * adapters only meet this type in their isViewFromObject check.
 */
public class OutlineContainer extends FrameLayout {

	public OutlineContainer(Context context) {
		super(context);
	}
}
