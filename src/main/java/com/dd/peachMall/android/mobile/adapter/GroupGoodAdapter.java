/*
 * Adapter that turns a list of goods beans into list rows showing image, title, current price,
 * struck-through original price, a discount label and sales count. The owner passes the list to
 * the constructor and can swap it through update, which triggers a redraw. getView reuses row
 * views through a holder stored in the view tag, then fills each field from the bean at that
 * position. Prices arrive as strings, and an original price of "0" means there is none.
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

import java.text.DecimalFormat;
import java.util.List;

public class GroupGoodAdapter extends BaseAdapter {

	private Context mContext;
	private List<indexSortGoodsList> list;

	public GroupGoodAdapter(Context mContext, List<indexSortGoodsList> list) {
		this.mContext = mContext;
		// Initializes the shared bitmap helper here so that getView can call
		// BitmapHelper.getUtils() when it displays images.
		BitmapHelper.init(mContext);
		this.list = list;
	}

	public void update(List<indexSortGoodsList> list) {
		this.list = list;
		this.notifyDataSetChanged();

	}

	@Override
	public int getCount() {
		// A null list counts as empty, so an adapter created or updated with null shows no rows.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the bean; callers that want the bean must read
		// the list.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View arg1, ViewGroup arg2) {
		HolderView holder = null;
		if (arg1 == null) {
			holder = new HolderView();
			arg1 = LayoutInflater.from(mContext).inflate(R.layout.group_itemgood, null);
			holder.groud_img = (ImageView) arg1.findViewById(R.id.groud_img);
			holder.groud_goodTitle = (TextView) arg1.findViewById(R.id.groud_goodTitle);
			holder.groud_goodNowPrice = (TextView) arg1.findViewById(R.id.groud_goodNowPrice);
			holder.groud_goodDiscount = (TextView) arg1.findViewById(R.id.groud_goodDiscount);
			holder.groud_goodCount = (TextView) arg1.findViewById(R.id.groud_goodCount);
			holder.groud_goodPrePrice = (TextView) arg1.findViewById(R.id.groud_goodPrePrice);

			// The holder is kept in the tag so that recycled rows skip the findViewById lookups.
			arg1.setTag(holder);
		} else {
			holder = (HolderView) arg1.getTag();
		}
		indexSortGoodsList bean = list.get(position);

		if (bean != null) {

			holder.groud_goodTitle.setText(Html.fromHtml(bean.getTitle()));

			holder.groud_goodNowPrice.setText("￥" + bean.getNowprice());

			if (bean.getPreprice().equals("0")) {

				holder.groud_goodPrePrice.setVisibility(View.GONE);

			} else {
				holder.groud_goodPrePrice.setText("￥" + bean.getPreprice());
				holder.groud_goodPrePrice.setVisibility(View.VISIBLE);
				// Replaces the paint flags with strike-through plus anti-aliasing so the old price
				// reads as crossed out.
				holder.groud_goodPrePrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

			}

			if (!bean.getPreprice().equals("0")) {
				DecimalFormat df = new DecimalFormat("######0.0");

				// The discount is in tenths: a current price of 80 and an original price of 100
				// give 80 / 100 * 10 = 8.0, shown as "8.0折". The pattern keeps one leading digit,
				// so 0.5 prints as "0.5".
				double dis = Double.parseDouble(bean.getNowprice()) / Double.parseDouble(bean.getPreprice()) * 10;

				holder.groud_goodDiscount.setText(df.format(dis) + "折");

				holder.groud_goodDiscount.setVisibility(View.VISIBLE);

			}

			// This check runs last: equal prices show "10折", and without an original price the
			// label is hidden.
			if (bean.getPreprice().equals(bean.getNowprice())) {

				DecimalFormat df = new DecimalFormat("######0");

				double dis = Double.parseDouble(bean.getNowprice()) / Double.parseDouble(bean.getPreprice()) * 10;

				holder.groud_goodDiscount.setText(df.format(dis) + "折");

				holder.groud_goodDiscount.setVisibility(View.VISIBLE);

			} else if (bean.getPreprice().equals("0")) {
				holder.groud_goodDiscount.setVisibility(View.GONE);
			}
			// The sales count is set from the bean whichever price branch ran above.
			holder.groud_goodCount.setText("销售量:" + bean.getAllcount());

			// The image path from the bean is appended to a fixed host prefix before it is
			// displayed.
			BitmapHelper.getUtils().display(holder.groud_img, "https://pictures.shop.example/" + bean.getImgUrl());
		}

		return arg1;
	}

	public class HolderView {

		ImageView groud_img;
		// 产品的名称
		TextView groud_goodTitle;
		// 现价
		TextView groud_goodNowPrice;
		// 原价
		TextView groud_goodPrePrice;
		// 折扣
		TextView groud_goodDiscount;
		// 销售量
		TextView groud_goodCount;

	}

}
