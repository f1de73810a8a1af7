/*
 * Backs an editable list of crowdfunding reward rows, each tied to one Return in the list the
 * caller passes in. Each row's price and content fields write their text straight back into that
 * Return as the user types. Each row's delete button removes its entry unless it is the last one.
 * After editing, the caller can call pan() to check for repeated prices, and getprice() and
 * getreconten() to read all prices and all contents joined by "§". The list is the caller's own
 * object, so edits and removals are visible to the caller without copying.
 */
package com.dd.peachMall.android.mobile.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dd.peachMall.android.mobile.R;
import com.dd.peachMall.android.mobile.bean.Return;

import java.util.List;

public class LaunchCrowdfoundAdapter extends BaseAdapter {
	private Context mContext;
	private List<Return> mList;
	private LinearLayout.LayoutParams fillParentLayoutParams =new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
	private View childView;
	private EditText newEdit;
	private int index=-1;
	public LaunchCrowdfoundAdapter(Context context, List<Return> list) {
		mContext = context;
		mList = list;
	}
	/**
	 * Holds one row's widgets; getView builds a new one on every call and stores it as the row's
	 * tag.
	 */
	public class HolderView {
		public TextView returntv;
		public EditText priceEdt, contentEdt;
		public Button del;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Return getItem(int index) {
		return mList.get(index);
	}

	@Override
	public long getItemId(int index) {
		return index;
	}

	@Override
	public View getView(final int position, View contentView, ViewGroup arg2) {
		HolderView holderView = new HolderView();
        // A fresh wrapper and inflated item are built on every call and contentView is ignored, so
        // no EditText ever carries watchers bound to an earlier position.
        View convertView = new LinearLayout(mContext);
        childView = LayoutInflater.from(mContext).inflate(R.layout.launch_crowdfound_item, null);
        holderView.returntv = (TextView) childView.findViewById(R.id.return_num);
        holderView.del = (Button) childView.findViewById(R.id.return_del_btn);
        holderView.priceEdt = (EditText) childView.findViewById(R.id.return_price_edt);
        holderView.contentEdt = (EditText) childView.findViewById(R.id.return_content_edt);
        ((LinearLayout) convertView).addView(childView, fillParentLayoutParams);
        
        // Every text change writes the field's whole current text into the Return at this
        // position, so the list always matches what the field shows.
        holderView.priceEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
            	mList.get(position).setPrice0(s.toString());
            }
            
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) { }
            
            @Override
            public void afterTextChanged(Editable s) { }
        });
        
        holderView.contentEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
            	mList.get(position).setRecontent(s.toString());
            }
            
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) { }
            
            @Override
            public void afterTextChanged(Editable s) { }
        });
        // Rows are numbered from 1, so position 0 is labelled "回报1".
        holderView.returntv.setText("回报"+(position+1));
        holderView.priceEdt.setTag(position);
        holderView.contentEdt.setTag(position);
        convertView.setTag(holderView);
        // The watchers are already attached, so these setText calls also fire onTextChanged and
        // write the same values back into the Return.
        holderView.priceEdt.setText(mList.get(position).getPrice0());
        holderView.contentEdt.setText(mList.get(position).getRecontent());
        holderView.del.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The last remaining reward cannot be removed; a toast is shown instead, and the
				// list is refreshed in both cases.
				if (mList.size() > 1) {
					mList.remove(position);
				} else {
					Toast.makeText(mContext, "至少设置一个回报", Toast.LENGTH_SHORT).show();
				}
				notifyDataSetChanged();
			}
		});
        return convertView;
	}
	/**
	 * 判断金额是否一致
	 */
	public boolean pan() {
		// Compares each pair of rows once, since j starts after i, and returns true if any two
		// prices are equal strings. For example, "10","20","10" gives true, and zero or one row
		// gives false.
		boolean duan = false;
		for (int i = 0; i < mList.size(); i++) {
			for(int j = i + 1; j < mList.size(); j++){
				if (mList.get(i).getPrice0().equals(mList.get(j).getPrice0())) {
					duan = true;
				}
			}
		}
		return duan;
	}
	/**
	 * Joins every row's price in list order, with "§" between entries and none after the last. For
	 * example, "10","20" gives "10§20", and an empty list gives "".
	 */
	public String getprice() {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < mList.size(); i++) {
			String price = mList.get(i).getPrice0();
			if (i == mList.size() - 1) {
				sb.append(price);
			} else {
				sb.append(price).append("§");
			}
		}
		return sb.toString();
	}
	/**
	 * Uses the same join as getprice but over the content fields, so the k-th entry of both
	 * strings belongs to the same reward.
	 */
	public String getreconten() {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < mList.size(); i++) {
			String recontent = mList.get(i).getRecontent();
			if (i == mList.size() - 1) {
				sb.append(recontent);
			} else {
				sb.append(recontent).append("§");
			}
		}
		return sb.toString();
	}
}
