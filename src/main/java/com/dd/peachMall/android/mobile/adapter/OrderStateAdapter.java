/*
 * Shows one entry per OrderState with its number, company and time, followed by a table whose rows
 * are built in code. Each row from addlin is a horizontal pair of cells whose widths come from the
 * constructor, so the caller fixes the column widths for every item. getView clears the table
 * before adding rows because a recycled view still holds the rows of the item it showed before.
 */
package com.dd.peachMall.android.mobile.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dd.peachMall.android.mobile.R;
import com.dd.peachMall.android.mobile.bean.OrderState;

import java.util.List;

@SuppressLint("ResourceAsColor")
public class OrderStateAdapter extends BaseAdapter {
	private Context context;
	private List<OrderState> mDatas;
	private LayoutInflater inflater;
	/**
	 * Widths in pixels for the left and right table cells, passed straight to LayoutParams.
	 */
	private int text1width;
	private int text2width;

	public OrderStateAdapter(Context context, List<OrderState> mDatas,
			int text1width, int text2width) {
		this.context = context;
		this.mDatas = mDatas;
		this.text1width = text1width;
		this.text2width = text2width;
		this.inflater = LayoutInflater.from(context);
	}	

	@Override
	public int getCount() {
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
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.order_state_item, null);
			holder = new ViewHolder();

			holder.number = (TextView) convertView.findViewById(R.id.order_state_number);
			holder.company = (TextView) convertView.findViewById(R.id.order_state_company);
			holder.time1 = (TextView) convertView.findViewById(R.id.order_state_time1);
			holder.linear = (LinearLayout) convertView.findViewById(R.id.linearlayout1);
			// 设置
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		OrderState order = mDatas.get(position);
		holder.number.setText(order.getNumber());
		holder.company.setText(order.getCompany());
		holder.time1.setText(order.getTime1());
		
		// Without clearing first, a recycled view would keep its earlier rows and the table would
		// grow on every rebind.
		holder.linear.removeAllViews();
		// Adds three rows, each built by addlin from a time string and a detail string.
		holder.linear.addView(addlin("2132/31/23  12:31:23","sadasbajshdjagsdasdasdadashdg"));
		holder.linear.addView(addlin("asdasd","sadasbajshdjagsdasdasdadashdgdasdasdasjhdkjashdkjashdkjas"));
		holder.linear.addView(addlin("asdasd","sadasbajshdjagsdasdasdadashdg"));
		
		return convertView;
	}

	private static class ViewHolder {
		LinearLayout linear;
		TextView number;
		TextView company;
		TextView time1;
	}

	/**
	 * 动态生成一个订单信息
	 */
	private View addlin(String time,String detail) {
		// A new LinearLayout is horizontal by default, so the two cells sit side by side across
		// the full width, with the row's height wrapping its content.
		LinearLayout lin = new LinearLayout(context);
		// 设置布局参数
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lin.setLayoutParams(params);

		TextView text1 = new TextView(context);
		// The left cell is text1width wide and fills the row's height, so both cells stretch to
		// the taller of the two texts.
		ViewGroup.LayoutParams text1params = new LinearLayout.LayoutParams(
				text1width, LinearLayout.LayoutParams.MATCH_PARENT);
		text1.setLayoutParams(text1params);
		text1.setText(time);
		// setTextSize without a unit is in scaled pixels, so 12 follows the user's font size
		// setting.
		text1.setTextSize(12);
		text1.setGravity(Gravity.CENTER_VERTICAL);
		text1.setTextColor(R.color.text_color);
		text1.setBackgroundResource(R.drawable.order_table_shape);

		TextView text2 = new TextView(context);
		// The right cell is built like the left one, with text2width as its width.
		ViewGroup.LayoutParams text2params = new LinearLayout.LayoutParams(
				text2width, LinearLayout.LayoutParams.MATCH_PARENT);
		text2.setLayoutParams(text2params);
		text2.setText(detail);
		text2.setTextSize(12);
		text2.setGravity(Gravity.CENTER_VERTICAL);
		text2.setTextColor(R.color.text_color);
		text2.setBackgroundResource(R.drawable.order_table_shape);

		// 添加到容器中
		lin.addView(text1);
		// The cells are added left to right, so the time sits in the first column and the detail
		// in the second.
		lin.addView(text2);

		return lin;
	}

}
