/*
 * Serializable crowdfunding return: price0 and recontent strings, an int price3 and des. price0
 * and recontent have setters, while price3 and des are read-only.
 */
package com.dd.peachMall.android.mobile.bean;

import java.io.Serializable;

/**
 * 众筹回报
 */
@SuppressWarnings("serial")
public class Return implements Serializable {
	private String price0;
	private String recontent;
	private int price3;
	private String des;

	public String getPrice0() {
		return price0;
	}

	public void setPrice0(String price0) {
		this.price0 = price0;
	}

	public String getRecontent() {
		return recontent;
	}

	public void setRecontent(String recontent) {
		this.recontent = recontent;
	}

	public int getPrice3() {
		return price3;
	}

	public String getDes() {
		return des;
	}

}
