/*
 * Property category, such as size or colour, with an id and a name. GoodsPropertyList entries
 * carry this id as goodsPropertySortId.
 */
package com.dd.peachMall.android.mobile.bean;

/**
 * 尺码、颜色等分类
 */
public class GoodsPropertySortList {
	private int id;
	private String name;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

}
