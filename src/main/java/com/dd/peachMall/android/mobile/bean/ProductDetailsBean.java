/*
 * Product detail payload with five lists: property categories (goodSortList), selectable property
 * values (goodPropertyList), parameter categories, parameter entries, and ShopcartListBean
 * entries. A GoodsPropertyList points to its category through goodsPropertySortId, which holds a
 * GoodsPropertySortList id. A GoodsParmeterKeyList carries a goodsParameterSortId in the same way.
 * Each list is stored as passed and stays null until set.
 */
package com.dd.peachMall.android.mobile.bean;

import java.util.List;

/**
 * 商品详情
 */
public class ProductDetailsBean {
	private List<GoodsPropertySortList> goodSortList;
	private List<GoodsPropertyList> goodPropertyList;
	private List<GoodsParameterSortList> goodsParameterSortList;
	private List<GoodsParmeterKeyList> goodsParmeterKeyList;
	private List<ShopcartListBean> carList;

	public List<GoodsPropertySortList> getGoodSortList() {
		return goodSortList;
	}

	public void setGoodSortList(List<GoodsPropertySortList> goodSortList) {
		this.goodSortList = goodSortList;
	}

	public List<GoodsPropertyList> getGoodPropertyList() {
		return goodPropertyList;
	}

	public void setGoodPropertyList(List<GoodsPropertyList> goodPropertyList) {
		this.goodPropertyList = goodPropertyList;
	}

	public List<GoodsParameterSortList> getGoodsParameterSortList() {
		return goodsParameterSortList;
	}

	public void setGoodsParameterSortList(List<GoodsParameterSortList> goodsParameterSortList) {
		this.goodsParameterSortList = goodsParameterSortList;
	}

	public List<GoodsParmeterKeyList> getGoodsParmeterKeyList() {
		return goodsParmeterKeyList;
	}

	public void setGoodsParmeterKeyList(List<GoodsParmeterKeyList> goodsParmeterKeyList) {
		this.goodsParmeterKeyList = goodsParmeterKeyList;
	}

	public List<ShopcartListBean> getCarList() {
		return carList;
	}

	public void setCarList(List<ShopcartListBean> carList) {
		this.carList = carList;
	}

}
