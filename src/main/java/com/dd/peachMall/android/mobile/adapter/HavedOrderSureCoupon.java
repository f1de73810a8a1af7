package com.dd.peachMall.android.mobile.adapter;

import android.content.Context;

import com.dd.peachMall.android.mobile.bean.OrderSureCouponBean;

import java.util.List;

/**
 * 已兑换优惠券列表: the same coupon rows as OrderSureCoupon. OrderSureDetailsActivity only declares a
 * field of this type.
 */
public class HavedOrderSureCoupon extends OrderSureCoupon {

	public HavedOrderSureCoupon(Context mContext, List<OrderSureCouponBean> list) {
		super(mContext, list);
	}
}
