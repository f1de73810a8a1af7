/*
 * Fills a nested list with one TextView per GoodsParmeterKeyList, showing its property text.
 * ProductCanshuStyleAdapter creates it for each parameter group.
 */
package com.dd.peachMall.android.mobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dd.peachMall.android.mobile.R;
import com.dd.peachMall.android.mobile.bean.GoodsParmeterKeyList;

import java.util.List;

public class ProductCanshuValueAdapter extends BaseAdapter {

	private Context mContext;
	private List<GoodsParmeterKeyList> sortList;
	public ProductCanshuValueAdapter(Context context,List<GoodsParmeterKeyList> sortList){
		this.mContext = context;
		this.sortList = sortList;
	}
	public class HolderView{
		public TextView canshu_value;
	}
	@Override
	public int getCount() {
		// A null list yields zero rows.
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
		if(convertView == null){
			holder = new HolderView();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.product_canshu_value, null);
			// This lookup runs only for freshly inflated rows; later binds read the holder from
			// the tag.
			holder.canshu_value = (TextView)convertView.findViewById(R.id.canshu_values);
			convertView.setTag(holder);
		}else{
			holder =(HolderView)convertView.getTag();
		}
		GoodsParmeterKeyList bean = sortList.get(position);
		// The text is reset on every bind, so a recycled row never keeps the previous position's
		// value.
		holder.canshu_value.setText(bean.getProperty());
		
		return convertView;
	}

}
