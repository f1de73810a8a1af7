/*
 * Parameter category with an id and a name. id has a setter but no getter, so only name can be
 * read back.
 */
package com.dd.peachMall.android.mobile.bean;

/**
 * 产品参数分类
 */
public class GoodsParameterSortList {
	private int id;
	private String name;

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
