/*
 * A RelativeLayout subclass with only the XML-inflation constructor, so layout files can name it;
 * all measuring and placement come from RelativeLayout.
 */
package com.dd.peachMall.android.mobile.percent;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A RelativeLayout used as a tab or row container; no layout reads percent attributes, so it adds
 * nothing to RelativeLayout.
 */
public class PercentRelativeLayout extends RelativeLayout {

	public PercentRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
