package com.dd.peachMall.android.mobile.adapter;

import android.widget.BaseAdapter;

/**
 * ProductDetailsActivity declares a field of this type and never fills it: only the type is needed.
 */
public abstract class ProductServiceAdapter extends BaseAdapter {
}
