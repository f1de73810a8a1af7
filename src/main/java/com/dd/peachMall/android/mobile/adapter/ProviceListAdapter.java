/*
 * Uses ArrayAdapter's built-in one-line row and puts each string's text into text1; everything
 * other than the layout choice comes from ArrayAdapter.
 */
package com.dd.peachMall.android.mobile.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * 省份下拉列表: one text row per name. The list is kept by reference, so rows follow the caller's
 * clear/add on it.
 */
public class ProviceListAdapter extends ArrayAdapter<String> {

	public ProviceListAdapter(Context context, List<String> list) {
		super(context, android.R.layout.simple_list_item_1, list);
	}
}
