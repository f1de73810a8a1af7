/*
 * Distribution totals: a double reward and an int directors count, getters only.
 */
package com.dd.peachMall.android.mobile.bean;

/**
 * 分销统计
 */
public class Dircetor {
	private double reward;
	private int directors;

	public double getReward() {
		return reward;
	}

	public int getDirectors() {
		return directors;
	}

}
