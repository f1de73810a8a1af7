/*
 * Team totals gdAmount, gdOrders and gdBrokerage. All are primitives, so unset values read as
 * zero.
 */
package com.dd.peachMall.android.mobile.bean;

/**
 * 团队统计
 */
public class DircetorUtt {
	private double gdAmount;
	private int gdOrders;
	private double gdBrokerage;

	public double getGdAmount() {
		return gdAmount;
	}

	public int getGdOrders() {
		return gdOrders;
	}

	public double getGdBrokerage() {
		return gdBrokerage;
	}

}
