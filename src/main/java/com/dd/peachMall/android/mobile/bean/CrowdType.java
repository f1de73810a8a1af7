/*
 * Serializable crowdfunding category made of an id and a typename. It must stay Serializable
 * because Crowdfund holds one.
 */
package com.dd.peachMall.android.mobile.bean;

import java.io.Serializable;

/**
 * 众筹分类
 */
@SuppressWarnings("serial")
public class CrowdType implements Serializable {
	private int id;
	private String typename;

	public int getId() {
		return id;
	}

	public String getTypename() {
		return typename;
	}

}
