/*
 * Gift entry with id, img, name, info and an int integral value, all of them getter-only.
 */
package com.dd.peachMall.android.mobile.bean;

/**
 * 积分兑换礼品
 */
public class Exchange {
	private int id;
	private String img;
	private String name;
	private String info;
	private int integral;

	public int getId() {
		return id;
	}

	public String getImg() {
		return img;
	}

	public String getName() {
		return name;
	}

	public String getInfo() {
		return info;
	}

	public int getIntegral() {
		return integral;
	}

}
