/*
 * Lists delivery addresses for a spinner, one line of text each. getView builds the text from each
 * Accept. Because getDropDownView is not overridden, BaseAdapter uses the same view for the open
 * drop-down.
 */
package com.dd.peachMall.android.mobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dd.peachMall.android.mobile.bean.Accept;

import java.util.List;

/**
 * 收货地址下拉框. getItem returns the Accept itself; the placeholder entry only has the address
 * "无".
 */
public class SpinnerAdapter extends BaseAdapter {
	private Context mContext;
	private List<Accept> mList;

	public SpinnerAdapter(Context context, List<Accept> list) {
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
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_1, parent, false);
		}
		Accept accept = mList.get(position);
		String text = accept.getAddress();
		// A null province marks an entry that has only an address, such as the placeholder, and
		// that text is shown alone. Otherwise the name, a space, and then province, city, region
		// and address run together with no separators.
		if (accept.getProvince() != null) {
			text = accept.getName() + " " + accept.getProvince() + accept.getCity() + accept.getRegion() + accept.getAddress();
		}
		((TextView) convertView.findViewById(android.R.id.text1)).setText(text);
		return convertView;
	}
}
