/*
 * Shows product reviews as list rows, one per ProductAccessBean, with user name, date and content
 * text. Row views are reused through a holder kept in the view's tag. After the content text is
 * set, a one-time global layout listener passes the laid-out TextView to StringUtil.autoSplitText.
 * It replaces the text only when the result is non-empty.
 */
package com.dd.peachMall.android.mobile.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dd.peachMall.android.mobile.R;
import com.dd.peachMall.android.mobile.bean.ProductAccessBean;
import com.dd.peachMall.android.mobile.util.StringUtil;

import java.util.List;

public class ProductAccessAdapter extends BaseAdapter {
	private Context mContext;
	private List<ProductAccessBean> list;
	/**
	 * Reassigned on every getView call, either to a new holder or to the recycled row's tag.
	 */
	HolderView holder = null;

	public class HolderView {
		TextView access_user, access_time;
		TextView access_content;
	}

	public ProductAccessAdapter(Context context, List<ProductAccessBean> list) {
		this.mContext = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list view shows no rows instead of throwing.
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new HolderView();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.product_user_assessitem_main, null);
			holder.access_user = (TextView) convertView
					.findViewById(R.id.access_user);
			holder.access_time = (TextView) convertView
					.findViewById(R.id.access_time);
			holder.access_content = (TextView) convertView
					.findViewById(R.id.access_content);
			// Storing the holder in the tag lets recycled rows skip the three findViewById
			// lookups.
			convertView.setTag(holder);
		} else {
			holder = (HolderView) convertView.getTag();
		}
		ProductAccessBean bean = list.get(position);
		holder.access_user.setText(bean.getUserName());
		holder.access_time.setText(bean.getDate());

		holder.access_content.setText(bean.getContent());
		// 自动换行: the listener keeps this row's own TextView
		final TextView content = holder.access_content;
        // The listener removes itself on its first callback, so the split runs once per bind,
        // after layout has given the TextView its width; every rebind of a recycled row registers
        // a new listener.
        content.getViewTreeObserver()
        .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
              @SuppressLint("NewApi")
              @Override
              public void onGlobalLayout() {
            	  content.getViewTreeObserver().removeOnGlobalLayoutListener
                      (this);
                  String newTitle = StringUtil.autoSplitText(content);
                  // An empty result leaves in place the content text set before layout.
                  if (!TextUtils.isEmpty(newTitle)) {
                	  content.setText(newTitle);
                  }
              }
        });
		return convertView;
	}
}
