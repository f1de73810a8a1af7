package com.dd.peachMall.android.mobile.bean;

/**
 * 商品: the goods object of the lists and details, the same data as data
 */
@SuppressWarnings("serial")
public class Goods extends data {
}
