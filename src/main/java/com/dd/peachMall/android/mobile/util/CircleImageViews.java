/*
 * Adds nothing to RoundImageView; it forwards the XML attributes, so it clips to the same circle.
 */
package com.dd.peachMall.android.mobile.util;

import android.content.Context;
import android.util.AttributeSet;

import com.dd.peachMall.android.mobile.view.RoundImageView;

/**
 * 圆形显示的 ImageView（头像）
 */
public class CircleImageViews extends RoundImageView {

	public CircleImageViews(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
