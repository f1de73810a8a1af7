/*
 * Passes the caller's list straight up, so its clear/add calls show in the rows.
 */
package com.dd.peachMall.android.mobile.adapter;

import android.content.Context;

import java.util.List;

/**
 * 城市下拉列表: the same one-text rows as ProviceListAdapter.
 */
public class CityListAdapter extends ProviceListAdapter {

	public CityListAdapter(Context context, List<String> list) {
		super(context, list);
	}
}
