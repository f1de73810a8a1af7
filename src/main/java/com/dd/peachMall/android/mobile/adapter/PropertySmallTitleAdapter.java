/*
 * Shows a grid of checkable property options and keeps exactly one of them selected. A click
 * clears every option's check flag and checks the clicked one. It then sends a Message to the
 * caller's handler with what 0, the position in arg1 and the option's property text under
 * "beixuan". Check state lives in the beans, and getView copies it back to each CheckBox on every
 * bind.
 */
package com.dd.peachMall.android.mobile.adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.dd.peachMall.android.mobile.R;
import com.dd.peachMall.android.mobile.bean.GoodsPropertyList;
import com.dd.peachMall.android.mobile.bean.GoodsPropertySortList;

import java.util.List;
import java.util.Map;

public class PropertySmallTitleAdapter extends BaseAdapter {
	int bigSize;
	Map<String, Boolean> k;
	private Context mContext;
	private List<GoodsPropertyList> sortList;
	private Handler mHandle;
	HolderView holder = null;
	String name;
	List<GoodsPropertySortList> bigList;
	public PropertySmallTitleAdapter(Context context,List<GoodsPropertyList> sortList,List<GoodsPropertySortList> bigList,String name,Handler handler){
		this.mContext = context;
		this.sortList = sortList;
		this.bigList = bigList;
		this.name = name;
		this.mHandle=handler;
	}
	@Override
	public int getCount() {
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
	public class HolderView{
		public CheckBox property_details;
	}
	/**
	 * Resets the flag on every bean and notifies the view so visible rows redraw unchecked; unlike
	 * getCount, it throws if sortList is null.
	 */
	public void clearAll() {
		for (int i = 0; i < sortList.size(); i++) {
			sortList.get(i).setCheck(false);
		}
		notifyDataSetChanged();
	}
	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		if(convertView == null){
			holder = new HolderView();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.property_item_main, null,false);
			holder.property_details = (CheckBox)convertView.findViewById(R.id.property_details);
			convertView.setTag(holder);
		}else{
			holder =(HolderView)convertView.getTag();
		}
		GoodsPropertyList bean = sortList.get(position);
		holder.property_details.setText(bean.getProperty());
		
		// A new listener per bind captures the current position; clickIndex 0 becomes msg.what,
		// the value PropertyTitleAdapter's handler treats as a selection.
		holder.property_details.setOnClickListener(new OnItemChildClickListener(0, position));
		// setChecked does not trigger the click listener, so restoring state here sends no
		// message.
		holder.property_details.setChecked(sortList.get(position).isCheck());
		return convertView;
	}
	private class OnItemChildClickListener implements View.OnClickListener {
		private int position;
		private int clickIndex;

		public OnItemChildClickListener(int clickIndex, int position) {
			this.clickIndex = clickIndex;
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			// Clearing comes before setting the clicked flag; the rebind requested by
			// notifyDataSetChanged runs later on the UI thread, so rows redraw with only this
			// option checked.
			clearAll();
			sortList.get(position).setCheck(true);
			Message msg = new Message();
			msg.what = clickIndex;
			msg.arg1 = position;
			Bundle data = new Bundle();
			// The handler reads the property text back from this key.
			data.putSerializable("beixuan", sortList.get(position).getProperty());
			msg.setData(data);
			mHandle.sendMessage(msg);
		}
	}
}
