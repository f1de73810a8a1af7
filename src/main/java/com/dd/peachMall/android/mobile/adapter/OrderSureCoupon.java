/*
 * Lists coupons with a checkbox that mirrors each bean's isCheck flag. The selection state lives
 * in the beans, not the views: clearAllCheck and toggleItemCheckedState change flags and then call
 * notifyDataSetChanged, and getView copies each flag into the recycled checkbox. The checkbox
 * itself is not clickable, so a caller changes the selection only through these methods, for
 * example from the list's item click.
 */
package com.dd.peachMall.android.mobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dd.peachMall.android.mobile.R;
import com.dd.peachMall.android.mobile.bean.OrderSureCouponBean;

import java.util.List;

public class OrderSureCoupon extends BaseAdapter {
	private Context mContext;
	private List<OrderSureCouponBean> list;
	private int position ;
	public OrderSureCoupon(Context mContext, List<OrderSureCouponBean> list) {
		super();
		this.mContext = mContext;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, but getItem, clearAllCheck, toggleItemCheckedState and
		// getView still index it directly.
		return list==null?0:list.size();
	}

	@Override
	public Object getItem(int index) {
		return list.get(index);
	}

	@Override
	public long getItemId(int index) {
		return index;
	}
	/*
	 * 清除所以数据的选中状态
	 */
	public void clearAllCheck() {
		// Resets every bean's flag and redraws once after the loop rather than once per item.
		for (int i = 0; i < list.size(); i++) {
			list.get(i).setCheck(false);
		}
		notifyDataSetChanged();
	}
	/*
	 * 选中的数据将其选中状态改变，刷新布局
	 */
	public void toChangeState(int position) {
		this.position = position;
		notifyDataSetChanged();
	}
	/**
	 * 改变选中状态
	 */
	public void toggleItemCheckedState(int position) {
		OrderSureCouponBean info = list.get(position);
		// Flips the flag on the bean itself, so the change lasts across redraws and shows in the
		// list the caller passed in.
		info.isCheck = !info.isCheck;
		notifyDataSetChanged();

	}
	@Override
	public View getView(final int index, View v, ViewGroup arg2) {
		final HolderView holder;
		if (v == null) {
			holder = new HolderView();
			v = LayoutInflater.from(mContext).inflate(
					R.layout.order_discoupon_list, null);
			holder.tv_couponTitle = (TextView) v
					.findViewById(R.id.tv_couponTitle);
			holder.tv_limitdiscount = (TextView) v
					.findViewById(R.id.tv_limitdiscount);
			holder.rb_coupon = (CheckBox) v.findViewById(R.id.rb_coupon);
			holder.coupon = (TextView) 	v.findViewById(R.id.couponNum);		
			// Making the checkbox non-clickable lets taps reach the list item, so a tap cannot
			// change the box without changing the bean.
			holder.rb_coupon.setClickable(false);
			v.setTag(holder);
		} else {
			holder = (HolderView) v.getTag();
		}

				
		OrderSureCouponBean bean = list.get(index);
		holder.tv_couponTitle.setText(bean.getTitle());
		// The coupon count is converted with String.valueOf before it is shown.
		holder.coupon.setText(String.valueOf(bean.getCnum()));
		// Set on every bind, because a recycled checkbox would otherwise keep the checked state of
		// the coupon it last showed.
		holder.rb_coupon.setChecked(list.get(index).isCheck);
		return v;
	}
	public class HolderView {

		public TextView tv_couponTitle;
		public TextView tv_limitdiscount;
		public CheckBox rb_coupon;
		public TextView coupon;
	}
}
