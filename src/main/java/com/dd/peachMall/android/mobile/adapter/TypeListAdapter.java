/*
 * Passes the caller's list straight up, one withdrawal type name per row.
 */
package com.dd.peachMall.android.mobile.adapter;

import android.content.Context;

import java.util.List;

/**
 * 提现方式下拉列表: the same one-text rows as ProviceListAdapter.
 */
public class TypeListAdapter extends ProviceListAdapter {

	public TypeListAdapter(Context context, List<String> list) {
		super(context, list);
	}
}
