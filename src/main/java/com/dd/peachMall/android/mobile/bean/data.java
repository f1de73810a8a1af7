/*
 * Describes one product with an id, a name, two prices, a sales count and an image string, as a
 * Serializable value with plain getters and setters.
 */
package com.dd.peachMall.android.mobile.bean;

/**
 * 
 * 商品信息　data
 * 
 */
public class data implements java.io.Serializable {
	private int id;
	private String name;
	private double priceHm;
	private double priceSc;
	private int sellCount;
	private String imgMore;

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

	public double getPriceHm() {
		return priceHm;
	}

	public void setPriceHm(double priceHm) {
		this.priceHm = priceHm;
	}

	public double getPriceSc() {
		return priceSc;
	}

	public void setPriceSc(double priceSc) {
		this.priceSc = priceSc;
	}

	public int getSellCount() {
		return sellCount;
	}

	public void setSellCount(int sellCount) {
		this.sellCount = sellCount;
	}

	public String getImgMore() {
		return imgMore;
	}

	public void setImgMore(String imgMore) {
		this.imgMore = imgMore;
	}

}
