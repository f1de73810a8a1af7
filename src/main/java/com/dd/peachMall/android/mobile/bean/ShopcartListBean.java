/*
 * Holds one shopping-cart entry as a plain Serializable value object. It carries the image, title,
 * order text, unit price, count, action labels, totals and a selection flag, each read and written
 * through its own getter and setter with no logic between them.
 */
package com.dd.peachMall.android.mobile.bean;

import java.io.Serializable;

/**
 * 购物车
 * 
 */
public class ShopcartListBean implements Serializable {
	/**
	 * Deserialization only accepts a stream written with this same serialVersionUID, so changing
	 * the value makes previously serialized instances unreadable.
	 */
	private static final long serialVersionUID = 4904171918130905045L;

	private String mshopcart_img;
	private String mshopcart_tvtitle;
	private String mshopcart_tvorder;
	/**
	 * Unit price and count are stored separately and nothing here multiplies them, so any total
	 * such as tv_allpay must be set by the caller.
	 */
	private double mshopcart_price;
	private int mshopcart_count;
	private String btn_delOrder;
	private String btn_payOrder;
	/**
	 * Public field with no accessor, used by direct access only; it is separate from mChecked and
	 * the two are never kept in step here.
	 */
	public boolean rb_select_cart;
	private double tv_allpay;
	private String tv_willbepay;
	/**
	 * goodsId and id are public and also have getters and setters, so direct field access and the
	 * accessors reach the same value.
	 */
	public int goodsId;
	public int id;
	
	private String property;//规格属性
	
	public String getProperty() {
		return property;
	}

	public void setProperty(String property) {
		this.property = property;
	}

	public boolean ismChecked() {
		return mChecked;
	}

	public void setmChecked(boolean mChecked) {
		this.mChecked = mChecked;
	}

	/**
	 * Selection state starts false for every new instance; ismChecked and setmChecked are its
	 * accessors, and the field is public as well.
	 */
	public boolean mChecked=false;

	public int getGoodsId() {
		return goodsId;
	}

	public void setGoodsId(int goodsId) {
		this.goodsId = goodsId;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public double getTv_allpay() {
		return tv_allpay;
	}

	public void setTv_allpay(double tv_allpay) {
		this.tv_allpay = tv_allpay;
	}

	public String getTv_willbepay() {
		return tv_willbepay;
	}

	public void setTv_willbepay(String tv_willbepay) {
		this.tv_willbepay = tv_willbepay;
	}

	public String getMshopcart_img() {
		return mshopcart_img;
	}

	public void setMshopcart_img(String mshopcart_img) {
		this.mshopcart_img = mshopcart_img;
	}

	public String getMshopcart_tvtitle() {
		return mshopcart_tvtitle;
	}

	public void setMshopcart_tvtitle(String mshopcart_tvtitle) {
		this.mshopcart_tvtitle = mshopcart_tvtitle;
	}

	public String getMshopcart_tvorder() {
		return mshopcart_tvorder;
	}

	public void setMshopcart_tvorder(String mshopcart_tvorder) {
		this.mshopcart_tvorder = mshopcart_tvorder;
	}

	public String getMshopcart_ordernum() {
		return mshopcart_ordernum;
	}

	public void setMshopcart_ordernum(String mshopcart_ordernum) {
		this.mshopcart_ordernum = mshopcart_ordernum;
	}

	public double getMshopcart_price() {
		return mshopcart_price;
	}

	public void setMshopcart_price(double mshopcart_price) {
		this.mshopcart_price = mshopcart_price;
	}

	public int getMshopcart_count() {
		return mshopcart_count;
	}

	public void setMshopcart_count(int mshopcart_count) {
		this.mshopcart_count = mshopcart_count;
	}

	public String getBtn_delOrder() {
		return btn_delOrder;
	}

	public void setBtn_delOrder(String btn_delOrder) {
		this.btn_delOrder = btn_delOrder;
	}

	public String getBtn_payOrder() {
		return btn_payOrder;
	}

	public void setBtn_payOrder(String btn_payOrder) {
		this.btn_payOrder = btn_payOrder;
	}

	private String mshopcart_ordernum;

}
