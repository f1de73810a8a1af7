/*
 * Shows categories as a picture and a name each. Rows are recycled through a HolderView kept in
 * the view's tag. The picture URL is built by putting a fixed server prefix before the bean's img
 * value, and BitmapHelper then loads it.
 */
package com.dd.peachMall.android.mobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dd.peachMall.android.mobile.R;
import com.dd.peachMall.android.mobile.bean.SortListBean;
import com.dd.peachMall.android.mobile.util.BitmapHelper;

import java.util.List;

/**
 * 首页分类: a picture and the name of each category.
 */
public class HomeSmallGoodShowAdapter extends BaseAdapter {
	private Context mContext;
	private List<SortListBean> list;

	public HomeSmallGoodShowAdapter(Context context, List<SortListBean> list) {
		this.mContext = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView holder;
		// Only a freshly inflated row gets a new holder; a recycled row's holder already points at
		// its image and text views.
		if (convertView == null) {
			holder = new HolderView();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.home_smallgood_item, parent, false);
			holder.img = (ImageView) convertView.findViewById(R.id.iv_smallgood_img);
			holder.name = (TextView) convertView.findViewById(R.id.tv_smallgood_name);
			convertView.setTag(holder);
		} else {
			holder = (HolderView) convertView.getTag();
		}
		SortListBean bean = list.get(position);
		holder.name.setText(bean.getName());
		// The prefix ends in a slash and img is appended unchanged, so img is treated as a path
		// relative to the server root.
		BitmapHelper.getUtils().display(holder.img, "https://img.mall.example:8070/" + bean.getImg());
		return convertView;
	}

	class HolderView {
		ImageView img;
		TextView name;
	}
}
