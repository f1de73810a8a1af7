/*
 * Coupon offered when confirming an order, with a selection flag. isCheck is a public field that
 * is also reached through isCheck() and setCheck(), so both routes share the same state; it starts
 * false. cnum and mcum are doubles that default to 0. type, display and pasttime are raw strings
 * that this class never interprets.
 */
package com.dd.peachMall.android.mobile.bean;

/**
 * 确认订单的优惠券
 */
public class OrderSureCouponBean {
	private String title;
	private int id;
	private double cnum;
	private double mcum;
	private String type;
	private String display;
	private String pasttime;
	public boolean isCheck;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public double getCnum() {
		return cnum;
	}

	public void setCnum(double cnum) {
		this.cnum = cnum;
	}

	public double getMcum() {
		return mcum;
	}

	public void setMcum(double mcum) {
		this.mcum = mcum;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getDisplay() {
		return display;
	}

	public void setDisplay(String display) {
		this.display = display;
	}

	public String getPasttime() {
		return pasttime;
	}

	public void setPasttime(String pasttime) {
		this.pasttime = pasttime;
	}

	public boolean isCheck() {
		return isCheck;
	}

	public void setCheck(boolean isCheck) {
		this.isCheck = isCheck;
	}

}
