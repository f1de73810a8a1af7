/*
 * One order line: the OrderGoos item, the num quantity, a double price and a propertys string.
 * Serializing it also serializes goods.
 */
package com.dd.peachMall.android.mobile.bean;

import java.io.Serializable;

/**
 * 订单商品
 */
@SuppressWarnings("serial")
public class OrderGoodsList implements Serializable {
	private OrderGoos goods;
	private int num;
	private double price;
	private String propertys;

	public OrderGoos getGoods() {
		return goods;
	}

	public int getNum() {
		return num;
	}

	public double getPrice() {
		return price;
	}

	public String getPropertys() {
		return propertys;
	}

}
