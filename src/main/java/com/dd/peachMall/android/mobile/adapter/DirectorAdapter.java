/*
 * Fills director list rows from DircetorMain records: head image through SyncImageLoader, name,
 * totals, and two formatted lines for the big and small counts with their amounts. The message
 * button is shown only when the static DirectorFragment.level is 1 and opens MessageBoardActivity
 * for the row's user. The two count areas open DirectorActivity1 with the user name, target level
 * id and "big" or "small", or show a toast when that count is not above zero. Listeners are set
 * again on every bind and capture the row's record, so a recycled row acts on the item it now
 * shows.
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
import com.dd.peachMall.android.mobile.activity.DirectorActivity1;
import com.dd.peachMall.android.mobile.activity.MessageBoardActivity;
import com.dd.peachMall.android.mobile.bean.DircetorMain;
import com.dd.peachMall.android.mobile.fragment.DirectorFragment;
import com.dd.peachMall.android.mobile.percent.PercentRelativeLayout;
import com.dd.peachMall.android.mobile.view.RoundImageView;
import com.dd.peachMall.android.mobile.view.SyncImageLoader;
import com.umeng.socialize.utils.Log;

import java.util.List;

public class DirectorAdapter extends BaseAdapter {
	private Context mContext;
	private List<DircetorMain> mList;
	/**
	 * Copied from DirectorFragment.level on each getView, so a change there shows on the next
	 * rebind.
	 */
	private int level;
	private SyncImageLoader imageLoader;
	
	
	public DirectorAdapter(Context mContext, List<DircetorMain> list) {
		super();
		this.mContext = mContext;
		this.mList = list;
		// One loader shared by all rows of this adapter.
		imageLoader=new SyncImageLoader(mContext);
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
		// Position doubles as the id.
		return position;
	}

	@Override
	public View getView(int position, View contentView, ViewGroup partent) {
		HolderView holderView;
		// A new row is inflated and its views cached in a HolderView tag. A recycled row reuses
		// that tag and has every field rebound below.
		if (contentView == null) {
			//缓存持有者类HolderView
			holderView = new HolderView();
			
			//将布局转换为View对象并赋值给contentView
			contentView = LayoutInflater.from(mContext).inflate(R.layout.director_list_item, null,false);
			
			//初始化HolderView属性
			holderView.imageView = (RoundImageView) contentView.findViewById(R.id.riv_director_img);
			holderView.nameView = (TextView) contentView.findViewById(R.id.tv_director_name);
			holderView.totalTg = (TextView) contentView.findViewById(R.id.tv_director_totalTg);
			holderView.totalAmount = (TextView) contentView.findViewById(R.id.tv_director_totalAmount);
			
			holderView.maxView = (TextView) contentView.findViewById(R.id.tv1_num_money);
			holderView.minView=(TextView)contentView.findViewById(R.id.tv2_num_money);
			
			//注意设置点击事件是属于item类把他弄到外面
			holderView.messbtn = (Button) contentView.findViewById(R.id.bt_message);
			
			holderView.tianxianrl = (PercentRelativeLayout)contentView.findViewById(R.id.tianxianrl);
			holderView.fanxianrl = (PercentRelativeLayout) contentView.findViewById(R.id.fanxianrl);
			
			//将holderView与contentView进行绑定
			contentView.setTag(holderView);
		}else {
			holderView = (HolderView) contentView.getTag();
		}
		
		final DircetorMain dircetor=mList.get(position);
		
		// The string resource is formatted with the count first and the amount, as a double,
		// second. A resource whose placeholders take other types would throw at format time.
		String maxtext=String.format(mContext.getResources().getString(R.string.big_director_num), dircetor.getBigGdCount(), dircetor.getBigGdAmount().doubleValue());
		
		String mintext=String.format(mContext.getResources().getString(R.string.small_director_num),dircetor.getSmallGdCount(), dircetor.getSmallGdAmount().doubleValue());
		//设置大小天规人数和业绩规模
		holderView.maxView.setText(maxtext);
		holderView.minView.setText(mintext);
		
		//为holderView中的每一个View填充数据
		imageLoader.displayImage(holderView.imageView, dircetor.getHeadImg());
		// Logs the image address under tag aaa on every bind.
		Log.i("aaa", dircetor.getHeadImg());
		holderView.totalTg.setText(dircetor.getTotalTg()+"");
		holderView.totalAmount.setText(dircetor.getTotalAmount()+"");
		holderView.nameView.setText(dircetor.getName());
		
		//获得股东等级再进行区分
		level=DirectorFragment.level;
		// Only level 1 sees the message button. Any other level hides it with GONE, so it also
		// takes no space.
		if(level==1){
			holderView.messbtn.setVisibility(View.VISIBLE);
			holderView.messbtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					// 跳转到留言页面
					Intent intent=new Intent(mContext,MessageBoardActivity.class);
					intent.putExtra("com.dd.yuanshang.gudong.username",dircetor.getUserName());
					mContext.startActivity(intent);
				}
			});
		}else{
			holderView.messbtn.setVisibility(View.GONE);
		}
		
		//“点击天降人数”按钮 传入userName和目标等级编号
		holderView.tianxianrl.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			     
				// A count of zero or less opens nothing and only shows a toast. The small-count
				// handler below follows the same rule and passes "small".
				if(dircetor.getBigGdCount()>0){
					Intent intent=new Intent(mContext, DirectorActivity1.class);
					intent.putExtra("com.dd.yunshang.username",dircetor.getUserName() );
					intent.putExtra("com.dd.yunshang.searchUserLevelId", dircetor.getTargetLevelId());
					intent.putExtra("com.dd.yunshang.gudong", "big");
					mContext.startActivity(intent);
				}else{
					Toast.makeText(mContext, "一名天仙也没有哦", Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		//“点击凡间人数”按钮
		holderView.fanxianrl.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			
				if(dircetor.getSmallGdCount()>0){
					Intent intent=new Intent(mContext, DirectorActivity1.class);
					intent.putExtra("com.dd.yunshang.username",dircetor.getUserName() );
					intent.putExtra("com.dd.yunshang.searchUserLevelId", dircetor.getTargetLevelId());
					intent.putExtra("com.dd.yunshang.gudong", "small");
					mContext.startActivity(intent);
				}else{
					Toast.makeText(mContext, "一名凡仙也没有哦", Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		return contentView;
	}
	
	/**
	 * 作为View占位类，对contentView内的控件进行缓存
	 */
	public class HolderView{
		public RoundImageView imageView;
		public TextView nameView,totalTg,totalAmount,maxView,minView;
		public Button messbtn;
		public PercentRelativeLayout tianxianrl;
	    public PercentRelativeLayout fanxianrl;
	}


	
	
}
