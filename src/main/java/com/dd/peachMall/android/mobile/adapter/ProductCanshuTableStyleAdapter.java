/*
 * Binds GoodsParameterSortList entries to rows of the product_canshu_show layout and sets only the
 * heading text, from each entry's name. Recycled rows reuse the holder stored in the view tag.
 */
package com.dd.peachMall.android.mobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dd.peachMall.android.mobile.R;
import com.dd.peachMall.android.mobile.bean.GoodsParameterSortList;

import java.util.List;

/**
 * 产品参数实体类适配器
 */
public class ProductCanshuTableStyleAdapter extends BaseAdapter {

	private Context mContext;
	private List<GoodsParameterSortList> sortList;

	public class HolderView {
		public TextView canshu_style;
	}

	public ProductCanshuTableStyleAdapter(Context context, List<GoodsParameterSortList> sortList) {
		this.mContext = context;
		this.sortList = sortList;
	}

	@Override
	public int getCount() {
		// A null list gives zero rows, so getView and getItem are never called for it.
		return sortList==null?0:sortList.size();
	}

	@Override
	public Object getItem(int position) {
		return sortList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView holder = null;
		if (convertView == null) {
			holder = new HolderView();
			// With a null root and attachToRoot false, the inflated row is returned unattached and
			// the list view attaches it.
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.product_canshu_show, null,false);
			holder.canshu_style = (TextView) convertView.findViewById(R.id.canshu_style);
			convertView.setTag(holder);
		} else {
			holder = (HolderView) convertView.getTag();
		}
		// Position must lie in 0..getCount()-1, otherwise get throws.
		GoodsParameterSortList bean = sortList.get(position);
		holder.canshu_style.setText(bean.getName());
		
		return convertView;
	}

}
