/*
 * Feeds a shopping cart list in which each row shows one ShopcartListBean with its line total, a
 * checkbox, a delete button and a pay button. The selection flag lives on the beans themselves, so
 * checkAll, toggleItemCheckedState and getCheckItems all read or write rb_select_cart and then
 * refresh the list. Ticking a row broadcasts a "count" intent carrying the checked beans and their
 * summed price. Deleting posts to the server, and on a reply it drops the bean and broadcasts
 * "allcancel" once the list is empty. Paying for a single row opens OrderSureDetailsActivity with
 * that row's data plus the whole list.
 */
package com.dd.peachMall.android.mobile.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dd.peachMall.android.mobile.R;
import com.dd.peachMall.android.mobile.activity.OrderSureDetailsActivity;
import com.dd.peachMall.android.mobile.bean.Goods;
import com.dd.peachMall.android.mobile.bean.ShopcartListBean;
import com.dd.peachMall.android.mobile.util.BitmapHelper;
import com.dd.peachMall.android.mobile.util.HttpHelper;
import com.dd.peachMall.android.mobile.util.SharePreference;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ShopCartListAdapter extends BaseAdapter {

	private Context mContext;
	private List<ShopcartListBean> list;
	/**
	 * Reassigned on every getView call, so it only points to the holder of the row being bound at
	 * that moment.
	 */
	HolderView holder = null;
	/**
	 * Holds the raw body of the latest delete response.
	 */
	String con = null;
	private Goods goods;

	public ShopCartListAdapter(Context mContext, List<ShopcartListBean> list) {
		// Initialises the image loader before any row calls BitmapHelper.getUtils() in getView.
		BitmapHelper.init(mContext);
		this.mContext = mContext;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list is shown as an empty list rather than throwing.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Positions double as ids, so a row's id shifts after an earlier row is deleted.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// Inflates the row and looks up its child views only for a new row; recycled rows reuse
		// the holder stored as the view tag.
		if (convertView == null) {
			holder = new HolderView();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.mshopcart_item_list, null);

			holder.rb_select_cart = (CheckBox) convertView.findViewById(R.id.rb_select_cart);
			holder.tv_willbepay = (TextView) convertView.findViewById(R.id.tv_willbepay);
			holder.mshopcart_tvtitle = (TextView) convertView.findViewById(R.id.mshopcart_tvtitle);
			holder.mshopcart_tvorder = (TextView) convertView.findViewById(R.id.mshopcart_tvorder);
			holder.mshopcart_ordernum = (TextView) convertView.findViewById(R.id.mshopcart_ordernum);
			holder.mshopcart_price = (TextView) convertView.findViewById(R.id.mshopcart_price);
			holder.mshopcart_count = (TextView) convertView
					.findViewById(R.id.mshopcart_count);
			holder.tv_allpay = (TextView) convertView.findViewById(R.id.tv_allpay);
			holder.btn_payOrder = (Button) convertView.findViewById(R.id.btn_payOrder);
			holder.btn_delOrder = (Button) convertView.findViewById(R.id.btn_delOrder);
			holder.mshopcart_img = (ImageView) convertView.findViewById(R.id.mshopcart_img);
			holder.rl_shopcart_selected = (RelativeLayout) convertView
					.findViewById(R.id.rl_shopcart_selected);
			convertView.setTag(holder);
		} else {
			holder = (HolderView) convertView.getTag();
		}
		// 设置值
		final ShopcartListBean bean = list.get(position);
		final int id = list.get(position).getGoodsId();
		int count = bean.getMshopcart_count();
		// The line total is quantity times unit price, e.g. 3 × 12.5 = 37.5, which the pattern
		// below shows as 37.50 because it always keeps two decimals.
		double singleMoney = bean.getMshopcart_count() * bean.getMshopcart_price();
		DecimalFormat df = new DecimalFormat("######0.00");
		holder.tv_allpay.setText("共" + count + "件," + "合计￥" + df.format(singleMoney));

		// The checkbox is set from the bean's flag on every bind, so a recycled view does not keep
		// another row's state.
		holder.rb_select_cart.setChecked(bean.rb_select_cart);

		holder.mshopcart_tvtitle.setText(bean.getMshopcart_tvtitle());
		holder.mshopcart_ordernum.setText(bean.getMshopcart_ordernum());
		holder.mshopcart_price.setText(String.valueOf("￥" + bean.getMshopcart_price()));
		holder.mshopcart_count.setText(String.valueOf("x" + bean.getMshopcart_count()));
		// A property equal to "颜色:null" hides the spec line; any other value is shown in it.
		if (list.get(position).getProperty().equals("颜色:" + "null")) {
			holder.mshopcart_tvorder.setVisibility(View.GONE);
		} else {
			holder.mshopcart_tvorder.setVisibility(View.VISIBLE);
			holder.mshopcart_tvorder.setText(bean.getProperty());
		}
		BitmapHelper.getUtils().display(holder.mshopcart_img, bean.getMshopcart_img());
		// Listeners are set again on each bind because the captured position and id change when a
		// view is recycled.
		holder.btn_delOrder.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				deleteGood(id, position);
			}

		});
		// Drops the leading "x" added above, so countText holds the bare quantity, e.g. "x3"
		// becomes "3".
		final String countText = holder.mshopcart_count.getText().toString().substring(1);
		holder.btn_payOrder.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String carIds = list.get(position).getId() + "";
				String goodName =  list.get(position).getMshopcart_tvtitle();
				double goodsPrice =  list.get(position).getMshopcart_price();

				toOrder(carIds,countText,goodName,goodsPrice,id);
			}

		});
		holder.rb_select_cart.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Flips the bean's flag first, so that getCheckItems below already includes or
				// excludes this row.
				toggleItemCheckedState(position);
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				intent.setAction("count");
				double money = 0;
				List<ShopcartListBean> shopBeans = getCheckItems();
				bundle.putSerializable("LIST", (Serializable) shopBeans);
				intent.putExtra("BEANLIST", bundle);
				// Sums quantity times price over the checked rows, e.g. 2 × 10.00 plus 1 × 5.50
				// gives 25.50.
				for (int i = 0; i < shopBeans.size(); i++) {
					double cartPrice = shopBeans.get(i).getMshopcart_price();
					money += (shopBeans.get(i).getMshopcart_count()) * cartPrice;
				}
				DecimalFormat df = new DecimalFormat("######0.00");
				String money1 = df.format(money);
				intent.putExtra("PRICE", money1);
				// Receivers registered for "count" get the checked beans under BEANLIST/LIST and
				// the formatted total under PRICE.
				mContext.sendBroadcast(intent);
			}

		});
		return convertView;
	}

	/**
	 * Starts the confirm-order screen for one cart row. The quantity, name, unit price, goods id,
	 * cart id and buytype "onepay" go as extras, and the entire cart list, not just this row, goes
	 * in the iCarList bundle. FLAG_ACTIVITY_NEW_TASK lets the activity start from a context that
	 * is not an Activity.
	 */
	protected void toOrder(String carIds,String countText,String goodName,double goodsPrice,int id) {
		Intent mIntent = new Intent(mContext, OrderSureDetailsActivity.class);
		mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Bundle bun = new Bundle();
		mIntent.putExtra("num", countText);
		mIntent.putExtra("goodsName", goodName);
		mIntent.putExtra("goodsPrice", goodsPrice);
		mIntent.putExtra("goodsId", id);
		mIntent.putExtra("buytype", "onepay");
		mIntent.putExtra("carIds", carIds);
		bun.putString("details", "payforIntent");
		bun.putSerializable("carList", (Serializable)list );
		mIntent.putExtra("iCarList", bun);
		mContext.startActivity(mIntent);
	}

	/**
	 * Asks the server to remove the goods from the user's cart with action "3", sending the saved
	 * user id. The bean is captured now, so the later removal still targets the right item even if
	 * positions shift before the reply.
	 */
	private void deleteGood(int goodId, final int position) {
		String url = "https://mall.example:8070/yunshang/app/shopcarEdit.api";
		RequestParams para = new RequestParams();
		final ShopcartListBean bean = list.get(position);

		String userId = SharePreference.getStringData(mContext.getApplicationContext(), "id");
		para.addBodyParameter("userId", userId);
		para.addBodyParameter("goodsId", String.valueOf(goodId));
		para.addBodyParameter("action", "3");
		HttpHelper.getUtils().send(HttpRequest.HttpMethod.POST, url, para, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				// Shows a toast saying deletion failed and asking the user to check the network;
				// the list is left unchanged.
				Toast.makeText(mContext, "删除失败，请检查网络", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				con = arg0.result;
				try {
					// parse throws on a body that is not JSON or that lacks "ret", which skips the
					// removal. Any other ret value still removes the bean locally.
					parse(con);
					list.remove(bean);
					notifyDataSetChanged();
					// Once the last item is gone, an "allcancel" broadcast tells listeners the
					// cart is empty.
					if (list.size()==0) {
						Intent intent = new Intent();  
			            intent.setAction("allcancel");  
			            mContext.sendBroadcast(intent);
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		});

	}

	/**
	 * Sets every bean's flag to the same value and redraws. It sends no "count" broadcast, so any
	 * total shown elsewhere has to be updated by the caller.
	 */
	public void checkAll(boolean check) {
		for (int i = 0; i < list.size(); i++) {
			ShopcartListBean shopBean = list.get(i);
			shopBean.rb_select_cart = check;
		}
		notifyDataSetChanged();
	}

	/**
	 * Returns a new list of the checked beans in display order, which is empty when nothing is
	 * ticked.
	 */
	public List<ShopcartListBean> getCheckItems() {
		List<ShopcartListBean> shopBeans = new ArrayList<ShopcartListBean>();
		int itemCount = getCount();
		for (int i = 0; i < itemCount; i++) {
			ShopcartListBean shopBean = (ShopcartListBean) getItem(i);
			if (shopBean.rb_select_cart) {
				shopBeans.add(shopBean);
			}
		}
		return shopBeans;
	}

	public void toggleItemCheckedState(int position) {
		ShopcartListBean info = list.get(position);
		info.rb_select_cart = !info.rb_select_cart;
		notifyDataSetChanged();
	}

	/**
	 * Reads the "ret" field as a string; only "200" triggers a redraw here.
	 */
	protected void parse(String con2) throws JSONException {
		JSONObject jo = new JSONObject(con2);
		String number = jo.getString("ret");
		if (number.equals("200")) {
			notifyDataSetChanged();
		}
	}

	/**
	 * Holds the cached child views of one row and is stored as that row view's tag.
	 */
	public class HolderView {
		public CheckBox rb_select_cart;
		public TextView tv_willbepay;
		public TextView mshopcart_tvtitle;
		public TextView mshopcart_tvorder;
		public TextView mshopcart_ordernum;
		public TextView mshopcart_price;
		public TextView mshopcart_count;
		public TextView tv_allpay;
		public Button btn_payOrder;
		public Button btn_delOrder;
		public ImageView mshopcart_img;
		public RelativeLayout rl_shopcart_selected;
	}
}
