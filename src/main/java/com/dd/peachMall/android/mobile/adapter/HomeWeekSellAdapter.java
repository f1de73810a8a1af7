/*
 * Adapter for the home page's sections, where each entry carries a header bean and its own list of
 * goods. getView fills the header texts and, depending on the header name, shows either a grid
 * backed by HomeSmallWeekSellAdapter or a list backed by GroupGoodAdapter, hiding the other. A tap
 * in either inner view looks up the tapped good's id in the section at that position and opens
 * ProductDetailsActivity with it. The fields bean and indexList are rewritten on every getView
 * call, so they hold only the most recently drawn section.
 */
package com.dd.peachMall.android.mobile.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dd.peachMall.android.mobile.R;
import com.dd.peachMall.android.mobile.activity.ProductDetailsActivity;
import com.dd.peachMall.android.mobile.bean.IndexSortGoodsListBean;
import com.dd.peachMall.android.mobile.bean.indexSort;
import com.dd.peachMall.android.mobile.bean.indexSortGoodsList;
import com.dd.peachMall.android.mobile.util.BitmapHelper;
import com.dd.peachMall.android.mobile.view.GridViewForListView;
import com.dd.peachMall.android.mobile.view.ListViewForListView;

import java.util.List;

public class HomeWeekSellAdapter extends BaseAdapter {

	private Context mContext;
	private IndexSortGoodsListBean bean;
	private List<indexSortGoodsList> indexList;
	private List<IndexSortGoodsListBean> list;

	public HomeWeekSellAdapter(Context context, List<IndexSortGoodsListBean> list) {

		BitmapHelper.init(context);

		this.mContext = context;

		this.list = list;
	}

	public void update(List<IndexSortGoodsListBean> list) {
		this.list = list;
		this.notifyDataSetChanged();

	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup arg2) {

		// Overwrites the shared field with this position's entry; the click handlers below read
		// list.get(position) instead of this field.
		bean = list.get(position);

		indexSort indexBean = bean.getIndexSort();
		indexList = bean.getIndexSortGoodsList();
		HolderView holder = null;
		if (view == null) {
			holder = new HolderView();

			view = LayoutInflater.from(mContext).inflate(R.layout.home_weeksell, null);

			holder.tv_week = (TextView) view.findViewById(R.id.tv_week);

			holder.tv_weekName = (TextView) view.findViewById(R.id.tv_weekName);
			holder.tv_moreGood = (TextView) view.findViewById(R.id.tv_moreGood);

			holder.smallListView = (GridViewForListView) view.findViewById(R.id.smallListView);
			holder.groupListView = (ListViewForListView) view.findViewById(R.id.groupListView);

			view.setTag(holder);

		} else {
			holder = (HolderView) view.getTag();
		}

		// When the section has no header bean, neither the inner adapter nor the header texts are
		// set for this row.
		if (indexBean != null) {
			// Both inner adapters are built on every call, so the inner view gets a fresh adapter
			// each time the row is drawn.
			HomeSmallWeekSellAdapter adapter = new HomeSmallWeekSellAdapter(mContext, indexList);
			GroupGoodAdapter gAdapter = new GroupGoodAdapter(mContext, indexList);

			// A section whose name matches this text exactly uses the grid of small cells, and
			// every other name uses the list of group rows. Both visibilities are set because the
			// view may be recycled from the other kind.
			if ((indexBean.getName().equals("优惠折扣"))) {
				holder.smallListView.setVisibility(View.VISIBLE);
				holder.groupListView.setVisibility(View.GONE);
				holder.smallListView.setAdapter(adapter);

			} else {

				holder.groupListView.setVisibility(View.VISIBLE);

				holder.smallListView.setVisibility(View.GONE);

				holder.groupListView.setAdapter(gAdapter);
			}
			holder.tv_week.setText(indexBean.getName());
			holder.tv_weekName.setText(indexBean.getDes());
		}

		holder.smallListView.setClickable(true);
		// The listener is set on every draw so that it captures this row's position. arg2 is the
		// tapped cell within the section: the third cell of section 1 reads list.get(1)'s goods
		// list at index 2.
		holder.smallListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

				IndexSortGoodsListBean bean = list.get(position);
				int id = bean.getIndexSortGoodsList().get(arg2).getId();

				putId(id);

			}
		});

		holder.groupListView.setClickable(true);
		holder.groupListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

				IndexSortGoodsListBean bean = list.get(position);
				int id = bean.getIndexSortGoodsList().get(arg2).getId();

				putId(id);

			}
		});
		return view;

	}

	/**
	 * Opens ProductDetailsActivity for the tapped good, passing its id as the "goodsId" int extra.
	 */
	private void putId(int goodsId) {

		Intent intent = new Intent(mContext, ProductDetailsActivity.class);
		intent.putExtra("goodsId", goodsId);
		mContext.startActivity(intent);

	}

	public class HolderView {

		public TextView tv_week;
		public TextView tv_weekName;
		public TextView tv_moreGood;

		public GridViewForListView smallListView;

		public ListViewForListView groupListView;

	}
}
