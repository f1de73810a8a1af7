/*
 * Fills a grid from an array of picture URLs, one cell each. The array is kept as given, so its
 * length is the cell count, and each cell's picture is loaded from its URL through
 * BitmapHelper.getUtils().
 */
package com.dd.peachMall.android.mobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dd.peachMall.android.mobile.R;
import com.dd.peachMall.android.mobile.util.BitmapHelper;

/**
 * 图片九宫格: one picture per cell, loaded from its full URL.
 */
public class GridViewAdapter extends BaseAdapter {
	private Context mContext;
	private String[] imgs;

	public GridViewAdapter(Context context, String[] imgs) {
		this.mContext = context;
		this.imgs = imgs;
	}

	@Override
	public int getCount() {
		return imgs.length;
	}

	@Override
	public Object getItem(int position) {
		return imgs[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled cells are reused without a holder, so the image view is looked up again on
		// every call and given this cell's URL.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.gridview_item, parent, false);
		}
		BitmapHelper.getUtils().display((ImageView) convertView.findViewById(R.id.gridview_img), imgs[position]);
		return convertView;
	}
}
