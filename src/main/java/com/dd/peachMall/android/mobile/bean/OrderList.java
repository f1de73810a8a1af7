/*
 * An order: the ToOrder record plus its list of OrderGoodsList lines. Serializing it carries
 * torder and every line along with it.
 */
package com.dd.peachMall.android.mobile.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 订单
 */
@SuppressWarnings("serial")
public class OrderList implements Serializable {
	private ToOrder torder;
	private List<OrderGoodsList> goodsList;

	public ToOrder getTorder() {
		return torder;
	}

	public List<OrderGoodsList> getGoodsList() {
		return goodsList;
	}

}
