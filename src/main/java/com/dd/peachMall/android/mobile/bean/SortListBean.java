/*
 * Category entry with id, img, level and name. level has only a setter, so it can be written but
 * never read through this class.
 */
package com.dd.peachMall.android.mobile.bean;

/**
 * 首页分类
 */
public class SortListBean {
	private int id;
	private String img;
	private int level;
	private String name;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

}
