/*
 * Shows goods rows with a title, current price, struck-through former price, discount label, sales
 * count and first image. The list can be replaced later through update, which also redraws the
 * view. A null list counts as empty. Rows are recycled through a HolderView kept in the view tag,
 * so every field set for one bean is either reset or overwritten on the next bind.
 */
package com.dd.peachMall.android.mobile.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dd.peachMall.android.mobile.R;
import com.dd.peachMall.android.mobile.bean.data;
import com.dd.peachMall.android.mobile.util.BitmapHelper;

import java.text.DecimalFormat;
import java.util.List;

public class OrderGoodAdapter extends BaseAdapter{

    
    private Context mContext;
    private List<data> list;
    
	   public class HolderView{
	    	TextView groud_goodTitle;
	    	TextView groud_goodDiscount;
	    	TextView groud_goodCount;
	    	TextView groud_goodNowPrice;
	    	TextView groud_goodPrePrice;
	    	ImageView groud_img;
	    }
    public OrderGoodAdapter(Context mContext,List<data> list) {
		this.mContext = mContext;
		BitmapHelper.init(mContext);
		this.list = list;
	}
    /**
     * Replaces the list reference instead of copying into it. notifyDataSetChanged then makes the
     * view call getCount and getView again.
     */
    public void update (List<data> list){
		this.list = list;
		this.notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return list==null?0:list.size();
	}

	@Override
	public Object getItem(int index) {
		return index;
	}

	@Override
	public long getItemId(int index) {
		return index;
	}

	@Override
	public View getView(int index, View view, ViewGroup arg2) {
		HolderView holder = null;
		if (view == null) {
			holder = new HolderView();
			view = LayoutInflater.from(mContext).inflate(R.layout.group_itemgood, null);
			
			holder.groud_img = (ImageView) view.findViewById(R.id.groud_img);
			holder.groud_goodTitle = (TextView) view.findViewById(R.id.groud_goodTitle);
			holder.groud_goodNowPrice = (TextView) view.findViewById(R.id.groud_goodNowPrice);
			holder.groud_goodDiscount = (TextView) view.findViewById(R.id.groud_goodDiscount);
			holder.groud_goodCount = (TextView) view.findViewById(R.id.groud_goodCount);
			holder.groud_goodPrePrice = (TextView) view.findViewById(R.id.groud_goodPrePrice);
			
			view.setTag(holder);
			
		} else {
			holder = (HolderView) view.getTag();
		}
		
		data bean = list.get(index);
		// A null bean skips all binding, so the row keeps whatever it last showed or the layout
		// defaults.
		if (bean != null) {
			holder.groud_goodTitle.setText(bean.getName());
			holder.groud_goodNowPrice.setText(String.valueOf("￥"+bean.getPriceHm()));
			// A zero former price hides both the struck-through price and the discount label. The
			// same check below keeps the ratio from dividing by zero.
			if(bean.getPriceSc()==0.0){
				holder.groud_goodPrePrice.setVisibility(View.GONE);
			}else{
				holder.groud_goodPrePrice.setVisibility(View.VISIBLE);
				holder.groud_goodPrePrice.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
				holder.groud_goodPrePrice.setText(String.valueOf("￥"+bean.getPriceSc()));
			}
			if(bean.getPriceSc()==0.0){
				holder.groud_goodDiscount.setVisibility(View.GONE);
			}else if(bean.getPriceSc()==bean.getPriceHm()){
				holder.groud_goodDiscount.setVisibility(View.VISIBLE);
				DecimalFormat df =new DecimalFormat("######0");
				double x = bean.getPriceHm()/bean.getPriceSc()*10;
				holder.groud_goodDiscount.setText(String.valueOf(df.format(x))+"折");
			}else{
				holder.groud_goodDiscount.setVisibility(View.VISIBLE);
				DecimalFormat df =new DecimalFormat("######0.0");
				double x = bean.getPriceHm()/bean.getPriceSc()*10;
				holder.groud_goodDiscount.setText(String.valueOf(df.format(x))+"折");
			}
			
			holder.groud_goodCount.setText("销售量:"+bean.getSellCount());
			// imgMore is comma-separated and only its first entry is loaded. For example,
			// "a.jpg,b.jpg" loads a.jpg appended to the image host.
			String img =bean.getImgMore().split(",")[0];
			 BitmapHelper.getUtils().display(holder.groud_img, "https://img.example/"+img);
		}
		
		return view;
	}
   
}
