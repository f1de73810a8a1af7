/*
 * One goods tile in a home-page section: id, title, imgUrl, the nowprice and preprice strings,
 * allcount and an index. The prices and allcount are strings, so no arithmetic or formatting
 * happens here. index has only a setter, so it can be stored but not read back.
 */
package com.dd.peachMall.android.mobile.bean;

/**
 * 首页分类的商品
 */
public class indexSortGoodsList {
	private int id;
	private String title;
	private String imgUrl;
	private String nowprice;
	private String preprice;
	private String allcount;
	private int index;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getNowprice() {
		return nowprice;
	}

	public void setNowprice(String nowprice) {
		this.nowprice = nowprice;
	}

	public String getPreprice() {
		return preprice;
	}

	public void setPreprice(String preprice) {
		this.preprice = preprice;
	}

	public String getAllcount() {
		return allcount;
	}

	public void setAllcount(String allcount) {
		this.allcount = allcount;
	}

	public void setIndex(int index) {
		this.index = index;
	}

}
