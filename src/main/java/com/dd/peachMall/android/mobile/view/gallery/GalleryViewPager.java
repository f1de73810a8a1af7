/*
 * Lets a ViewPager share horizontal drags with the zoomable image in mCurrentView, which must be
 * set before any touch arrives. Both touch entry points measure the same horizontal offset from
 * the last ACTION_DOWN. They hand the event to the pager only when the image allows paging or the
 * drag pushes past an image edge. Otherwise they return false so the image keeps the gesture.
 */
package com.dd.peachMall.android.mobile.view.gallery;

import android.content.Context;
import android.graphics.PointF;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.dd.peachMall.android.mobile.view.TouchImageView;

public class GalleryViewPager extends ViewPager {

	public TouchImageView mCurrentView;
	/**
	 * Point of the most recent ACTION_DOWN; every offset is measured from it, not from the
	 * previous move.
	 */
	PointF last;

	public GalleryViewPager(Context context) {
		super(context);
	}

	public GalleryViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Returns null for down and unlisted actions, else {dx, dy}; e.g. down at x=300 then a move to
	 * x=250 gives dx=-50.
	 */
	private float[] handleMotionEvent(MotionEvent event) {
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			// Falls through to default, so a down records the start point and still yields null.
			last = new PointF(event.getX(0), event.getY(0));
		default:
			return null;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_MOVE:
			PointF curr = new PointF(event.getX(0), event.getY(0));
			float[] result = new float[] { curr.x - last.x, curr.y - last.y };
			return result;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A release always reaches the pager first, so it can settle a page even when false is
		// returned below.
		if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
			super.onTouchEvent(event);
		}

		float[] diff = handleMotionEvent(event);
		// A negative dx with the image at its right side, or a positive dx at its left side, lets
		// the pager move to the neighbouring page.
		if (mCurrentView.pagerCanScroll()) {
			return super.onTouchEvent(event);
		} else if (diff != null && mCurrentView.onRightSide && diff[0] < 0)
			return super.onTouchEvent(event);
		else if (diff != null && mCurrentView.onLeftSide && diff[0] > 0)
			return super.onTouchEvent(event);
		else if (diff == null && (mCurrentView.onLeftSide || mCurrentView.onRightSide))
			return super.onTouchEvent(event);

		return false;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
			super.onInterceptTouchEvent(event);
		}
		float[] diff = handleMotionEvent(event);

		if (mCurrentView.pagerCanScroll()) {
			return super.onInterceptTouchEvent(event);
		} else if (diff != null && mCurrentView.onRightSide && diff[0] < 0)
			return super.onInterceptTouchEvent(event);
		else if (diff != null && mCurrentView.onLeftSide && diff[0] > 0)
			return super.onInterceptTouchEvent(event);
		else if (diff == null && (mCurrentView.onLeftSide || mCurrentView.onRightSide))
			return super.onInterceptTouchEvent(event);

		return false;
	}

}
