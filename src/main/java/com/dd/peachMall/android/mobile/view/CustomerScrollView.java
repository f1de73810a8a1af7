/*
 * Decides per move whether to take a drag. It records the down point and compares horizontal with
 * vertical travel on each move.
 */
package com.dd.peachMall.android.mobile.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * A ScrollView that takes a drag only when it is more vertical than horizontal, so a banner pager
 * inside it keeps its sideways swipes.
 */
public class CustomerScrollView extends ScrollView {
	private float downX, downY;

	public CustomerScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Returning false leaves the gesture with the child: 40 px right and 10 px down goes
			// to the pager. Once the ScrollView has started dragging, later moves no longer come
			// through here.
			if (Math.abs(ev.getX() - downX) > Math.abs(ev.getY() - downY)) {
				return false;
			}
			break;
		}
		// DOWN still reaches super, so the ScrollView tracks the gesture from its start.
		return super.onInterceptTouchEvent(ev);
	}
}
