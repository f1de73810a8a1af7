package com.dd.peachMall.android.mobile.bean;

/**
 * 订单里的商品: the same goods object as Goods, inside an order
 */
@SuppressWarnings("serial")
public class OrderGoos extends Goods {
}
