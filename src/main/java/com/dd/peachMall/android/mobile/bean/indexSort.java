/*
 * Section header with id, name and des, all mutable. IndexSortGoodsListBean holds one of these as
 * the title of its section.
 */
package com.dd.peachMall.android.mobile.bean;

/**
 * 首页分类标题
 */
public class indexSort {
	private int id;
	private String name;
	private String des;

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

	public String getDes() {
		return des;
	}

	public void setDes(String des) {
		this.des = des;
	}

}
