/*
 * Lists team levels in a two-line built-in row. The first line names the level and the second
 * shows the level's count followed by 人. The name depends only on the row position, never on the
 * DirectorList, and comes from string resources.
 */
package com.dd.peachMall.android.mobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dd.peachMall.android.mobile.R;
import com.dd.peachMall.android.mobile.bean.DirectorList;

import java.util.List;

/**
 * 我的团队: one row per team level, its name and how many people it holds. Row n is level n+1, named
 * as DirectorActivity names it.
 */
public class PersonalAdapter extends BaseAdapter {
	private Context mContext;
	private List<DirectorList> mList;

	public PersonalAdapter(Context context, List<DirectorList> list) {
		this.mContext = context;
		this.mList = list;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// No holder is kept, so both text views are looked up on every call.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_2, parent, false);
		}
		DirectorList director = mList.get(position);
		// Rows 0, 1 and 2 get their own level names; any later row, such as position 3, falls back
		// to driector_all.
		int name = R.string.driector_all;
		if (position == 0) {
			name = R.string.driector_one;
		} else if (position == 1) {
			name = R.string.driector_two;
		} else if (position == 2) {
			name = R.string.driector_three;
		}
		((TextView) convertView.findViewById(android.R.id.text1)).setText(name);
		((TextView) convertView.findViewById(android.R.id.text2)).setText(director.getCount() + "人");
		return convertView;
	}
}
