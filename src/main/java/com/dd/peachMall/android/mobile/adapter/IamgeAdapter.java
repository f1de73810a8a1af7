/*
 * Adapter for an image picker grid whose first cell is a camera entry and whose remaining cells
 * show files from one directory. File names are kept relative and joined to the directory path
 * with "/" when they are shown or returned.
 */
package com.dd.peachMall.android.mobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dd.peachMall.android.mobile.R;
import com.dd.peachMall.android.mobile.util.ImageLoader;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class IamgeAdapter extends BaseAdapter {

	private static Set<String> mSelectImg = new HashSet<String>();
	/**
	 * 图片路径
	 */
	private List<String> mImagePath;
	private Context context;
	private String DirPath;

	public IamgeAdapter(Context context, List<String> mDatas, String DirPath) {
		this.context = context;
		this.mImagePath = mDatas;
		this.DirPath = DirPath;

		inflater = LayoutInflater.from(context);
	}

	private LayoutInflater inflater;

	// 这里定义一个类来管理存放的内容,实际上是一个标准类
	class ViewHolder {
		private ImageView imageView;
	}

	// 第一格是拍照入口,因此比图片数量多一
	@Override
	public int getCount() {
		return mImagePath.size() + 1;
	}

	@Override
	public Object getItem(int postion) {
		// Position p maps to file p - 1, so position 1 gives DirPath + "/" + the first name.
		return DirPath + "/" + mImagePath.get(postion - 1);
	}

	@Override
	public long getItemId(int postion) {
		return postion;
	}

	@Override
	public View getView(final int postion, View convertView, ViewGroup parent) {

		final ViewHolder holder;

		if (convertView == null) {// 缓存convertView
			convertView = inflater.inflate(R.layout.item_gridview, parent, false);
			holder = new ViewHolder();
			holder.imageView = (ImageView) convertView.findViewById(R.id.id_itemImage);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Resets the placeholder and clears any colour filter first, because a recycled cell may
		// still hold another image or tint.
		holder.imageView.setImageResource(R.drawable.icon_error);
		holder.imageView.setColorFilter(null);

		if (postion == 0) {
			holder.imageView.setImageResource(R.drawable.send_takepic_bg);

		} else {

			// Uses the same p - 1 mapping as getItem, so the cell at position 1 loads the first
			// file name under DirPath.
			ImageLoader.getInstance(3, ImageLoader.Type.LIFO).loadImage(DirPath + "/" + mImagePath.get(postion - 1),
					holder.imageView);

			final String filePath = DirPath + "/" + mImagePath.get(postion - 1);

		}

		return convertView;
	}

}
