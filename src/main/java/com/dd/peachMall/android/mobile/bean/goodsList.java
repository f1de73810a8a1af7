/*
 * Declares no members, so an instance carries no data.
 */
package com.dd.peachMall.android.mobile.bean;

public class goodsList {
}
