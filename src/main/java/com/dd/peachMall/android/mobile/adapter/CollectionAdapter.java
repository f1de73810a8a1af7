/*
 * Shows the user's saved goods with name, price and first image, and supports a batch-delete mode.
 * The selection is stored in each MyCollection's mChecked flag. Toggling, select-all, collecting
 * checked items and deleting them all work on the shared mDatas list and then refresh. setEditable
 * only controls whether the check boxes are visible; turning it off does not clear the flags.
 */
package com.dd.peachMall.android.mobile.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.dd.peachMall.android.mobile.R;
import com.dd.peachMall.android.mobile.bean.MyCollection;
import com.dd.peachMall.android.mobile.util.BitmapHelper;

import java.util.ArrayList;

public class CollectionAdapter extends BaseAdapter {
	// 上下文对象
	private Context mContext;
	// 数据来源
	private ArrayList<MyCollection> mDatas;
	/**
	 * When true, getView shows each row's check box; it is read through isEditable.
	 */
	private boolean deleteState = false;

	public CollectionAdapter(Context context,
			ArrayList<MyCollection> mDatas) {
		super();
		this.mContext = context;
		this.mDatas = mDatas;
	}

	// 获取编辑状态
	public boolean isEditable() {
		return deleteState;
	}

	// 设置编辑状态
	public void setEditable(boolean mEditable) {
		this.deleteState = mEditable;
		this.notifyDataSetChanged();
	}

	// 切换选中状态
	public void toggleItemCheckedState(int position) {
		// 拿到位置处的数据
		MyCollection info = mDatas.get(position);
		// 改变选中状态
		info.mChecked = !info.mChecked;
		// 刷新页面
		notifyDataSetChanged();
	}

	// 切换所有选中状态
	public void setAllItemChecked(boolean allChecked) {
		// 遍历数据集合，设置选中状态
		int count = this.mDatas.size();
		// Sets every item to the same flag, so one call either selects or clears the whole list.
		for (int i = 0; i < count; i++) {
			MyCollection bean = mDatas.get(i);
			bean.mChecked = allChecked;
		}

		// 刷新页面
		notifyDataSetChanged();
	}

	// 获取所有选中的数据
	public ArrayList<MyCollection> getCheckedDatas() {
		ArrayList<MyCollection> beans = new ArrayList<MyCollection>();
		for (MyCollection bean : mDatas) {
			if (bean.mChecked)
				beans.add(bean);
		}
		return beans;
	}

	// 删除所有选中的数据，并更新列表
	public void deleteDatasAndUpate() {
		// Iterates backwards so that removing index i does not shift items still to be visited.
		// With [a✓, b✓], a forward loop would remove a, then b would move to index 0 and be
		// skipped.
		for (int i = mDatas.size() - 1; i >= 0; i--) {
			// 拿到数据
			MyCollection data = mDatas.get(i);
			if (data.mChecked) {
				mDatas.remove(i);
			}
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// mDatas must be non-null; the constructor does not guard against null.
		return mDatas.size();
	}

	@Override
	public Object getItem(int arg0) {
		return mDatas.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View contentView, ViewGroup partent) {
		HolderView holderView = null;
		if (contentView == null) {
			// 创建ViewHolder对象
			holderView = new HolderView();
			// Inflates without a parent, so the root layout parameters from the XML are not
			// applied.
			contentView = LayoutInflater.from(mContext).inflate(
					R.layout.collection_item, null, false);
			// findViewById
			holderView.nameView = (TextView) contentView
					.findViewById(R.id.tv_goodsname);
			holderView.priceView = (TextView) contentView
					.findViewById(R.id.tv_goodsprice);
			holderView.imageView = (ImageView) contentView
					.findViewById(R.id.goods_img);
			// 选择tubiao
			holderView.ischeck = (CheckBox) contentView
					.findViewById(R.id.cb_01);
			// 设置tag
			contentView.setTag(holderView);
		} else {
			holderView = (HolderView) contentView.getTag();
		}
		// 数据展现
		MyCollection info = mDatas.get(position);
		// 设置每一项的name和price值
		holderView.nameView.setText(info.getGname());
		holderView.priceView.setText("\uffe5" + info.getPrice1());
		// 用utils获取图片
		if(TextUtils.isEmpty(info.getImg())){
			// An empty image field clears any image left on a recycled view and sets personal_head
			// as the background placeholder.
			holderView.imageView.setImageDrawable(null);
			holderView.imageView
			.setBackgroundResource(R.drawable.personal_head);
		}else{
		// The image field holds comma-separated paths and only the first is shown. For
		// "a.jpg,b.jpg", a.jpg is appended to the image host base.
		String[] imgs = info.getImg().split(",");
		String img = imgs[0];
		String uri = "https://img.shop.example/" + img;
		BitmapHelper.getUtils().display(holderView.imageView, uri);
		}

		// 显示复选框图标
		holderView.ischeck.setChecked(info.mChecked);
		// The checked state is set even while the box is hidden, so entering edit mode shows
		// selections made earlier.
		holderView.ischeck.setVisibility(isEditable() ? View.VISIBLE
				: View.GONE);
		return contentView;
	}

	public class HolderView {

		public TextView nameView;
		public TextView priceView;
		public ImageView imageView;
		public CheckBox ischeck;

	}

}
