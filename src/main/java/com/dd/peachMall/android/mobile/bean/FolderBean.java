/*
 * Mutable summary of an image folder: firstPath, name and count, each with its own getter and
 * setter. count is an int and defaults to 0 until it is set.
 */
package com.dd.peachMall.android.mobile.bean;

/**
 * 图片文件夹
 */
public class FolderBean {
	private String firstPath;
	private String name;
	private int count;

	public String getFirstPath() {
		return firstPath;
	}

	public void setFirstPath(String firstPath) {
		this.firstPath = firstPath;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

}
