/*
 * Binds a list of Crowdfund records to list rows, showing title, type, raised and target amounts,
 * a rounded percentage with a progress bar, days left and a heart button that reflects isFollow.
 * Each getView finds views once per inflated row through ViewHolder and rebinds them from the
 * record at that position. Taps on the row and on the heart are not acted on here. They become
 * Messages sent to the Handler passed to the constructor, with what set to CLICK_INDEX_ITEM or
 * CLICK_INDEX_BTN, arg1 the position and the record under BUNDLE_KEY_DATA.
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
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dd.peachMall.android.mobile.R;
import com.dd.peachMall.android.mobile.bean.Crowdfund;
import com.dd.peachMall.android.mobile.util.BitmapHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class CrowdfundAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List<Crowdfund> mDatas;
	private Handler mHandle;
	/**
	 * Values placed in Message.what so the Handler can tell a row tap from a heart tap.
	 */
	public static final int CLICK_INDEX_ITEM = 0;
	public static final int CLICK_INDEX_BTN = 1;
	public static final String BUNDLE_KEY_DATA = "lidata";
	public CrowdfundAdapter(Context context, List<Crowdfund> mDatas,Handler mHandle) {
		super();
		this.context = context;
		this.mDatas = mDatas;
		// Runs before any getView, which relies on BitmapHelper.getUtils() to load the row image.
		BitmapHelper.init(context);
		this.inflater=LayoutInflater.from(context);
		this.mHandle=mHandle;
	}

	@Override
	public int getCount() {

		return mDatas.size();
	}

	@Override
	public Object getItem(int position) {

		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so it shifts when items are inserted or removed.
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder=null;
		// A row is inflated only when the list has none to recycle. A recycled row gets its
		// ViewHolder back from the tag, and every field below is rebound, so no value from the
		// previous item survives.
		if(convertView==null){
			convertView=inflater.inflate(R.layout.crowdfund_main_item, null);
			holder=new ViewHolder();
			holder.img=(ImageView)convertView.findViewById(R.id.crowd_img);
			holder.type=(TextView)convertView.findViewById(R.id.crowd_type);
			holder.title=(TextView)convertView.findViewById(R.id.crowd_title);
			holder.yichou=(TextView)convertView.findViewById(R.id.crowd_yichou);
			holder.taget=(TextView)convertView.findViewById(R.id.crowd_taget);
			holder.limitnum=(TextView)convertView.findViewById(R.id.crowd_limitnum);
			holder.jindu=(TextView)convertView.findViewById(R.id.crowd_jindu);
			holder.date=(TextView)convertView.findViewById(R.id.crowd_date);
			holder.info=(TextView)convertView.findViewById(R.id.crowd_info);
			holder.btn=convertView.findViewById(R.id.crowd_btn);
			holder.bar=(ProgressBar)convertView.findViewById(R.id.crowd_ProgressBar);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder)convertView.getTag();
		}
		final Crowdfund crowdfund=mDatas.get(position);
		holder.type.setText(crowdfund.getType().getTypename());
		holder.title.setText(crowdfund.getTitle());
		holder.yichou.setText(""+crowdfund.getYiChou());
		holder.taget.setText(""+crowdfund.getTaget());
		// Raised over target as a percentage rounded to one decimal. For 1234 of 5000, 0.2468*1000
		// = 246.8, which rounds to 247 and divides by 10 to 24.7. The bar gets the truncated 24
		// and the text shows 24.7%.
		double jindu=Math.round(crowdfund.getYiChou().doubleValue()/crowdfund.getTaget().doubleValue()*100.0*10.0)/10d;
		holder.bar.setProgress((int)jindu);
		holder.jindu.setText(jindu+"%");
		Long ld=getDays(crowdfund.getEndTime());
		// Only a positive day count is shown as a number. Zero, a negative count, or the 0
		// returned when parsing fails shows the ended label.
		if (ld>0) {
			holder.date.setText(ld+"");
		}else {
			holder.date.setText("已结束");
		}
		holder.limitnum.setText(crowdfund.getLimitnum()+"");
		holder.info.setText(crowdfund.getInfo());
		final ViewHolder clickHolder=holder;

		if (crowdfund.isFollow()) {
			holder.btn.setBackgroundResource(R.drawable.heart2);
		} else {
			holder.btn.setBackgroundResource(R.drawable.heart1);
		}
		// A rebound row starts without a button listener, as a new row does.
		holder.btn.setOnClickListener(null);
		holder.btn.setClickable(false);


		// Imgs holds several names separated by semicolons. Only the first is used, and it is
		// appended to the fixed image host.
		String img_s=crowdfund.getImgs().split(";")[0];
		final String img="https://img.mall.example:8070/"+img_s;
		BitmapHelper.getUtils().display(holder.img, img);


		// On a touch, an unfollowed item turns its heart on and gets a click listener that reports
		// CLICK_INDEX_BTN. A followed item only shows a toast and gets no listener. Returning
		// false lets the button go on handling the same touch, so the listener installed here can
		// fire when the touch is released.
		holder.btn.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(crowdfund.isFollow()){
					Toast.makeText(context, "您已经表示过喜欢...", Toast.LENGTH_SHORT).show();
				}else{
					clickHolder.btn.setBackgroundResource(R.drawable.heart2);
					clickHolder.btn.setOnClickListener(new OnItemChildClickListener(CLICK_INDEX_BTN, position));
				}
				return false;
			}
		});


		// Set again on every bind so the reported position matches the item now shown in this
		// reused row.
		convertView.setOnClickListener(new OnItemChildClickListener(CLICK_INDEX_ITEM, position));
		return convertView;
	}

	/**
	 * Caches the views of one inflated row and is stored as the row's tag.
	 */
	private static class ViewHolder {  
        ImageView img;
		TextView type,title,yichou,taget,limitnum,jindu,date,info;
		View btn;
		ProgressBar bar;
    }
	
	/**
	 * Both times go through the same pattern, so "now" is cut to whole seconds before subtracting.
	 * A part day counts as a full day: 2.5 days gives 3, and 0.5 days gives 1. A past end time gives
	 * a negative value or 0.
	 */
	private Long getDays(String endTime) { 
		SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String sysdate = sDateFormat.format(new Date()); 
		
		SimpleDateFormat df = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		long days=0;
			
		try {
			
		java.util.Date d2 = df.parse(sysdate);      
		java.util.Date d1 = df.parse(endTime);
		long diff = d1.getTime() - d2.getTime();//这样得到的差值是毫秒级别  
		// Integer division rounds toward zero, and a negative diff never gets the extra day below,
		// so an end time half a day past gives 0.
		days = diff / (1000 * 60 * 60 * 24);	   
		//大于的那一天0.几天也算一天
		if(diff%(1000 * 60 * 60 * 24)>0){
			days+=1;
		}
		} catch (Exception e) {
		}
		// If either string fails to parse, the exception is swallowed and days stays 0.
		return days;   
	} 
	
	/**
	 * The position is captured at bind time. The item is looked up again at click time and put in
	 * the Bundle.
	 */
	private class OnItemChildClickListener implements View.OnClickListener {

		/**
		 * 点击事件下标索引 ,比如0 表示点击子项listview的某个item
		 */
		private int clickIndex;
		/**
		 * 点击事件所在父listview的item下标
		 */
		private int position;
		public OnItemChildClickListener(int clickIndex, int position) {
			super();
			this.clickIndex = clickIndex;
			this.position = position;
		}
		@Override
		public void onClick(View v) {
			// The Handler processes this message later on its own looper, after onClick has
			// returned.
			Message msg=new Message();
			msg.what = clickIndex;
			msg.arg1 = position;
			Bundle b=new Bundle();
			b.putSerializable(BUNDLE_KEY_DATA, mDatas.get(position));
			msg.setData(b);
			mHandle.sendMessage(msg);
		}
	}
}
