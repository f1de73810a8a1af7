/*
 * Fills a list with materials, one row each, with a nested grid of pictures under the text.
 * getView reuses rows through a ViewHolder kept in the row's tag. For every row it builds a fresh
 * GridViewAdapter from the item's image paths, each made into a full URL by putting a fixed server
 * prefix in front of it.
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
import com.dd.peachMall.android.mobile.bean.ExtensionDet;
import com.dd.peachMall.android.mobile.view.GridViewForListView;

import java.util.List;

/**
 * 物料详情: title, time and the pictures (imgs, comma separated paths) of each material.
 */
public class ExtensionDetAdapter extends BaseAdapter {
	private Context mContext;
	private List<ExtensionDet> mList;

	public ExtensionDetAdapter(Context context, List<ExtensionDet> list) {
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
		ViewHolder holder;
		// A row is inflated only when no recycled one is offered; the holder saves three
		// findViewById calls each time a row is reused.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.extension_detail_item, parent, false);
			holder.title = (TextView) convertView.findViewById(R.id.expension_detail_title);
			holder.time = (TextView) convertView.findViewById(R.id.expension_detail_time);
			holder.gridView = (GridViewForListView) convertView.findViewById(R.id.expension_detail_gridview);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ExtensionDet det = mList.get(position);
		holder.title.setText(det.getTitle());
		holder.time.setText(det.getCreateTime());
		// Null or empty imgs hides the grid. A recycled row that showed pictures must be hidden
		// here and made visible again below, or it would keep its old state.
		if (TextUtils.isEmpty(det.getImgs())) {
			holder.gridView.setVisibility(View.GONE);
		} else {
			// "a.jpg,b.jpg" gives two cells; a trailing empty piece, as in "a.jpg,", is dropped by
			// split, while an empty middle piece is kept.
			String[] imgs = det.getImgs().split(",");
			for (int i = 0; i < imgs.length; i++) {
				imgs[i] = "https://img.shop.example:8070/" + imgs[i];
			}
			holder.gridView.setVisibility(View.VISIBLE);
			holder.gridView.setAdapter(new GridViewAdapter(mContext, imgs));
		}
		return convertView;
	}

	class ViewHolder {
		TextView title;
		TextView time;
		GridViewForListView gridView;
	}
}
