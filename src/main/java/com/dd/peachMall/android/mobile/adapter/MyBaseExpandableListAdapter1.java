/*
 * Shows CrowdType items by their typename instead of toString. The typed constructor makes callers
 * pass CrowdType lists, so the cast in text holds for lists built with these types.
 */
package com.dd.peachMall.android.mobile.adapter;

import android.content.Context;

import com.dd.peachMall.android.mobile.bean.CrowdType;

import java.util.ArrayList;

/**
 * 众筹分类: the group row shows the chosen category (its typename), the child rows the choices.
 * The caller changes gData in place, so the lists are kept, not copied.
 */
public class MyBaseExpandableListAdapter1 extends MyBaseExpandableListAdapter {

	public MyBaseExpandableListAdapter1(ArrayList<CrowdType> gData, ArrayList<ArrayList<CrowdType>> iData, Context context) {
		super(gData, iData, context);
	}

	@Override
	protected String text(Object item) {
		return ((CrowdType) item).getTypename();
	}
}
