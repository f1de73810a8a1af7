/*
 * Message record: two User objects (user and touser), content, and the createtime and imgs
 * strings. Only content has a setter, so it is the one field that can be replaced locally.
 */
package com.dd.peachMall.android.mobile.bean;

/**
 * 我的消息
 */
public class MyMessage {
	private int id;
	private User user;
	private User touser;
	private String content;
	private String createtime;
	private String imgs;

	public int getId() {
		return id;
	}

	public User getUser() {
		return user;
	}

	public User getTouser() {
		return touser;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCreatetime() {
		return createtime;
	}

	public String getImgs() {
		return imgs;
	}

}
