package com.dd.peachMall.android.mobile.bean;

/**
 * 收货地址: the same address as SelectAddressBean.acceptList
 */
@SuppressWarnings("serial")
public class Accept extends SelectAddressBean.acceptList {
}
