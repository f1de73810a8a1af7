/*
 * Builds one row per ProductDetailsBean, each with a title and a grid of selectable options. For
 * the row at index it takes the sort entry at that same index, filters the bean's property list to
 * options whose sort id matches that entry's id, and hands them to a PropertySmallTitleAdapter
 * with a new Handler. On a pick, the handler records the chosen text per row index in a shared
 * map. It then broadcasts action "propertyss" with all chosen values and all sort names as
 * comma-joined strings.
 */
package com.dd.peachMall.android.mobile.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.dd.peachMall.android.mobile.R;
import com.dd.peachMall.android.mobile.bean.GoodsPropertyList;
import com.dd.peachMall.android.mobile.bean.GoodsPropertySortList;
import com.dd.peachMall.android.mobile.bean.ProductDetailsBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 尺码与颜色adapter
 */
public class PropertyTitleAdapter extends BaseAdapter {
	private Context mContext;
	private List<ProductDetailsBean> list;
	private List<GoodsPropertySortList> sortList;
	private PropertySmallTitleAdapter adapter;
	private List<GoodsPropertyList> properist;
	private Handler handler;
	/**
	 * Keyed by row index, so each row holds at most one chosen value and a later pick replaces it;
	 * every row's handler writes to this one map.
	 */
	protected HashMap<Integer, String> check;
	protected HashMap<Integer, Integer> upId;

	public PropertyTitleAdapter(Context context, List<ProductDetailsBean> list) {
		this.mContext = context;
		this.list = list;
		check = new HashMap<Integer, String>();
		upId = new HashMap<Integer, Integer>();
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public class HolderView {
		public GridView smallView;
		public TextView property_bigTitle;
	}

	@Override
	public View getView(final int index, View convertView, ViewGroup parent) {
		HolderView holder = null;
		if (convertView == null) {
			holder = new HolderView();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.property_main, null);
			holder.property_bigTitle = (TextView) convertView
					.findViewById(R.id.property_bigTitle);
			holder.smallView = (GridView) convertView
					.findViewById(R.id.property_smallTitle);
			convertView.setTag(holder);
		} else {
			holder = (HolderView) convertView.getTag();
		}
		ProductDetailsBean bean = list.get(index);
		// sortList and properist are fields overwritten on every bind; the handler reads sortList
		// when a message arrives, so it sees the list from the latest getView.
		sortList = bean.getGoodSortList();// 尺码、颜色等分类
		properist = bean.getGoodPropertyList();// 属性
		// A bean with no sort entries gets no title or grid set on its row.
		if (bean.getGoodSortList().size() == 0) {
		} else {
			holder.property_bigTitle.setVisibility(View.VISIBLE);
			holder.property_bigTitle.setText(bean.getGoodSortList().get(index)
					.getName());
			List<GoodsPropertyList> key = new ArrayList<GoodsPropertyList>();
			// The row index also indexes the sort list, so it must hold more than index entries or
			// get throws.
			int keyId = sortList.get(index).getId();
			String name = sortList.get(index).getName();
			// Example: for sort id 3 and properties with sort ids [3, 5, 3], key keeps the first
			// and third.
			for (int i = 0; i < properist.size(); i++) {
				if (properist.get(i).getGoodsPropertySortId() == keyId) {
					key.add(properist.get(i));
				}
				
			}
			// The no-argument Handler binds to the looper of the thread running getView, so
			// handleMessage runs on the UI thread.
			handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					// Only what 0 records a choice; any other what still rebroadcasts the current
					// selections.
					if (msg.what == 0) {
						String gp = (String) msg.getData().getSerializable(
								"beixuan");
						check.put(index, gp);
					}

					Set<Map.Entry<Integer, String>> entrySet = check.entrySet();
					Iterator<Map.Entry<Integer, String>> it = entrySet.iterator();
					StringBuffer sb = new StringBuffer();
					// HashMap gives no guaranteed order, so values need not follow row order; each
					// value gets a trailing comma, e.g. two picks "red" and "L" give "red,L,".
					while (it.hasNext()) {
						Map.Entry<Integer, String> entry = it.next();
						Object o = entry.getValue();
						sb.append(o).append(",");
					}
					Intent intent = new Intent();
					intent.setAction("propertyss");
					intent.putExtra("PROPERTY", sb.toString());
					

					StringBuffer sbName = new StringBuffer();
					// PROPERTYName lists every sort name with a trailing comma, whether or not its
					// row has a pick.
					for (int i = 0; i < sortList.size(); i++) {
						String bigname = sortList.get(i).getName();
						sbName.append(bigname).append(",");
					}
					
					intent.putExtra("PROPERTYName", sbName.toString());
					mContext.sendBroadcast(intent);
					super.handleMessage(msg);
				}
			};
			holder.smallView.setVisibility(View.VISIBLE);
			adapter = new PropertySmallTitleAdapter(mContext, key, sortList,
					name, handler);
			
			holder.smallView.setAdapter(adapter);
		}
		return convertView;
	}
}
