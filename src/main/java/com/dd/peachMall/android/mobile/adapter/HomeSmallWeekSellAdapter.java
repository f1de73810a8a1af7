/*
 * Adapter for a grid of goods cells, each showing an image, title, current price, crossed-out
 * original price and sold count. It takes the same goods bean list as the list-row adapter, can be
 * swapped through update, and reuses cells through a holder in the view tag. An original price of
 * "0" hides that field.
 */
package com.dd.peachMall.android.mobile.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dd.peachMall.android.mobile.R;
import com.dd.peachMall.android.mobile.bean.indexSortGoodsList;
import com.dd.peachMall.android.mobile.util.BitmapHelper;

import java.util.List;

public class HomeSmallWeekSellAdapter extends BaseAdapter {

	private Context mContext;

	private List<indexSortGoodsList> list;

	public HomeSmallWeekSellAdapter(Context context, List<indexSortGoodsList> mList) {
		// Must run before any getView, which displays images through BitmapHelper.getUtils().
		BitmapHelper.init(context);
		mContext = context;

		this.list = mList;

	}

	public void update(List<indexSortGoodsList> list) {
		this.list = list;
		this.notifyDataSetChanged();

	}

	@Override
	public int getCount() {
		// A null list is treated as zero cells.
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

		HolderView holder = null;
		if (convertView == null) {
			holder = new HolderView();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.home_weeksell_item, null);

			holder.weeksell_img = (ImageView) convertView.findViewById(R.id.weeksell_img1);

			holder.weeksell_tv = (TextView) convertView.findViewById(R.id.weeksell_tv1);
			holder.weeksell_nowprice = (TextView) convertView.findViewById(R.id.weeksell_nowprice1);

			holder.weeksell_preprice = (TextView) convertView.findViewById(R.id.weeksell_preprice1);

			holder.weeksell_count = (TextView) convertView.findViewById(R.id.weeksell_count1);

			convertView.setTag(holder);
		} else {
			holder = (HolderView) convertView.getTag();
		}
		indexSortGoodsList bean = list.get(position);

		// A null entry leaves the cell's views as they were.
		if (bean != null) {
			holder.weeksell_tv.setText(Html.fromHtml(bean.getTitle()));
			// Prices are strings, and only the exact text "0" counts as no original price, so
			// "0.00" would still be shown.
			if (bean.getPreprice().equals("0")) {

				holder.weeksell_preprice.setVisibility(View.GONE);

			} else {
				// Visibility is set again on this branch because the cell may be reused from one
				// where the original price was hidden.
				holder.weeksell_preprice.setVisibility(View.VISIBLE);
				holder.weeksell_preprice.setText("￥" + bean.getPreprice());

				holder.weeksell_preprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
			}

			holder.weeksell_nowprice.setText("￥" + bean.getNowprice());
			holder.weeksell_count.setText("已售:" + bean.getAllcount());

			// The image path is joined to a fixed host prefix.
			BitmapHelper.getUtils().display(holder.weeksell_img, "https://pictures.shop.example/" + bean.getImgUrl());
		}
		return convertView;
	}

	public class HolderView {

		ImageView weeksell_img;
		TextView weeksell_tv;
		TextView weeksell_nowprice;
		TextView weeksell_preprice;
		TextView weeksell_count;

	}
}
