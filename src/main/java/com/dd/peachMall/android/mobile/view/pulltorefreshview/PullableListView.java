/*
 * Lets a ListView sit in PullToRefreshLayout, reporting whether its first item is fully at the top
 * or its last item fully at the bottom.
 */
package com.dd.peachMall.android.mobile.view.pulltorefreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * A ListView for PullToRefreshLayout: pull-down at its top, pull-up at its bottom.
 */
public class PullableListView extends ListView implements Pullable {
	public PullableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean canPullDown() {
		// An empty list allows both directions.
		if (getCount() == 0)
			return true;
		// A first item with a negative top is partly scrolled off, so pulling down then scrolls
		// the list instead.
		return getFirstVisiblePosition() == 0 && getChildAt(0) != null && getChildAt(0).getTop() >= 0;
	}

	@Override
	public boolean canPullUp() {
		if (getCount() == 0)
			return true;
		View last = getChildAt(getLastVisiblePosition() - getFirstVisiblePosition());
		return getLastVisiblePosition() == getCount() - 1 && last != null
				&& last.getBottom() <= getMeasuredHeight();
	}
}
