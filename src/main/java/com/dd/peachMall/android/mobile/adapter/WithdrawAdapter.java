/*
 * Shows withdrawal records in a list, one Withdraw per row, with the name, type, account number,
 * amount and a status line. Rows are recycled through a ViewHolder kept as the view tag, and the
 * status code picks both the label text and its colour.
 */
package com.dd.peachMall.android.mobile.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dd.peachMall.android.mobile.R;
import com.dd.peachMall.android.mobile.bean.Withdraw;

import java.util.List;

public class WithdrawAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<Withdraw> mDatas;
	private Context context;

	public WithdrawAdapter(Context context, List<Withdraw> mDatas) {
		this.context = context;
		this.mDatas = mDatas;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// The list passed to the constructor has its size read directly, so it must be non-null.
		return mDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder = null;
		// A new row is inflated and its views are looked up once; recycled rows fetch the holder
		// from the tag instead.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.wantwithdraw_detail_item, null);

			viewHolder = new ViewHolder();
			viewHolder.username = (TextView) convertView.findViewById(R.id.withdraw_user_name);
			viewHolder.platform = (TextView) convertView.findViewById(R.id.withdraw_way_platform);
			viewHolder.account = (TextView) convertView.findViewById(R.id.withdraw_account_number);
			viewHolder.money = (TextView) convertView.findViewById(R.id.withdraw_account_money);
			viewHolder.date = (TextView) convertView.findViewById(R.id.withdraw_time);
			viewHolder.state= (TextView) convertView.findViewById(R.id.withdraw_state);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		Withdraw mData = mDatas.get(position);
		viewHolder.username.setText(mData.getName());
		viewHolder.platform.setText(mData.getType());
		// Appending "" turns the price into a String, so the CharSequence overload of setText is
		// used.
		viewHolder.money.setText(mData.getPrice() + "");
		viewHolder.account.setText(mData.getAccountNumber());
		String state = mData.getStatus();
		// Status "0" shows 提现中 (withdrawal in progress) in the normal text colour, and "1" shows
		// 提现成功 (withdrawal succeeded) in red. Both cases also fill in the start time. Any other
		// status sets neither the label nor the date.
		if (!TextUtils.isEmpty(state) && "0".equals(state)){
			viewHolder.state.setTextColor(context.getResources().getColor(R.color.text_color));
			viewHolder.state.setText("提现中");
			viewHolder.date.setText(mData.getStartTime());
		}
		if (!TextUtils.isEmpty(state) && "1".equals(state)){
			viewHolder.state.setTextColor(context.getResources().getColor(R.color.text_red));
			viewHolder.state.setText("提现成功");
			viewHolder.date.setText(mData.getStartTime());
		}
		return convertView;
	}

	/**
	 * Static, so holders keep no reference to the adapter.
	 */
	private static class ViewHolder {

		TextView username;
		TextView platform;
		TextView account;
		TextView money;
		TextView date;
		TextView state;
	}

}
