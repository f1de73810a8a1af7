/*
 * Coupon record with id, type, cnum (a double), title, starttime, pasttime and display. The time
 * fields are unparsed strings, and nothing here interprets type or display.
 */
package com.dd.peachMall.android.mobile.bean;

/**
 * 优惠券
 */
public class Discount {
	private int id;
	private String type;
	private double cnum;
	private String title;
	private String starttime;
	private String pasttime;
	private String display;

	public int getId() {
		return id;
	}

	public String getType() {
		return type;
	}

	public double getCnum() {
		return cnum;
	}

	public String getTitle() {
		return title;
	}

	public String getStarttime() {
		return starttime;
	}

	public String getPasttime() {
		return pasttime;
	}

	public String getDisplay() {
		return display;
	}

}
