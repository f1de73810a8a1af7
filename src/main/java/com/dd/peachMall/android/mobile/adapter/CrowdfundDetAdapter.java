/*
 * Shows one expandable group per Return record, with its price, supporter count, content, a
 * checkbox and an expand label, plus a single child row holding the record's description. Checkbox
 * state lives in the static isSelected map keyed by group position, and each new adapter replaces
 * that map. A checkbox click clears every entry and then checks only its own group, so getCheck
 * reports one group or -1. A tap on the expand label is not acted on here: it is sent to the
 * Handler with what 0, arg1 the group position and the label text under "open".
 */
package com.dd.peachMall.android.mobile.adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dd.peachMall.android.mobile.R;
import com.dd.peachMall.android.mobile.bean.Return;
import com.dd.peachMall.android.mobile.util.BitmapHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CrowdfundDetAdapter extends BaseExpandableListAdapter {
	/**
	 * Static, so every instance reads the same map, and each constructor replaces it. Every group
	 * position must have an entry before getGroupView unboxes it. Entries are created only for the
	 * list size at construction or in clearAllCheck.
	 */
	public static Map<Integer,Boolean> isSelected;
	private Context context;
	private ArrayList<Return> mDatas;
	private LayoutInflater inflater;
	private Handler handler;
	
	
	public CrowdfundDetAdapter(Context context, ArrayList<Return> mDatas, Handler handler) {
		super();
		this.context = context;
		this.mDatas = mDatas;
		this.handler = handler;
		BitmapHelper.init(context);
		inflater=LayoutInflater.from(context);
		
	
		isSelected = new HashMap<Integer, Boolean>();  
		
		for (int i = 0; i < mDatas.size(); i++) {
			isSelected.put(i, false);
						
		}
		
	}
	
    /**
     * Resets every group to unchecked and redraws, which also adds entries for groups added since
     * construction.
     */
    public void clearAllCheck(){
    	for (int i=0; i < mDatas.size(); i++) {  
                isSelected.put(i,false);  
          }  
    	 notifyDataSetChanged();  
     }  
    
    /**
     * Returns the last checked position, or -1 when none is checked or the list is empty. Under
     * the single-selection rule that position is the only checked one.
     */
    public int getCheck(){  
    	int result=-1;
        for (int i=0;i<mDatas.size();i++) {  
        	
            if(isSelected.get(i)){  
                result=i;  
            }  
        }  
        return result;
            
    } 
	
	//获取分组指定子选项的数据

	@Override
	public String getChild(int groupPosition, int childPosition) {
		
		// Ignores childPosition because each group has exactly one child, its description.
		return mDatas.get(groupPosition).getDes();
	}
	//获取指定子选项的id
	@Override
	public long getChildId(int groupPosition, int childPosition) {
		
		return 0;
	}
	//获取展示在界面上的视图
	@Override
	public View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		ViewHolderItem itemHolder = null;
		
        if (convertView == null){
        	// Inflated against parent without attaching, so the layout's own params apply.
        	convertView=LayoutInflater.from(context).inflate(R.layout.reward_item, parent, false);

        	itemHolder = new ViewHolderItem();
        	itemHolder.tv_des = (TextView)convertView.findViewById(R.id.crowdfound_det_des);
        	
            convertView.setTag(itemHolder);
 
        }else {
        	itemHolder = (ViewHolderItem)convertView.getTag();
        }
        
        itemHolder.tv_des.setText(mDatas.get(groupPosition).getDes());
		return convertView;
	}
	//获取指定分组中的子选项的个数
	@Override
	public int getChildrenCount(int groupPosition) {
		
		// Always one child per group, the description row built in getChildView.
		return 1;
	}
	//获取指定的分组数据
	@Override
	public Object getGroup(int groupPosition) {
		
		return mDatas.get(groupPosition);
	}
	//获取分组的个数
	@Override
	public int getGroupCount() {
		
		return mDatas.size();
	}
	//获取指定分组的id
	@Override
	public long getGroupId(int groupPosition) {
		
		return groupPosition;
	}
	//获取显示指定分组的视图
	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded,View convertView, ViewGroup parent) {
		
		ViewHolderGroup holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.crowdfound_detail_item, null);
			holder = new ViewHolderGroup();
			
			holder.open = (TextView) convertView.findViewById(R.id.crowdfound_det_zhankai);
			holder.des = (TextView) convertView.findViewById(R.id.crowdfound_det_des);
			holder.price0 = (TextView) convertView.findViewById(R.id.crowdfound_det_price0);
			holder.price3 = (TextView) convertView.findViewById(R.id.crowdfound_det_price3);
			holder.recontent = (TextView) convertView.findViewById(R.id.crowdfound_det_recontent);
			holder.ischeck = (CheckBox) convertView.findViewById(R.id.crowdfound_cb);
			holder.linearLayout = (LinearLayout) convertView.findViewById(R.id.crowdfound_det_linearlayout);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolderGroup)convertView.getTag();
		}
		final Return re=mDatas.get(groupPosition);
		
		
		holder.price0.setText(re.getPrice0()+"￥");
		holder.price3.setText(re.getPrice3()+"位支持者");
		holder.recontent.setText(re.getRecontent());
		
		// Restored from the map on every bind so a recycled row never keeps another group's check
		// mark. The label is likewise reset from the list's expanded state.
		holder.ischeck.setChecked(isSelected.get(groupPosition));
		holder.open.setText(isExpanded ? "收起" : "展开");
		
		final ViewHolderGroup group=holder;
		// The label is read and a new OpenonClickListener built on each touch event, so the click
		// that follows reports the label as it was before this tap. On ACTION_UP the label is
		// swapped: the expand label is reported while the collapse label is shown. Returning false
		// lets the view deliver that click.
		group.open.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				String s = group.open.getText().toString();
				group.open.setOnClickListener(new OpenonClickListener(0,groupPosition,s));
				if (s.equals("展开")) {
					if(event.getAction()==MotionEvent.ACTION_UP){
						group.open.setText("收起");
					}
				}else if (s.equals("收起")) {
					if(event.getAction()==MotionEvent.ACTION_UP){
						group.open.setText("展开");
					}
				}
				return false;
			}
		});
		
		holder.ischeck.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// clearAllCheck runs first, so the lookup below always reads false and the click
				// leaves this group checked whatever its earlier state. A second click therefore
				// cannot uncheck it.
				clearAllCheck();
				boolean  ischeck=isSelected.get(groupPosition);  
		        group.ischeck.setChecked(!ischeck);  
		        boolean check=group.ischeck.isChecked();
		        isSelected.put(groupPosition, check);
			}
		});
		
		
		return convertView;
	}

	/**
	 * Holds the values for one tap: onclick becomes Message.what, groupPosition becomes arg1, and
	 * text is the label under the "open" key.
	 */
	public class OpenonClickListener implements View.OnClickListener{
		private int onclick;
		private int groupPosition;
		private String text;
		
		
		public OpenonClickListener(int onclick, int groupPosition, String text) {
			super();
			this.onclick = onclick;
			this.groupPosition = groupPosition;
			this.text = text;
		}


		@Override
		public void onClick(View v) {
			Message msg=new Message();
			msg.what=onclick;
			msg.arg1=groupPosition;
			Bundle b=new Bundle();
			b.putString("open", text);
			msg.setData(b);
			handler.sendMessage(msg);
		}
		
	}
	@Override
	public boolean hasStableIds() {
		
		return false;
	}
	//false则子项不能被点击
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Child rows only display the description and take no selection.
		return false;
	}
	private static class ViewHolderGroup {
		TextView open,des,price0,price3,recontent;
        CheckBox ischeck;
        LinearLayout linearLayout;
    }
	private static class ViewHolderItem {
        private TextView tv_des;
    }
}
