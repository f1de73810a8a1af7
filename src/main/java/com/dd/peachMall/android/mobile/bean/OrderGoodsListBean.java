/*
 * Outer holder of the nested static class PL; neither class declares any members.
 */
package com.dd.peachMall.android.mobile.bean;

public class OrderGoodsListBean {

	public static class PL {
	}

}
