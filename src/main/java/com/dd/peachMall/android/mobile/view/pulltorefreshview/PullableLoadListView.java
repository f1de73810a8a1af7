/*
 * ListView that never offers pull-down, and offers pull-up only when isBtm is false and the list
 * is empty or scrolled fully to its end.
 */
package com.dd.peachMall.android.mobile.view.pulltorefreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class PullableLoadListView extends ListView implements Pullable {
	public PullableLoadListView(Context context) {
		super(context);
	}

	public PullableLoadListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PullableLoadListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 是否到了最后一个item
	 */
	public boolean isBtm;

	/**
	 * 判断是否到了最后一个item
	 * 
	 * @return true or false
	 */
	public boolean isBtm() {
		return isBtm;
	}

	/**
	 * 设置是否到了最后一个item
	 */
	public void setBtm(boolean isBtm) {
		this.isBtm = isBtm;
	}

	@Override
	public boolean canPullDown() {
		return false;
	}

	@Override
	public boolean canPullUp() {
		if (!this.isBtm) {
			// An empty list allows pull-up. Otherwise the last row must be on screen: with rows
			// 6–9 of 10 visible, the child index is 9-6=3. That child's bottom must also not
			// extend past the view's measured height.
			if (getCount() == 0)
				return true;
			else if (getLastVisiblePosition() == getCount() - 1
					&& getChildAt(getLastVisiblePosition() - getFirstVisiblePosition()) != null
					&& getChildAt(getLastVisiblePosition() - getFirstVisiblePosition()).getBottom() <= getMeasuredHeight())
				return true;

		}
		return false;
	}
}
