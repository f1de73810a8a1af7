/*
 * Pairs one Crowdfund with a list of zlist entries. zlist declares no fields, so its entries carry
 * no data.
 */
package com.dd.peachMall.android.mobile.bean;

import java.util.List;

/**
 * 我的众筹: 众筹及其支持者
 */
public class JoinCrowd {
	private Crowdfund zhongchou;
	private List<zlist> zlist;

	public Crowdfund getZhongchou() {
		return zhongchou;
	}

	public List<zlist> getZlist() {
		return zlist;
	}

	/**
	 * 支持者
	 */
	public static class zlist {
	}

}
