/*
 * Renders a list of orders, each row showing the total item quantity, the order number, the amount
 * with two decimals and a status label, above a nested goods list driven by OrderListGoodsAdapter.
 * The order's state picks which of three buttons appear and what they do: cancel or pay, refund or
 * remind, view logistics or confirm receipt, view logistics or evaluate, and no buttons for states
 * 5 to 7. Cancel, refund and confirm receipt each post to the server through HttpHelper behind a
 * DialogUtils loading dialog. On success they remove the order from mDatas, the caller's list
 * changed in place, and call notifyDataSetChanged so the list redraws.
 */
package com.dd.peachMall.android.mobile.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dd.peachMall.android.mobile.R;
import com.dd.peachMall.android.mobile.activity.EvaluationActivity;
import com.dd.peachMall.android.mobile.activity.LogisticsActivity;
import com.dd.peachMall.android.mobile.activity.OrderListActivity;
import com.dd.peachMall.android.mobile.activity.ProductDetailsActivity;
import com.dd.peachMall.android.mobile.activity.dialog.DialogUtils;
import com.dd.peachMall.android.mobile.bean.OrderGoodsList;
import com.dd.peachMall.android.mobile.bean.OrderList;
import com.dd.peachMall.android.mobile.bean.ToOrder;
import com.dd.peachMall.android.mobile.order.PayForAppActivity;
import com.dd.peachMall.android.mobile.util.HttpHelper;
import com.dd.peachMall.android.mobile.util.StringUtil;
import com.dd.peachMall.android.mobile.util.ToastUtil;
import com.dd.peachMall.android.mobile.view.ListViewForListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderListAdapter extends BaseAdapter {
	private Context context;
	private List<OrderList> mDatas;
	private LayoutInflater inflater;
	private DialogUtils dialogUtils;
	/**
	 * Reassigned in every getView call to the goods list of the row being bound, so between calls
	 * it holds the goods of whichever row was bound last.
	 */
	private List<OrderGoodsList> mDatas2;
	
	public OrderListAdapter(Context context, List<OrderList> mDatas) {
		this.context = context;
		this.mDatas = mDatas;
		this.inflater = LayoutInflater.from(context);
		this.dialogUtils = new DialogUtils(context);
		this.mDatas2 = new ArrayList<OrderGoodsList>();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A holder is built only when a view is first inflated and is stored as the view's tag, so
		// recycled rows skip the findViewById lookups.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.order_lsit_item, null);
			holder = new ViewHolder();
			holder.lv = (ListViewForListView) convertView.findViewById(R.id.order_goods_item_lv);
			holder.ordernum = (TextView) convertView.findViewById(R.id.order_list_num);
			holder.trad = (TextView) convertView.findViewById(R.id.order_list_trad);
			holder.count2 = (TextView) convertView.findViewById(R.id.order_list_count2);
			holder.money = (TextView) convertView.findViewById(R.id.order_list_money);
			holder.one = (Button) convertView.findViewById(R.id.order_one_btn);
			holder.two = (Button) convertView.findViewById(R.id.order_two_btn);
			holder.three = (Button) convertView.findViewById(R.id.order_three_btn);
			holder.rl = (RelativeLayout) convertView.findViewById(R.id.order_list_rl);
			// 设置
			convertView.setTag(holder);	
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Both are final so the click listeners created below can capture this row's order.
		final OrderList orderList = mDatas.get(position);
		final ToOrder order = orderList.getTorder();
		
		// 显示商品的数据
		mDatas2 = orderList.getGoodsList();
		
		// Sums the quantity of each goods line rather than counting lines, e.g. two lines with num
		// 2 and 3 give "共5件商品".
		int count = 0;
		for (int i = 0; i < mDatas2.size(); i++) {
			count += mDatas2.get(i).getNum();
		}
		holder.count2.setText("共"+count+"件商品");
				
		holder.ordernum.setText(order.getOrnum());
		// The amount is converted to double and formatted to two decimals by
		// StringUtil.set2Decimal.
		holder.money.setText("￥" + StringUtil.set2Decimal(order.getJiaoyiAmount().doubleValue()));		
		// Because rows are recycled, each case sets the button bar's visibility, the button labels
		// and fresh listeners itself, so listeners left by a previously bound order are replaced.
		switch (order.getState()) {
		case 1:// 等待买家付款
			holder.rl.setVisibility(View.VISIBLE);
			holder.one.setVisibility(View.GONE);
			holder.two.setVisibility(View.VISIBLE);
			holder.two.setText("取消订单");
			holder.three.setText("付款");
			holder.trad.setText("等待买家付款");
		
			// 取消订单
			holder.two.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					System.out.println("-------取消订单");
					// The request runs asynchronously. The order leaves mDatas and the list redraws
					// only from the request's onSuccess.
					delOrder(order.getId(), orderList);
				}
			});
			// 付款
			holder.three.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					System.out.println("-------付款");
					// PayForAppActivity gets the order number, the amount as a string and the pay
					// type "goodPay".
					Intent weixin = new Intent(context,PayForAppActivity.class);
					weixin.putExtra("orderNum", order.getOrnum());
					weixin.putExtra("prices", String.valueOf(order.getJiaoyiAmount()));
					weixin.putExtra("PayType", "goodPay");
					context.startActivity(weixin);
				}
			});
			break;

		case 2:// 等待商家发货
			holder.rl.setVisibility(View.VISIBLE);
			holder.one.setVisibility(View.VISIBLE);
			holder.two.setVisibility(View.GONE);
			holder.three.setText("提醒发货");
			holder.trad.setText("等待商家发货");
		
			// 退款
			holder.one.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					System.out.println("-------退款");
					// Sends the refund request; the order leaves this list only when the request
					// succeeds.
					rtOrder(order.getId(), orderList);
				}
			});
			// 提醒发货
			holder.three.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					System.out.println("-------提醒发货");
					// Shows a toast only; no request is sent.
					Toast.makeText(context, "系统将尽快提醒商家发货！", Toast.LENGTH_SHORT).show();
				}
			});
			break;

		case 3:// 卖家已发货
			holder.rl.setVisibility(View.VISIBLE);
			holder.one.setVisibility(View.GONE);
			holder.two.setVisibility(View.VISIBLE);
			holder.two.setText("查看物流");
			holder.three.setText("确认收货");
			holder.trad.setText("卖家已发货");
			
			// 查看物流
			holder.two.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {					
					System.out.println("-------查看物流");
					Intent intent = new Intent(context, LogisticsActivity.class);
					// The logistics code is handed to LogisticsActivity under this extra key.
					intent.putExtra("com.dd.yunshang.order.postid", order.getLogisticsCode());
					context.startActivity(intent);
				}
			});
			// 确认收货
			holder.three.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					System.out.println("-------确认收货");
					// Unlike cancel and refund, confirming receipt identifies the order by its
					// order number, not its id.
					ConfirmReceipt(order.getOrnum(), orderList);
				}
			});
			break;

		case 4:// 交易成功
			holder.rl.setVisibility(View.VISIBLE);
			holder.one.setVisibility(View.GONE);
			holder.two.setVisibility(View.VISIBLE);
			holder.two.setText("查看物流");
			holder.two.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					System.out.println("-------查看物流");
					Intent intent = new Intent(context, LogisticsActivity.class);
					intent.putExtra("com.dd.yunshang.order.postid", order.getLogisticsCode());
					context.startActivity(intent);
				}
			});
			// 评价
			if (!TextUtils.isEmpty(order.getHasPingLun())) {
				// 已评论
				holder.one.setVisibility(View.GONE);
				// A non-empty hasPingLun value marks the order as already evaluated, so the third
				// button only shows a toast.
				holder.three.setText("已评价");
				holder.trad.setText("评价完成");
				holder.three.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						System.out.println("-------已评价");
						Toast.makeText(context, "您已经评价该订单，感谢你的支持！", Toast.LENGTH_SHORT).show();
					}
				});
			} else {
				holder.one.setVisibility(View.GONE);
				holder.three.setText("评价");
				holder.trad.setText("交易成功");
				holder.three.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						System.out.println("-------评价");
						// The order is passed as a Serializable and the screen is started for
						// result with request code 10010; the cast requires the adapter's context
						// to be an OrderListActivity, and any other context throws
						// ClassCastException on this click.
						Intent intent = new Intent(context, EvaluationActivity.class);
						Bundle bun = new Bundle();
						bun.putSerializable("com.yunshang.order.comment", orderList);
						intent.putExtras(bun);
						((OrderListActivity)context).startActivityForResult(intent, 10010);
					}
				});
			}
			break;

		case 5:// 交易已关闭   ---隐藏按钮
			// States 5 to 7 hide the whole button bar and only change the status label.
			holder.rl.setVisibility(View.GONE);			
			holder.trad.setText("交易已关闭");
			break;

		case 6:// 申请退款		
			holder.rl.setVisibility(View.GONE);			
			holder.trad.setText("申请退款");
			break;

		case 7:// 退款成功		
			holder.rl.setVisibility(View.GONE);			
			holder.trad.setText("退款成功");
			break;

		default:
			break;
		}
		
		
		// 将数据传给listview设配器进行显示
		OrderListGoodsAdapter adapter = new OrderListGoodsAdapter(context,mDatas2);		
		// A new goods adapter is created on every bind, so the nested list always shows this row's
		// goods even when the view is recycled.
		holder.lv.setAdapter(adapter);		
		holder.lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(android.widget.AdapterView<?> arg0,View arg1, int arg2, long arg3) {	
				Intent intent = new Intent(context, ProductDetailsActivity.class);
				// The goods id is read through the position captured for this row and the clicked
				// nested index, not through mDatas2, which at click time may hold another row's
				// goods.
				int goodId = mDatas.get(position).getGoodsList().get(arg2).getGoods().getId();
				intent.putExtra("goodsId",goodId);
				context.startActivity(intent);
			};
		});
		
		return convertView;
	}

	/**
	 * Caches the row's views so getView can rebind them without searching the layout again.
	 */
	private static class ViewHolder {
		TextView trad;
		TextView ordernum;
		ListViewForListView lv;
		TextView count2;// 有多上个商品
		TextView money;// 金额
		Button one, two, three;
		RelativeLayout rl;
	}

	/**
	 * 删除订单
	 */
	protected void delOrder(final int id, final OrderList orderList) {
		// Shows the loading dialog, which both callbacks close, then posts the order id.
		dialogUtils.getLoadingDialog("");
		String url = "https://shop.example:8070/mall/app/delOrder.api";
		RequestParams params = new RequestParams();
		params.addBodyParameter("id", id + "");
		HttpHelper.getUtils().send(HttpRequest.HttpMethod.POST, url, params,new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						dialogUtils.closeDialog();
						Toast.makeText(context, "网络错误,请稍后再试...", Toast.LENGTH_SHORT).show();
					}
					@Override
					public void onSuccess(ResponseInfo<String> info) {
						String result = info.result;
						System.out.println(result);
						
						dialogUtils.closeDialog();
						// On success the order is removed by reference whatever the response says;
						// the response text is only printed.
						mDatas.remove(orderList);
						notifyDataSetChanged();
					}
				});
	}

	/**
	 * 申请退款
	 */
	protected void rtOrder(final int id, final OrderList orderList) {
		dialogUtils.getLoadingDialog("");
		String url = "https://shop.example:8070/mall/app/rtOrder.api";
		RequestParams params = new RequestParams();
		params.addBodyParameter("id", id + "");
		HttpHelper.getUtils().send(HttpRequest.HttpMethod.POST, url, params,new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						dialogUtils.closeDialog();
						Toast.makeText(context, "网络错误,请稍后再试...", Toast.LENGTH_SHORT).show();
					}
					@Override
					public void onSuccess(ResponseInfo<String> info) {
						String result = info.result;
						System.out.println(result);
						String re;
						try {
							// Reads the "result" field of the JSON response and shows it as a
							// toast; if parsing fails the stack trace is printed and the order is
							// still removed.
							re = new JSONObject(result).getString("result");
							ToastUtil.show(context, re, Toast.LENGTH_SHORT);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						dialogUtils.closeDialog();
						mDatas.remove(orderList);
						notifyDataSetChanged();
					}
				});
	}

	/**
	 * 确认收货
	 */
	protected void ConfirmReceipt(String ornum, final OrderList orderList) {	
		dialogUtils.getLoadingDialog("");
		String url = "https://shop.example:8070/mall/app/shouhuo.api";
		RequestParams params = new RequestParams();
		// Posts the order number as the "ornum" body parameter; success removes the order from the
		// list just as cancel does.
		params.addBodyParameter("ornum", ornum);
		HttpHelper.getUtils().send(HttpRequest.HttpMethod.POST, url, params,new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						dialogUtils.closeDialog();
						Toast.makeText(context, "网络错误,请稍后再试...", Toast.LENGTH_SHORT).show();
					}
					@Override
					public void onSuccess(ResponseInfo<String> info) {
						String result = info.result;
						System.out.println(result);
						
						dialogUtils.closeDialog();
						mDatas.remove(orderList);
						notifyDataSetChanged();
					}
				});
	}

}
