/*
 * Shows friends with a name and avatar taken from positions 1 and 4 of each inner list, plus a
 * check box whose state lives in the static isSelected map keyed by row position. The constructor
 * refills that map for the new list, clearAllCheck unchecks every row and redraws, and getCheck
 * reports a checked row.
 */
package com.dd.peachMall.android.mobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dd.peachMall.android.mobile.R;
import com.dd.peachMall.android.mobile.view.RoundImageView;
import com.dd.peachMall.android.mobile.view.SyncImageLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FriendsListAdapter extends BaseAdapter {

	private Context mContext;
	private SyncImageLoader imageLoader;
	private List mList;
	/**
	 * Static, so every instance shares one map, and creating a new adapter resets the state of any
	 * earlier one. Entries exist only for positions filled by the constructor or clearAllCheck; a
	 * position without an entry would unbox null in getView or getCheck.
	 */
	public static Map<Integer, Boolean> isSelected; 




	public FriendsListAdapter(Context context,List list){
		this.mContext=context;
		imageLoader=new SyncImageLoader(context);
		this.mList=list;	
		isSelected=new HashMap<Integer, Boolean>();		
		for (int i = 0; i < list.size(); i++) {
			isSelected.put(i, false); 
		}
	}

	/**
	 * Rewrites every entry to false, then notifyDataSetChanged redraws the rows so the check boxes
	 * show it.
	 */
	public void clearAllCheck(){
		for (int i = 0; i < mList.size(); i++) {
			isSelected.put(i, false); 
		}
		notifyDataSetChanged();
	}	

	/**
	 * Scans every row and overwrites index on each hit, so with rows 1 and 3 checked it returns 3,
	 * and with none checked it returns -1.
	 */
	public int getCheck(){
		int index=-1;
		for (int i = 0; i < mList.size(); i++) {
			if (isSelected.get(i)){
				index=i;
			}
		}
		return index;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View contentView, ViewGroup partent) {
		HolderView holderView;
		if (contentView==null) {
			holderView=new HolderView();
			contentView=LayoutInflater.from(mContext).inflate(R.layout.friends_list_item, null, false);
				holderView.nameView=(TextView) contentView.findViewById(R.id.tv_friend_name);
			holderView.imageView=(RoundImageView) contentView.findViewById(R.id.riv_friend_img);
				holderView.ischeck=(CheckBox) contentView.findViewById(R.id.cb_ischeck_friend);
				holderView.layout=(RelativeLayout) contentView.findViewById(R.id.rl_friends_item);

			contentView.setTag(holderView);
		}else {
			holderView=(HolderView) contentView.getTag();
		}

		// Each item must be a List with at least five elements: index 1 holds the name and index 4
		// the avatar address, both turned to text by string concatenation.
		holderView.nameView.setText(((List) mList.get(position)).get(1)+"");
		imageLoader.displayImage(holderView.imageView, ((List) mList.get(position)).get(4)+"");
		
			// The check box only mirrors the map; no listener is set here, so tapping it does not
			// change isSelected through this adapter.
			holderView.ischeck.setChecked(isSelected.get(position));
	
		return contentView;
	}

	public class HolderView{


		public RoundImageView imageView;

		public TextView nameView;

		public CheckBox ischeck;

		public RelativeLayout layout;

	}

}
