/*
 * Adds nothing to its parent; the caller's own list supplies every row's text.
 */
package com.dd.peachMall.android.mobile.adapter;

import android.content.Context;

import java.util.List;

/**
 * 地区下拉列表: the same one-text rows as ProviceListAdapter.
 */
public class DistrictListAdapter extends ProviceListAdapter {

	public DistrictListAdapter(Context context, List<String> list) {
		super(context, list);
	}
}
