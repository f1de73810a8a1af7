/*
 * Reply holding a name and content, both read-only.
 */
package com.dd.peachMall.android.mobile.bean;

/**
 * 回复
 */
public class Reply {
	private String name;
	private String content;

	public String getName() {
		return name;
	}

	public String getContent() {
		return content;
	}

}
