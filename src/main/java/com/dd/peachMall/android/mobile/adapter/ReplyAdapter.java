/*
 * Lists the replies stored under one integer key of a shared map, chosen by the index passed to
 * the constructor. Each row shows the name followed by a colon, then the content text. Every call
 * looks the list up in the map again, so it always reads the current list under index.
 */
package com.dd.peachMall.android.mobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dd.peachMall.android.mobile.R;
import com.dd.peachMall.android.mobile.bean.Reply;

import java.util.List;
import java.util.Map;

public class ReplyAdapter extends BaseAdapter {

	private Context mContext;
	private Map<Integer,List<Reply>> mList;
	private int index;
	public ReplyAdapter(Context context,Map<Integer,List<Reply>> onlyreplys, int index) {
		this.mContext = context;
		this.mList = onlyreplys;
		this.index = index;
	}

	@Override
	public int getCount() {
		// A missing key or a null list yields zero rows; mList itself must be non-null.
		return mList.get(index)==null?0:mList.get(index).size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(index).get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflating against the parent with attachToRoot false applies the row layout's
			// parameters from the parent without attaching the row.
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.reply_item, parent,false);

			holder.name=(TextView)convertView.findViewById(R.id.reply_name_tv);
			holder.content=(TextView)convertView.findViewById(R.id.reply_content_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Position must be below the current list's size, otherwise get throws.
		holder.name.setText(mList.get(index).get(position).getName()+":");
		holder.content.setText(mList.get(index).get(position).getContent());
		return convertView;
	}
	class ViewHolder{
		private TextView name;
		private TextView content;
	}
}
