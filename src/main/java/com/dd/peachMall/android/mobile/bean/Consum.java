/*
 * Read-only consumption record: headImg, name, orderNo, amount and brokerage. It has no setters or
 * constructor, so the fields keep their defaults unless set reflectively.
 */
package com.dd.peachMall.android.mobile.bean;

/**
 * 消费记录
 */
public class Consum {
	private String headImg;
	private String name;
	private String orderNo;
	private double amount;
	private double brokerage;

	public String getHeadImg() {
		return headImg;
	}

	public String getName() {
		return name;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public double getAmount() {
		return amount;
	}

	public double getBrokerage() {
		return brokerage;
	}

}
