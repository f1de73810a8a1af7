/*
 * Binds a list of DircetorMain records to director_list_item rows, showing avatar, name, totals
 * and two formatted count-and-amount lines per record. getView reuses rows through HolderView,
 * fills in the text, then wires the two PercentRelativeLayout areas to open DirectorActivity1 for
 * either the "big" or the "small" group of that record. Which rule applies depends on the static
 * DirectorActivity.mGudong and mLevelId, so both must be set before the list is drawn. A mGudong
 * other than "big" or "small" leaves both areas without click handling.
 */
package com.dd.peachMall.android.mobile.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.dd.peachMall.android.mobile.R;
import com.dd.peachMall.android.mobile.activity.DirectorActivity;
import com.dd.peachMall.android.mobile.activity.DirectorActivity1;
import com.dd.peachMall.android.mobile.bean.DircetorMain;
import com.dd.peachMall.android.mobile.percent.PercentRelativeLayout;
import com.dd.peachMall.android.mobile.view.RoundImageView;
import com.dd.peachMall.android.mobile.view.SyncImageLoader;
import com.umeng.socialize.utils.Log;

import java.util.List;

public class DirectorAdapter1 extends BaseAdapter {

	private Context mContext;
	private List<DircetorMain> mList;
	/**
	 * One SyncImageLoader per adapter, built from the context, loads every row's avatar.
	 */
	private SyncImageLoader imageLoader;
	/**
	 * Keeps the caller's list itself rather than a copy, so changes to that list appear after
	 * notifyDataSetChanged.
	 */
	public DirectorAdapter1(Context context,List<DircetorMain> list){
		this.mContext=context;
		this.mList=list;
		imageLoader=new SyncImageLoader(context);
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
		// Child views are looked up only when a row is first inflated; a recycled row brings its
		// HolderView in its tag.
		if (contentView==null) {
			holderView=new HolderView();
			contentView=LayoutInflater.from(mContext).inflate(R.layout.director_list_item, null, false);
			holderView.imageView=(RoundImageView) contentView.findViewById(R.id.riv_director_img);
			holderView.nameView=(TextView) contentView.findViewById(R.id.tv_director_name);
			holderView.totalTg=(TextView) contentView.findViewById(R.id.tv_director_totalTg);
			holderView.totalAmount=(TextView) contentView.findViewById(R.id.tv_director_totalAmount);
			holderView.maxView = (TextView) contentView.findViewById(R.id.tv1_num_money);
			holderView.minView = (TextView) contentView.findViewById(R.id.tv2_num_money);
			holderView.messbtn=(Button) contentView.findViewById(R.id.bt_message);
			holderView.tianxianrl = (PercentRelativeLayout) contentView.findViewById(R.id.tianxianrl);
			holderView.fanxianrl = (PercentRelativeLayout) contentView.findViewById(R.id.fanxianrl);
			contentView.setTag(holderView);
		}else {
			holderView=(HolderView) contentView.getTag();
		}
		final DircetorMain dircetor=mList.get(position);
		 // Each format string gets the count and the amount as a double; a null amount would throw
		 // here when doubleValue is called.
		 String maxtext = String.format(mContext.getResources().getString(R.string.big_director_num), dircetor.getBigGdCount(), dircetor.getBigGdAmount().doubleValue());
		 String mintext = String.format(mContext.getResources().getString(R.string.small_director_num), dircetor.getSmallGdCount(), dircetor.getSmallGdAmount().doubleValue());
		holderView.maxView.setText(maxtext);
		holderView.minView.setText(mintext);
		imageLoader.displayImage(holderView.imageView, dircetor.getHeadImg());
		Log.i("aaa", dircetor.getHeadImg());
		holderView.totalTg.setText(dircetor.getTotalTg()+"");
		holderView.totalAmount.setText(dircetor.getTotalAmount()+"");
		holderView.nameView.setText(dircetor.getName());
		// Reset on every bind so a recycled row never keeps the click handlers of the record it
		// showed before; only the branches below set them again.
		holderView.messbtn.setVisibility(View.GONE);
		holderView.tianxianrl.setOnClickListener(null);
		holderView.fanxianrl.setOnClickListener(null);
		
		
		
		if(DirectorActivity.mGudong.equals("small")){
			
			// Integer division of the two level-id lengths gives the depth test: with mLevelId of
			// length 2 and a target id of length 10, 10/2 = 5 > 4, so the toast shows and both
			// areas stay unclickable, while length 8 gives 4 and the areas are wired. The toast is
			// raised from getView, so it appears each time such a row is bound. An empty mLevelId
			// makes this division throw ArithmeticException.
			if(dircetor.getTargetLevelId().length()/DirectorActivity.mLevelId.length()>4){

				Toast.makeText(mContext, "您是凡仙，只能查看下三级的仙人", Toast.LENGTH_SHORT).show();

			}else{
				// The listener captures the final dircetor, so a click acts on the record bound at
				// that moment. It opens DirectorActivity1 with the user name, the user level id
				// and group "big" only when the big count is above zero; otherwise it shows a
				// toast.
				holderView.tianxianrl.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						if(dircetor.getBigGdCount()>0){
						Intent intent = new Intent(mContext, DirectorActivity1.class);
						intent.putExtra("com.dd.yunshang.username", dircetor.getUserName());
						intent.putExtra("com.dd.yunshang.searchUserLevelId", dircetor.getUserLevelId());
						intent.putExtra("com.dd.yunshang.gudong", "big");
						mContext.startActivity(intent);
						}else{
							Toast.makeText(mContext, "一名天仙也没有哦", Toast.LENGTH_SHORT).show();

						}
					}
				});
				
