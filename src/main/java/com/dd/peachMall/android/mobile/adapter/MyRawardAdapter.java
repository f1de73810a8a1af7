/*
 * Lists rewards a user can claim and sends a claim request when a row's button is tapped. Each
 * list element is itself a List, whose index 1 is the name shown and whose index 0 is the id sent
 * to the server. The user id comes from the constructor. A successful claim is announced by a
 * broadcast with action "com.dd.yunshang.broadcast.reward", so a receiver registered for that
 * action can react. Failures only show a toast.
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
import com.dd.peachMall.android.mobile.util.HttpHelper;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyRawardAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * Raw list of lists: element 0 of each inner list is the id, and element 1 is the display
	 * name.
	 */
	private List mList;
	private String id;

	public MyRawardAdapter(Context context, List list,String id) {
		mContext = context;
		mList = list;
		this.id=id;
	}

	public class HolderView {
		public TextView nameView;
		public TextView detailsView;
		public Button receivebtn;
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
	public View getView(final int position, View contentView, ViewGroup partent) {
		HolderView holderView = null;
		if (contentView == null) {
			holderView = new HolderView();
			contentView = LayoutInflater.from(mContext).inflate(
					R.layout.my_raward_item, null, false);
			holderView.nameView = (TextView) contentView
					.findViewById(R.id.tv_Raward_name);
			holderView.receivebtn = (Button) contentView
					.findViewById(R.id.bt_receive);
			contentView.setTag(holderView);
		} else {
			holderView = (HolderView) contentView.getTag();
		}
		holderView.nameView.setText(((List) mList.get(position)).get(1)+"");
		// The listener is set on every bind, not only when the row is inflated, so a recycled row
		// claims the reward at its current position.
		holderView.receivebtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String mycouponstypeId=((List) mList.get(position)).get(0)+"";
				// Drops the last two characters of the id text, so "12.0" becomes "12". The text
				// must have at least two characters, or substring throws.
				mycouponstypeId=mycouponstypeId.substring(0, mycouponstypeId.length()-2);
				System.out.println("-------id"+mycouponstypeId);
				sendrequest(mycouponstypeId);
			}
		});
		return contentView;
	}

	/**
	 * Posts the reward type id together with the user id stored at construction, and reports the
	 * outcome through mContext.
	 */
	protected void sendrequest(final String mycouponstypeId) {
		String url = "https://shop.example:8070/yunshang/app/mycouponssave.api";
		RequestParams params = new RequestParams();
		params.addBodyParameter("id", mycouponstypeId);
		params.addBodyParameter("userId", id);
		HttpHelper.getUtils().send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						Toast.makeText(mContext, "网络异常，请稍后再试...", Toast.LENGTH_SHORT).show();
						System.out.println("onFailure" + arg1);
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						String resultStr = arg0.result;
						try {
							JSONObject jo=new JSONObject(resultStr);
							// Only ret "200" counts as success. Any other ret shows a generic
							// error toast. A body that is not JSON, or that has no "ret", is only
							// passed to printStackTrace, and the user sees no message.
							if(jo.getString("ret").equals("200")){
							System.out.println(resultStr);
							   Intent intent=new Intent();
							   intent.setAction("com.dd.yunshang.broadcast.reward");
							   mContext.sendBroadcast(intent);
							}else{
								Toast.makeText(mContext, "发生未知错误，请稍后再试...", Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				});
	
	}

}
