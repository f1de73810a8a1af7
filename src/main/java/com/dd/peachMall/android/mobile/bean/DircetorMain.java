/*
 * Shareholder summary: two groups of fields prefixed bigGd and smallGd (a count and an amount
 * each), totalTg, totalAmount, names, headImg and two level ids. The group amounts are boxed
 * Doubles that may be null, while totalAmount is a primitive that reads 0 when unset. Both level
 * ids are strings, not numbers.
 */
package com.dd.peachMall.android.mobile.bean;

/**
 * 股东
 */
public class DircetorMain {
	private int bigGdCount;
	private Double bigGdAmount;
	private int smallGdCount;
	private Double smallGdAmount;
	private String headImg;
	private int totalTg;
	private double totalAmount;
	private String name;
	private String userName;
	private String targetLevelId;
	private String userLevelId;

	public int getBigGdCount() {
		return bigGdCount;
	}

	public Double getBigGdAmount() {
		return bigGdAmount;
	}

	public int getSmallGdCount() {
		return smallGdCount;
	}

	public Double getSmallGdAmount() {
		return smallGdAmount;
	}

	public String getHeadImg() {
		return headImg;
	}

	public int getTotalTg() {
		return totalTg;
	}

	public double getTotalAmount() {
		return totalAmount;
	}

	public String getName() {
		return name;
	}

	public String getUserName() {
		return userName;
	}

	public String getTargetLevelId() {
		return targetLevelId;
	}

	public String getUserLevelId() {
		return userLevelId;
	}

}
