/*
 * One selectable property value, filed under the category whose id is goodsPropertySortId. check
 * is a mutable flag that defaults to false and is flipped through setCheck to mark a value as
 * chosen. id can be set but not read back.
 */
package com.dd.peachMall.android.mobile.bean;

/**
 * 属性
 */
public class GoodsPropertyList {
	private int goodsPropertySortId;
	private int id;
	private String property;
	private boolean check;

	public int getGoodsPropertySortId() {
		return goodsPropertySortId;
	}

	public void setGoodsPropertySortId(int goodsPropertySortId) {
		this.goodsPropertySortId = goodsPropertySortId;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getProperty() {
		return property;
	}

	public void setProperty(String property) {
		this.property = property;
	}

	public boolean isCheck() {
		return check;
	}

	public void setCheck(boolean check) {
		this.check = check;
	}

}
