/*
 * Adapter listing crowdfunding projects a user has joined, one row per JoinCrowd entry. Each row
 * shows the project's first image, title, target and raised amounts, times, and the number of
 * entries in the entry's zlist. Its button opens CrowdfoundDetActivity for that project. Rows are
 * reused through a holder in the view tag, so every field and the button listener are set again on
 * each draw.
 */
package com.dd.peachMall.android.mobile.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dd.peachMall.android.mobile.R;
import com.dd.peachMall.android.mobile.activity.CrowdfoundDetActivity;
import com.dd.peachMall.android.mobile.bean.Crowdfund;
import com.dd.peachMall.android.mobile.bean.JoinCrowd;
import com.dd.peachMall.android.mobile.util.BitmapHelper;

import java.util.List;

public class JoinCrowdAdapter extends BaseAdapter {

	private List<JoinCrowd> mList;
	private Context mContext;

	public JoinCrowdAdapter(Context context, List<JoinCrowd> list) {
		this.mContext = context;
		mList = list;

	}

	@Override
	public int getCount() {
		// The list must be non-null, since size() is called on it directly.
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

		HolderView holderView = null;
		if (contentView == null) {
			holderView = new HolderView();
			contentView = LayoutInflater.from(mContext).inflate(R.layout.mycrowdfound_item, null, false);
			holderView.imageView = (ImageView) contentView.findViewById(R.id.mycrowdfound_img);
			holderView.nameView = (TextView) contentView.findViewById(R.id.mycrowdfound_name);
			holderView.tagetView = (TextView) contentView.findViewById(R.id.mycrowdfound_taget);
			holderView.yichouView = (TextView) contentView.findViewById(R.id.mycrowdfound_yichou);
			holderView.limitnumView = (TextView) contentView.findViewById(R.id.mycrowdfound_limitnum);
			holderView.endtimeView = (TextView) contentView.findViewById(R.id.mycrowdfound_endtime);
			holderView.createtimeView = (TextView) contentView.findViewById(R.id.mycrowdfound_createtime);
			holderView.seebtn = (Button) contentView.findViewById(R.id.mycrowdfound_btn);

			contentView.setTag(holderView);
		} else {
			holderView = (HolderView) contentView.getTag();
		}

		// Both the project and its zlist come from the same entry, and each must be non-null
		// because their methods are called without checks.
		final Crowdfund crowdfund = mList.get(position).getZhongchou();
		List<JoinCrowd.zlist> zl = mList.get(position).getZlist();
		// An empty or null image string shows the launcher icon instead of loading anything.
		if (TextUtils.isEmpty(crowdfund.getImgs())) {
			holderView.imageView.setImageResource(R.drawable.ic_launcher);
		} else {
			// Images are stored as one ";"-separated string and only the first is shown:
			// "a.jpg;b.jpg" displays "a.jpg" after the host prefix.
			String[] img = crowdfund.getImgs().split(";");
			String uri = "https://photos.crowd.example:8070/"+img[0];
			BitmapHelper.getUtils().display(holderView.imageView, uri);
		}

		holderView.nameView.setText(crowdfund.getTitle());
		holderView.tagetView.setText("￥" + crowdfund.getTaget());
		holderView.yichouView.setText("￥" + crowdfund.getYiChou());
		holderView.endtimeView.setText(crowdfund.getEndTime());
		// The count shown is the size of the entry's zlist followed by "人".
		holderView.limitnumView.setText(zl.size() + "人");
		holderView.createtimeView.setText(crowdfund.getCreateTime());
		// A new listener replaces the one from the row's previous use. It captures this row's
		// crowdfund, so a tap opens the right project.
		holderView.seebtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(mContext, CrowdfoundDetActivity.class);
				// The id travels as a String under this extra key, so the receiver must read it
				// with getStringExtra.
				intent.putExtra("com.dd.yunshang.crowdfound.id", String.valueOf(crowdfund.getId()));
				mContext.startActivity(intent);
			}
		});

		return contentView;
	}

	public class HolderView {

		public ImageView imageView;
		public TextView nameView;// 名字
		public TextView tagetView;// 目标金额
		public TextView yichouView;// 已筹金额
		public TextView limitnumView;// 支持人数
		public TextView endtimeView;// 结束时间
		public TextView createtimeView;// 发起时间
		public Button seebtn;// 查看详情

	}
}
