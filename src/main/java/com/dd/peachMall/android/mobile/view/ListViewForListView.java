/*
 * Full-height measuring comes unchanged from ListViewForSrcollView, under a name used for
 * nested-list layouts.
 */
package com.dd.peachMall.android.mobile.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A ListView that is as tall as all its rows, for use inside a list row.
 */
public class ListViewForListView extends ListViewForSrcollView {

	public ListViewForListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
