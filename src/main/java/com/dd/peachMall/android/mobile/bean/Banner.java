/*
 * Carries one banner image reference, imgs, with a getter and a setter.
 */
package com.dd.peachMall.android.mobile.bean;

/**
 * 轮播图
 */
public class Banner {
	private String imgs;

	public String getImgs() {
		return imgs;
	}

	public void setImgs(String imgs) {
		this.imgs = imgs;
	}

}
