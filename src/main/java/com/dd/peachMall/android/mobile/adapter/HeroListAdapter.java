/*
 * Adapter that shows a ranked list of people, each row with an avatar, name, amount and rank. Rows
 * are reused through a holder in the view tag. The row's position decides the rank display: the
 * first four positions show a badge picture from drawables, and later ones show the position plus
 * one as text. Avatars are fetched through one SyncImageLoader created per adapter.
 */
package com.dd.peachMall.android.mobile.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dd.peachMall.android.mobile.R;
import com.dd.peachMall.android.mobile.bean.HeroListBean;
import com.dd.peachMall.android.mobile.view.RoundImageView;
import com.dd.peachMall.android.mobile.view.SyncImageLoader;

import java.util.List;

@SuppressLint("ResourceAsColor")
public class HeroListAdapter extends BaseAdapter {
	private Context mContext;
	private List<HeroListBean> mList;
	private SyncImageLoader imageLoader;

	public HeroListAdapter(Context context, List<HeroListBean> list) {
		this.mContext = context;
		this.mList = list;
		// One loader per adapter, shared by every row this adapter draws.
		imageLoader = new SyncImageLoader(context);
	}

	@Override
	public int getCount() {
		// The list given to the constructor must be non-null, since size() is called on it
		// directly.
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
			contentView = LayoutInflater.from(mContext).inflate(R.layout.hero_list_item, null, false);
			holderView.heroimg = (RoundImageView) contentView.findViewById(R.id.riv_hero_img);
			holderView.imageView = (ImageView) contentView.findViewById(R.id.riv_paiwei);
			holderView.heroName = (TextView) contentView.findViewById(R.id.tv_hero_name);
			holderView.heroCom = (TextView) contentView.findViewById(R.id.tv_hero_com);
			holderView.heroPaiwei = (TextView) contentView.findViewById(R.id.tv_paiwei);

			contentView.setTag(holderView);
		} else {
			holderView = (HolderView) contentView.getTag();
		}
		HeroListBean hero = mList.get(position);
		// Rank text is 1-based, so position 4 shows "5". It is set for every row, even when it is
		// hidden below.
		holderView.heroPaiwei.setText(position + 1+"");
		// Positions 0 to 3 swap the number for a badge image. Each case must also make the image
		// visible, because a view recycled from a later row has it hidden.
		if (position < 4) {
			holderView.heroPaiwei.setVisibility(View.GONE);
			switch (position) {
			case 0:
				holderView.imageView.setVisibility(View.VISIBLE);
				holderView.imageView.setImageResource(R.drawable.pai1);
				break;
			case 1:
				holderView.imageView.setVisibility(View.VISIBLE);
				holderView.imageView.setImageResource(R.drawable.pai2);
				break;
			case 2:
				holderView.imageView.setVisibility(View.VISIBLE);
				holderView.imageView.setImageResource(R.drawable.pai3);
				break;
			case 3:
				holderView.imageView.setVisibility(View.VISIBLE);
				holderView.imageView.setImageResource(R.drawable.pai4);
				break;

				
			}
		} else {
			// Later rows must undo what the top rows set, showing the number and hiding the badge,
			// since the same view may have drawn a top row.
			holderView.heroPaiwei.setVisibility(View.VISIBLE);
			holderView.heroPaiwei.setTextColor(mContext.getResources().getColor(R.color.text_color));
			holderView.imageView.setVisibility(View.GONE);
		}
		holderView.heroName.setText(hero.getName());
		imageLoader.displayImage(holderView.heroimg, hero.getImg());
		// Concatenating with an empty string turns the amount into text before it is set.
		holderView.heroCom.setText(hero.getAmount()+"");
		return contentView;
	}

	public class HolderView {

		public RoundImageView heroimg;// 头像
		public TextView heroName;// 名字
		public TextView heroCom;// 贡献值
		public TextView heroPaiwei;// 排位
		public ImageView imageView;

	}
}
