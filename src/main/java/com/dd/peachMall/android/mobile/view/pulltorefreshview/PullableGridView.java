/*
 * Lets a GridView sit in PullToRefreshLayout with pulling down off and pulling up allowed once its
 * last item is fully in view.
 */
package com.dd.peachMall.android.mobile.view.pulltorefreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

/**
 * A GridView for PullToRefreshLayout: pull-up at its bottom only, since no grid screen refreshes on pull-down.
 */
public class PullableGridView extends GridView implements Pullable {
	public PullableGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean canPullDown() {
		return false;
	}

	@Override
	public boolean canPullUp() {
		// An empty grid counts as at its end, so pulling up on it still triggers a load.
		if (getCount() == 0)
			return true;
		// The child index is the last visible position minus the first, because children exist
		// only for the visible items.
		View last = getChildAt(getLastVisiblePosition() - getFirstVisiblePosition());
		return getLastVisiblePosition() == getCount() - 1 && last != null
				&& last.getBottom() <= getMeasuredHeight();
	}
}
