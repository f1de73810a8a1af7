/*
 * User review with userName, a date string and content. All three can be changed through setters,
 * and nothing here parses or validates them.
 */
package com.dd.peachMall.android.mobile.bean;

/**
 * 用户评价
 */
public class ProductAccessBean {
	private String userName;
	private String date;
	private String content;

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

}
