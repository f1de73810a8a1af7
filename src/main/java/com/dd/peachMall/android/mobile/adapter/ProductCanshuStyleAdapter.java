/*
 * Shows one row per GoodsParameterSortList, with a heading set from the entry's name and a nested
 * ListViewForListView. Each bind builds a new ProductCanshuValueAdapter for that nested list. The
 * key list passed to it is a new, empty ArrayList created in getView.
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
import com.dd.peachMall.android.mobile.bean.GoodsParmeterKeyList;
import com.dd.peachMall.android.mobile.view.ListViewForListView;

import java.util.ArrayList;
import java.util.List;

public class ProductCanshuStyleAdapter extends BaseAdapter {

	private Context mContext;
	private List<GoodsParameterSortList> sortList;

	public ProductCanshuStyleAdapter(Context context,
			List<GoodsParameterSortList> sortList) {
		this.mContext = context;
		this.sortList = sortList;
	}

	public class HolderView {
		public TextView canshu_style;
		public ListViewForListView value_listView;
	}

	@Override
	public int getCount() {
		// A null sort list yields zero rows instead of an exception.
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
		// Local holder, either freshly filled after inflation or read back from the recycled row's
		// tag.
		HolderView holder = null;
		if (convertView == null) {
			holder = new HolderView();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.product_canshu_show, null);
			holder.canshu_style = (TextView) convertView
					.findViewById(R.id.canshu_style);
			holder.value_listView = (ListViewForListView) convertView
					.findViewById(R.id.value_listView);
			// Only new rows run the lookups; recycled rows get both views from this tag.
			convertView.setTag(holder);
		} else {
			holder = (HolderView) convertView.getTag();
		}
		GoodsParameterSortList bean = sortList.get(position);
		holder.canshu_style.setText(bean.getName());
		List<GoodsParmeterKeyList> keyList = new ArrayList<GoodsParmeterKeyList>();
		// A new nested adapter on every bind, so a recycled row never keeps the adapter set for
		// its previous position.
		ProductCanshuValueAdapter value = new ProductCanshuValueAdapter(
				mContext, keyList);
		holder.value_listView.setAdapter(value);
		return convertView;
	}

}
