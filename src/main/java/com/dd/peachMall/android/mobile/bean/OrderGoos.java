package com.dd.peachMall.android.mobile.bean;

import java.io.Serializable;

/**
 * 订单中的商品
 */
@SuppressWarnings("serial")
public class OrderGoos implements Serializable {
	private int id;
	private String name;
	private String imgMore;
	private double priceHm;

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getImgMore() {
		return imgMore;
	}

	public double getPriceHm() {
		return priceHm;
	}

}
