/*
 * Immutable logistics record set only by its constructor: number, company and time1. It has
 * getters and no setters.
 */
package com.dd.peachMall.android.mobile.bean;

/**
 * 物流信息
 */
public class OrderState {
	private String number;
	private String company;
	private String time1;

	public OrderState(String number, String company, String time1) {
		this.number = number;
		this.company = company;
		this.time1 = time1;
	}

	public String getNumber() {
		return number;
	}

	public String getCompany() {
		return company;
	}

	public String getTime1() {
		return time1;
	}

}
