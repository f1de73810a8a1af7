/*
 * Material detail: title, an imgs string and a createTime string, all read-only.
 */
package com.dd.peachMall.android.mobile.bean;

/**
 * 物料详情
 */
public class ExtensionDet {
	private String title;
	private String imgs;
	private String createTime;

	public String getTitle() {
		return title;
	}

	public String getImgs() {
		return imgs;
	}

	public String getCreateTime() {
		return createTime;
	}

}
