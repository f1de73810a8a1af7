/*
 * Favourite entry with gid, cid, gname, two prices kept as strings, an image and the public
 * mChecked flag. mChecked can also be set through setmChecked but has no getter, so readers use
 * the field directly. price2 can be set but has no getter.
 */
package com.dd.peachMall.android.mobile.bean;

/**
 * 我的收藏
 */
public class MyCollection {
	private String gid;
	private String cid;
	private String gname;
	private String price1;
	private String price2;
	private String img;
	public boolean mChecked;

	public String getGid() {
		return gid;
	}

	public void setGid(String gid) {
		this.gid = gid;
	}

	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public String getGname() {
		return gname;
	}

	public void setGname(String gname) {
		this.gname = gname;
	}

	public String getPrice1() {
		return price1;
	}

	public void setPrice1(String price1) {
		this.price1 = price1;
	}

	public void setPrice2(String price2) {
		this.price2 = price2;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public void setmChecked(boolean mChecked) {
		this.mChecked = mChecked;
	}

}
