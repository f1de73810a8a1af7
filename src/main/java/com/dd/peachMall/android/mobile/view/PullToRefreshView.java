/*
 * A plain LinearLayout subclass with only the Context constructor, so it cannot be inflated from a
 * layout file.
 */
package com.dd.peachMall.android.mobile.view;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * Only declared as a field type by the screens; it has no behaviour of its own.
 */
public class PullToRefreshView extends LinearLayout {

	public PullToRefreshView(Context context) {
		super(context);
	}
}
