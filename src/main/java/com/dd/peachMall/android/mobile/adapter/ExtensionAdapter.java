/*
 * Fills extension_item rows with an image, title and content from a list of Extension records,
 * reusing rows through the ViewHolder kept in each row's tag. Images load through the shared
 * Universal Image Loader singleton, which must be configured before the list is shown.
 */
package com.dd.peachMall.android.mobile.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dd.peachMall.android.mobile.R;
import com.dd.peachMall.android.mobile.bean.Extension;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ExtensionAdapter extends BaseAdapter {
	
	private Context context;
	private List<Extension> mDatas;
	private LayoutInflater inflater;
	
	public ExtensionAdapter(Context context,List<Extension> mDatas){
		this.context=context;
		this.mDatas=mDatas;
		inflater=LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder;
		if (convertView==null) {
			convertView=inflater.inflate(R.layout.extension_item, null);
			holder=new ViewHolder();
			holder.img=(ImageView) convertView.findViewById(R.id.expension_head);
			holder.title=(TextView) convertView.findViewById(R.id.expension_title);
			holder.detail=(TextView) convertView.findViewById(R.id.expension_detail);
			convertView.setTag(holder);
		}else {
			holder=(ViewHolder) convertView.getTag();
		}
		
		final Extension extension=mDatas.get(position);
		// The full address is built and logged before the empty check, so even a row with no image
		// name logs an address. Only non-empty names are loaded; empty ones show personal_head.
		final String uri="https://img.shop.example:8070/"+extension.getImg();
		Log.i("aaa", uri);
		if (TextUtils.isEmpty(extension.getImg())) {
			holder.img.setImageResource(R.drawable.personal_head);
		}else {
			ImageLoader.getInstance().displayImage(uri, holder.img);
		}
		
		holder.title.setText(extension.getTitle());
		holder.detail.setText(extension.getContent());
		
		return convertView;
	}
	
	/**
	 * Holds one row's child views so recycled rows skip findViewById.
	 */
	private static class ViewHolder{
		ImageView img;
		TextView title;
		TextView detail;
	}

}
