/*
 * Shows one row per FolderBean with the folder's name, its count and a picture taken from its
 * first path. Rows are recycled through a ViewHolder kept in the view's tag, so inflation and
 * findViewById run only when the list passes in no convertView.
 */
package com.dd.peachMall.android.mobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dd.peachMall.android.mobile.R;
import com.dd.peachMall.android.mobile.bean.FolderBean;
import com.dd.peachMall.android.mobile.util.ImageLoader;

import java.util.List;

public class ListDirAdapter extends ArrayAdapter<FolderBean>
{

	private LayoutInflater mInflater;
	private List<FolderBean> mDatas;

	public ListDirAdapter(Context context, List<FolderBean> datas)
	{
		super(context, 0,datas);
		mDatas = datas;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{

		ViewHolder holder;

		if (convertView == null)
		{
			holder = new ViewHolder();

			convertView = mInflater.inflate(R.layout.item_pup_main, parent,
					false);
			holder.mImgae = (ImageView) convertView
					.findViewById(R.id.id_dir_item_iamge);
			holder.mTextName = (TextView) convertView
					.findViewById(R.id.id_dir_item_name);
			holder.mTextCount = (TextView) convertView
					.findViewById(R.id.id_dir_item_count);
			convertView.setTag(holder);
		} else
		{
			holder = (ViewHolder) convertView.getTag();
		}

		FolderBean fb = mDatas.get(position);
		
		// The stub is set before loadImage is asked for the new path, so a recycled row does not
		// keep showing the previous folder's picture.
		holder.mImgae.setImageResource(R.drawable.icon_stub);

		ImageLoader.getInstance().loadImage(fb.getFirstPath(), holder.mImgae);
		holder.mTextName.setText(fb.getName());
		// Appending "" turns the count into text, because setText with a bare int would be read as
		// a string resource id.
		holder.mTextCount.setText(fb.getCount()+"");
		
		return convertView;
	}

	class ViewHolder
	{
		ImageView mImgae;
		TextView mTextName;
		TextView mTextCount;
	}
}
