/*
 * Carries one order's summary as a Serializable value: transaction amount, state code, order
 * number, id, review flag and logistics code, each behind a plain getter and setter.
 */
package com.dd.peachMall.android.mobile.bean;

import java.io.Serializable;

@SuppressWarnings("serial")
public class ToOrder implements Serializable {
	/**
	 * Boxed Double, unlike the int fields, so it stays null until set, and unboxing it into a
	 * double while null throws a NullPointerException.
	 */
	private Double jiaoyiAmount;
	private int state;
	private String ornum;
	private int id;
	private String hasPingLun;

	private String logisticsCode;

	public String getLogisticsCode() {
		return logisticsCode;
	}

	public void setLogisticsCode(String logisticsCode) {
		this.logisticsCode = logisticsCode;
	}

	public Double getJiaoyiAmount() {
		return jiaoyiAmount;
	}

	public void setJiaoyiAmount(Double jiaoyiAmount) {
		this.jiaoyiAmount = jiaoyiAmount;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public String getOrnum() {
		return ornum;
	}

	public void setOrnum(String ornum) {
		this.ornum = ornum;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getHasPingLun() {
		return hasPingLun;
	}

	public void setHasPingLun(String hasPingLun) {
		this.hasPingLun = hasPingLun;
	}
	

}
