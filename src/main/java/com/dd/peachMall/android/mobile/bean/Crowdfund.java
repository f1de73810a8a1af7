/*
 * Serializable crowdfunding project that can be read only through getters. Serializing it also
 * serializes its CrowdType. yiChou and taget are boxed Doubles and may be null. limitnum and
 * follow are primitives and read 0 and false when never set. endTime and createTime are kept as
 * unparsed strings.
 */
package com.dd.peachMall.android.mobile.bean;

import java.io.Serializable;

/**
 * 众筹
 */
@SuppressWarnings("serial")
public class Crowdfund implements Serializable {
	private int id;
	private String title;
	private String info;
	private String imgs;
	private Double yiChou;
	private Double taget;
	private String endTime;
	private String createTime;
	private int limitnum;
	private boolean follow;
	private CrowdType type;
	private String status;

	public int getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getInfo() {
		return info;
	}

	public String getImgs() {
		return imgs;
	}

	public Double getYiChou() {
		return yiChou;
	}

	public Double getTaget() {
		return taget;
	}

	public String getEndTime() {
		return endTime;
	}

	public String getCreateTime() {
		return createTime;
	}

	public int getLimitnum() {
		return limitnum;
	}

	public boolean isFollow() {
		return follow;
	}

	public CrowdType getType() {
		return type;
	}

	public String getStatus() {
		return status;
	}

}
