/*
 * Material entry with id, img, title and content text. It has getters only, with no setters or
 * constructor.
 */
package com.dd.peachMall.android.mobile.bean;

/**
 * 物料
 */
public class Extension {
	private int id;
	private String img;
	private String title;
	private String content;

	public int getId() {
		return id;
	}

	public String getImg() {
		return img;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

}
