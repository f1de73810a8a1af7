package com.dd.peachMall.android.mobile.adapter;

import android.widget.BaseAdapter;

/**
 * OrderSureDetailsActivity declares a field of this type and never fills it: only the type is needed.
 */
public abstract class HavedOrderSureCoupon extends BaseAdapter {
}
