/*
 * Leaderboard row made of a name, an image and a double amount, getters only.
 */
package com.dd.peachMall.android.mobile.bean;

/**
 * 英雄榜
 */
public class HeroListBean {
	private String name;
	private String img;
	private double amount;

	public String getName() {
		return name;
	}

	public String getImg() {
		return img;
	}

	public double getAmount() {
		return amount;
	}

}