				// In "small" mode this area passes the target level id as searchUserLevelId, while
				// the matching area in "big" mode below passes the user level id.
				holderView.fanxianrl.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						if(dircetor.getSmallGdCount()>0){
							Intent intent = new Intent(mContext, DirectorActivity1.class);
							intent.putExtra("com.dd.yunshang.username", dircetor.getUserName());
							intent.putExtra("com.dd.yunshang.searchUserLevelId", dircetor.getTargetLevelId());
							intent.putExtra("com.dd.yunshang.gudong", "small");
							mContext.startActivity(intent);
							}else{
								Toast.makeText(mContext, "一名凡仙也没有哦", Toast.LENGTH_SHORT).show();
								
							}
					}
				});
			}
		
		}else if(DirectorActivity.mGudong.equals("big")){
			
			// Same depth test with a limit of 6. For an mLevelId of length 2, target ids up to
			// length 13 give at most 6 and stay clickable, while length 14 gives 7 and is blocked.
			if(dircetor.getTargetLevelId().length()/DirectorActivity.mLevelId.length()>6){
				
				Toast.makeText(mContext, "您是天仙，只能查看下五级的仙人", Toast.LENGTH_SHORT).show();
				
			}else{
				holderView.tianxianrl.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						if(dircetor.getBigGdCount()>0){
						Intent intent = new Intent(mContext, DirectorActivity1.class);
						intent.putExtra("com.dd.yunshang.username", dircetor.getUserName());
						intent.putExtra("com.dd.yunshang.searchUserLevelId", dircetor.getUserLevelId());
						intent.putExtra("com.dd.yunshang.gudong", "big");
						mContext.startActivity(intent);
						}else{
							Toast.makeText(mContext, "一名天仙也没有哦", Toast.LENGTH_SHORT).show();
							
						}
					}
				});
				
				holderView.fanxianrl.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						if(dircetor.getSmallGdCount()>0){
							Intent intent = new Intent(mContext, DirectorActivity1.class);
							intent.putExtra("com.dd.yunshang.username", dircetor.getUserName());
							intent.putExtra("com.dd.yunshang.searchUserLevelId", dircetor.getUserLevelId());
							intent.putExtra("com.dd.yunshang.gudong", "small");
							mContext.startActivity(intent);
							}else{
								Toast.makeText(mContext, "一名凡仙也没有哦", Toast.LENGTH_SHORT).show();
								
							}
					}
				});
			}
		
		}
		
		
		
		return contentView;
	}

	/**
	 * Caches one row's child views so getView skips findViewById on recycled rows; messbtn is held
	 * only so it can be hidden.
	 */
	public class HolderView{

		public RoundImageView imageView;

		public TextView nameView;

		public TextView totalTg;

		public TextView totalAmount;

		public TextView maxView;

		public TextView minView;

		public Button messbtn;
		
		public PercentRelativeLayout tianxianrl;
		
		public PercentRelativeLayout fanxianrl;
	}

}
