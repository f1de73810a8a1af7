/*
 * Lists consumption orders, showing each Consum's head image, name, order number, amount and
 * brokerage. BitmapHelper is initialised with this adapter's context in the constructor, before
 * any row asks it to display an image. Rows are recycled through a HolderView stored in the view
 * tag.
 */
package com.dd.peachMall.android.mobile.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dd.peachMall.android.mobile.R;
import com.dd.peachMall.android.mobile.bean.Consum;
import com.dd.peachMall.android.mobile.util.BitmapHelper;

import java.util.List;

public class OrderAdapter extends BaseAdapter{
	private Context mcontext;
	private List<Consum> mlist;
	public static class HolderView {
		ImageView orderImg;
		TextView orderName;
		TextView orderNum;
		TextView orderPrice;
		TextView orderCom;
	}
	public OrderAdapter(Context mcontext,List<Consum> list){
		this.mcontext=mcontext;
		 // getView calls BitmapHelper.getUtils() for every row with an image URL, so this
		 // initialisation has to happen before the first row is bound.
		 BitmapHelper.init(mcontext);
		mlist=list;
	}
	@Override
	public int getCount() {
		return mlist.size();
	}

	@Override
	public Object getItem(int position) {
		return mlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View contentView, ViewGroup partent) {
		HolderView holderView = null;
		if (contentView == null) {
			holderView = new HolderView();
			contentView = LayoutInflater.from(mcontext).inflate(R.layout.consumption_list_item, null, false);
			holderView.orderName = (TextView) contentView.findViewById(R.id.tv_order_name);
			holderView.orderNum = (TextView) contentView.findViewById(R.id.tv_order_num);
			holderView.orderPrice = (TextView) contentView.findViewById(R.id.tv_order_price);
			holderView.orderCom = (TextView) contentView.findViewById(R.id.tv_order_com);
			holderView.orderImg = (ImageView) contentView.findViewById(R.id.iv_order_img);
			contentView.setTag(holderView);
		} else {
			holderView = (HolderView) contentView.getTag();
		}
		Consum bean=mlist.get(position);
		// TextUtils.isEmpty is true for both null and "", so either case shows the bundled
		// personal_head drawable instead of loading a URL. This also replaces any image left on a
		// recycled row.
		if (TextUtils.isEmpty(bean.getHeadImg())) {
			holderView.orderImg.setImageResource(R.drawable.personal_head);
		} else {
			BitmapHelper.getUtils().display(holderView.orderImg, bean.getHeadImg());
		}
		holderView.orderName.setText(bean.getName());
		holderView.orderNum.setText(bean.getOrderNo());
		// Amount and brokerage are shown as-is after a "￥" sign, with no rounding or number
		// formatting.
		holderView.orderPrice.setText("￥" + bean.getAmount());
		holderView.orderCom.setText("￥" + bean.getBrokerage());
		return contentView;
	}

}
