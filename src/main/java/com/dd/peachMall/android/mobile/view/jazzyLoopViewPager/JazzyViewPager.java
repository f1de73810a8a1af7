/*
 * A ViewPager that keeps its own map from page position to the adapter's page object. It uses the
 * map to find the child View for a position while scrolling and, with the Tablet effect, turns the
 * two visible pages about their vertical axes. Standard applies no rotation.
 */
package com.dd.peachMall.android.mobile.view.jazzyLoopViewPager;

import java.util.HashMap;
import java.util.Map;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ViewPager that turns its pages while they move. The adapter reports each page with
 * setObjectForPosition in instantiateItem, and removes findViewFromObject(position) in destroyItem.
 */
public class JazzyViewPager extends ViewPager {

	public enum TransitionEffect {
		Standard, Tablet
	}

	private TransitionEffect mEffect = TransitionEffect.Standard;
	/**
	 * A position registered again replaces its earlier object.
	 */
	private final Map<Integer, Object> mObjs = new HashMap<Integer, Object>();

	public JazzyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTransitionEffect(TransitionEffect effect) {
		mEffect = effect;
	}

	public void setObjectForPosition(Object obj, int position) {
		mObjs.put(Integer.valueOf(position), obj);
	}

	/** The child view showing the page object of position (the object itself, or its OutlineContainer). */
	public View findViewFromObject(int position) {
		Object o = mObjs.get(Integer.valueOf(position));
		if (o == null) {
			return null;
		}
		for (int i = 0; i < getChildCount(); i++) {
			View v = getChildAt(i);
			// Matches through the adapter's isViewFromObject, the same test ViewPager itself uses.
			if (getAdapter().isViewFromObject(v, o)) {
				return v;
			}
		}
		return null;
	}

	@Override
	protected void onPageScrolled(int position, float offset, int offsetPixels) {
		if (mEffect == TransitionEffect.Tablet) {
			// The page leaving turns away about its vertical axis while the next one turns in.
			tablet(findViewFromObject(position), 30f * offset);
			// offset runs from 0 to 1 as the page at position leaves. At 0.5 it is turned 15° and
			// the next page -15°; at 0 the current page is flat and the next one at -30°.
			tablet(findViewFromObject(position + 1), -30f * (1 - offset));
		}
		// super runs for either effect, so page-change listeners still get the scroll.
		super.onPageScrolled(position, offset, offsetPixels);
	}

	private void tablet(View view, float rotation) {
		if (view == null) {
			return;
		}
		// The pivot is set to the centre from the current size on every call, so each page turns
		// in place.
		view.setPivotX(view.getWidth() / 2f);
		view.setPivotY(view.getHeight() / 2f);
		view.setRotationY(rotation);
	}
}
