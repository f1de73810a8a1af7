/*
 * Backs an expandable list whose groups come from gData and whose children for group g come from
 * iData.get(g). Ids are just positions and hasStableIds is false, so the list keeps no state by id
 * across data changes. Rows use the platform's one-line layouts, and each row's text comes from
 * text(item), which a subclass can override to show a field instead of toString.
 */
package com.dd.peachMall.android.mobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * 发起类型: the group row shows the chosen type, the child rows the choices. The caller changes
 * gData in place, so the lists are kept, not copied.
 */
public class MyBaseExpandableListAdapter extends BaseExpandableListAdapter {
	/**
	 * gData and iData must line up: iData needs an entry at every group index, or getChildrenCount
	 * fails for that group.
	 */
	private ArrayList<?> gData;
	private ArrayList<? extends ArrayList<?>> iData;
	private Context mContext;

	public MyBaseExpandableListAdapter(ArrayList<?> gData, ArrayList<? extends ArrayList<?>> iData, Context context) {
		this.gData = gData;
		this.iData = iData;
		this.mContext = context;
	}

	@Override
	public int getGroupCount() {
		return gData.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return iData.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return gData.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return iData.get(groupPosition).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child ids repeat across groups, so child 0 of group 0 and child 0 of group 1 both get 0;
		// this matches hasStableIds returning false.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(android.R.layout.simple_expandable_list_item_1, parent, false);
		}
		((TextView) convertView.findViewById(android.R.id.text1)).setText(text(gData.get(groupPosition)));
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_1, parent, false);
		}
		((TextView) convertView.findViewById(android.R.id.text1)).setText(text(iData.get(groupPosition).get(childPosition)));
		return convertView;
	}

	/** The text a row shows for its item. */
	protected String text(Object item) {
		// String.valueOf makes a null item show as the text "null" instead of throwing.
		return String.valueOf(item);
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Every child can be clicked, so the list's child click listener receives taps.
		return true;
	}
}
