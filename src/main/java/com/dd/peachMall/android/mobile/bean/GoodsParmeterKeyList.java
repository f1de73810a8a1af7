/*
 * Product parameter entry holding its own id, a goodsParameterSortId and a property string. Only
 * property has a getter; both ids can be set but not read.
 */
package com.dd.peachMall.android.mobile.bean;

/**
 * 产品参数
 */
public class GoodsParmeterKeyList {
	private int id;
	private int goodsParameterSortId;
	private String property;

	public void setId(int id) {
		this.id = id;
	}

	public void setGoodsParameterSortId(int goodsParameterSortId) {
		this.goodsParameterSortId = goodsParameterSortId;
	}

	public String getProperty() {
		return property;
	}

	public void setProperty(String property) {
		this.property = property;
	}

}
