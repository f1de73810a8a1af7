/*
 * Shows Discount coupons in discount_list_item rows with a type label, title, count and validity
 * range, reusing rows through the HolderView stored in each row's tag.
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
import com.dd.peachMall.android.mobile.bean.Discount;

import java.util.List;

public class DiscountAdapter extends BaseAdapter {
	
	private Context mcontext;
	private List<Discount> mlist;
	
	public static class HolderView{
		
		TextView nameView;
		TextView titleView;
		TextView countView;
		TextView timeView;
	}
	
	public DiscountAdapter(Context context,List<Discount> list){
		this.mcontext=context;
		this.mlist=list;
	}

	@Override
	public int getCount() {
		return mlist.size();
	}

	@Override
	public Object getItem(int position) {
		return mlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View contentView, ViewGroup partent) {
		
		HolderView holderView;
		if (contentView==null) {
			holderView=new HolderView();
			contentView=LayoutInflater.from(mcontext).inflate(R.layout.discount_list_item, null, false);
			holderView.nameView=(TextView) contentView.findViewById(R.id.tv_discount_name);
			holderView.titleView=(TextView) contentView.findViewById(R.id.tv_discount_title);
			holderView.countView=(TextView) contentView.findViewById(R.id.tv_discount_count);
			holderView.timeView=(TextView) contentView.findViewById(R.id.tv_discount_time);
			contentView.setTag(holderView);
		}else {
			holderView=(HolderView) contentView.getTag();
		}
		
		Discount discount=mlist.get(position);
		String type=discount.getType();
		// An empty or null type gets a fixed coupon label, and g, p, m and j map to string
		// resources. Any other value leaves nameView untouched, so a recycled row keeps the label
		// of the record it showed earlier.
		if (TextUtils.isEmpty(type)) {
			holderView.nameView.setText("优惠卷");
		}else {
			if (type.equals("g")) {
				holderView.nameView.setText(mcontext.getResources().getString(R.string.discount_type_g));
			}else if (type.equals("p")) {
				holderView.nameView.setText(mcontext.getResources().getString(R.string.discount_type_p));
			}else if (type.equals("m")) {
				holderView.nameView.setText(mcontext.getResources().getString(R.string.discount_type_m));
			}else if (type.equals("j")) {
				holderView.nameView.setText(mcontext.getResources().getString(R.string.discount_type_j));
			}
		}
		
		// Appending an empty string turns the count into text whatever its type.
		holderView.countView.setText(discount.getCnum()+"");
		
		holderView.titleView.setText(discount.getTitle());
		
		// The row says the period is unlimited only when both dates are empty. If just one is
		// empty, the range is printed with that side blank, or as "null" when it is null.
		if (TextUtils.isEmpty(discount.getStarttime()) && TextUtils.isEmpty(discount.getPasttime())) {
			holderView.timeView.setText("有效期：无限期...");
		}else {
			holderView.timeView.setText("有效期："+discount.getStarttime()+"..."+discount.getPasttime());
		}
		
		return contentView;
	}
}
