/*
 * Binds the goods lines of one order, showing each line's image, price, quantity, properties and
 * name. OrderListAdapter creates one per order row and sets it on that row's nested list, so the
 * list it receives is the order's goods list.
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
import com.dd.peachMall.android.mobile.bean.OrderGoodsList;
import com.dd.peachMall.android.mobile.bean.OrderGoos;
import com.dd.peachMall.android.mobile.util.BitmapHelper;
import com.dd.peachMall.android.mobile.util.StringUtil;

import java.util.List;

public class OrderListGoodsAdapter extends BaseAdapter {
	
	private LayoutInflater inflater;
	private Context context;
	private List<OrderGoodsList> mDatas;
	
	public OrderListGoodsAdapter(Context context, List<OrderGoodsList> mDatas) {
		this.context = context;
		this.mDatas = mDatas;
		// BitmapHelper is initialised on every construction, which happens each time an order row
		// is bound.
		BitmapHelper.init(context);
		this.inflater = LayoutInflater.from(context);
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
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.order_lsit_item_item, null);
			holder = new ViewHolder();
			holder.img = (ImageView) convertView.findViewById(R.id.order_list_head);
			holder.name = (TextView) convertView.findViewById(R.id.order_list_name);
			holder.price = (TextView) convertView.findViewById(R.id.order_list_price);
			holder.count = (TextView) convertView.findViewById(R.id.order_list_count);
			holder.propertys = (TextView) convertView.findViewById(R.id.order_list_propertys);
			// 设置
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		OrderGoodsList goodsList = mDatas.get(position);
		OrderGoos goods = goodsList.getGoods();
		
		// An empty image field falls back to the launcher icon; otherwise only the first
		// comma-separated entry is used, e.g. "a.jpg,b.jpg" loads "a.jpg" appended to a fixed
		// image base address.
		if (TextUtils.isEmpty(goods.getImgMore())) {
			holder.img.setImageResource(R.drawable.ic_launcher);
		} else {
			String img=goods.getImgMore().split(",")[0];
			String uri="https://img.example/"+img;
			BitmapHelper.getUtils().display(holder.img, uri);
		}
		
		// The unit price comes from getPriceHm and is shown with two decimals.
		holder.price.setText("￥" + StringUtil.set2Decimal(goodsList.getGoods().getPriceHm()));
		// The quantity is prefixed with "×", so a num of 3 reads "×3".
		holder.count.setText("×" + goodsList.getNum());
		holder.propertys.setText(goodsList.getPropertys());
		holder.name.setText(goods.getName());
		return convertView;
	}
	
	private static class ViewHolder {
		ImageView img;
		TextView count;
		TextView name;
		TextView price;
		TextView propertys;
	}
}
