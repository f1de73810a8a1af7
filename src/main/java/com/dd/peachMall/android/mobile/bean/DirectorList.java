/*
 * Holds a single count value, read through getCount; no setter exists.
 */
package com.dd.peachMall.android.mobile.bean;

/**
 * 团队等级
 */
public class DirectorList {
	private int count;

	public int getCount() {
		return count;
	}

}
