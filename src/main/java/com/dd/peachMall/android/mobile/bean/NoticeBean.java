/*
 * Notice with an id and content text. id can be written but not read; content can be both.
 */
package com.dd.peachMall.android.mobile.bean;

/**
 * 公告
 */
public class NoticeBean {
	private int id;
	private String content;

	public void setId(int id) {
		this.id = id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

}
