/*
 * Passes the caller's list straight up, so the rows show whatever strings it holds.
 */
package com.dd.peachMall.android.mobile.adapter;

import android.content.Context;

import java.util.List;

/**
 * 留言列表: the same one-text rows as ProviceListAdapter.
 */
public class MessageListAdapter extends ProviceListAdapter {

	public MessageListAdapter(Context context, List<String> list) {
		super(context, list);
	}
}
