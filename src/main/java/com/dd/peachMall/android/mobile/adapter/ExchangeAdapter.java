/*
 * Lists Exchange gifts with image, name, info text and point cost, and lets the user redeem one. A
 * click compares the cost with integralUsable held in the adapter; if there are enough points,
 * sendrequest posts the gift id and user id while a loading dialog shows. On success the adapter
 * stores the new balance and reports it to the caller's Handler as message 1, with usable points
 * in arg1 and used points in arg2. BitmapHelper is initialised in the constructor, before any
 * getView relies on its utils.
 */
package com.dd.peachMall.android.mobile.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dd.peachMall.android.mobile.R;
import com.dd.peachMall.android.mobile.activity.dialog.DialogUtils;
import com.dd.peachMall.android.mobile.bean.Exchange;
import com.dd.peachMall.android.mobile.util.BitmapHelper;
import com.dd.peachMall.android.mobile.util.HttpHelper;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ExchangeAdapter extends BaseAdapter {
	
	private Context context;
	private List<Exchange> mDatas;
	private LayoutInflater inflater;
	private DialogUtils dialogUtils;
	private String id;
	/**
	 * Points the user can spend. It starts from the constructor value and is replaced by the
	 * server's figure after each successful exchange, so later clicks check against the new
	 * balance.
	 */
	private int integralUsable;
	private Handler handler;
	
	public ExchangeAdapter(Context context,List<Exchange> mDatas,String id,int integralUsable,Handler handler){
		this.context=context;
		this.mDatas=mDatas;
		this.id=id;
		this.integralUsable=integralUsable;
		this.handler=handler;
		BitmapHelper.init(context);
		dialogUtils=new DialogUtils(context);
		inflater=LayoutInflater.from(context);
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView==null) {
			convertView=inflater.inflate(R.layout.exchange_item, null);
			holder=new ViewHolder();
			holder.img=(ImageView) convertView.findViewById(R.id.exchange_img);
			holder.name=(TextView) convertView.findViewById(R.id.exchange_name);
			holder.price=(TextView) convertView.findViewById(R.id.exchange_price);
			holder.Integral=(TextView)convertView.findViewById(R.id.exchange_Integral);
			holder.exchang=(Button) convertView.findViewById(R.id.exchage_btn);
			convertView.setTag(holder);
		}else {
			holder=(ViewHolder) convertView.getTag();
		}
		final Exchange exchange=mDatas.get(position);
		// Rows without an image name show the launcher icon; the others load from the image host,
		// with the name appended to its base address.
		if (TextUtils.isEmpty(exchange.getImg())) {
			holder.img.setImageResource(R.drawable.ic_launcher);
		}else {
			String uri="https://wximg.mall.example/"+exchange.getImg();
			BitmapHelper.getUtils().display(holder.img, uri);
		}
		holder.name.setText(exchange.getName());
		holder.price.setText(exchange.getInfo());
		holder.Integral.setText(exchange.getIntegral()+"");
		
		
		holder.exchang.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final String gid=String.valueOf(exchange.getId());
				// Example: 120 usable points and a cost of 150 give -30, so only the toast shows;
				// a cost of 120 gives 0 and the request is sent.
				int remaining=integralUsable-exchange.getIntegral();
				Log.i("aaa", integralUsable+" 可用 "+"  所需"+exchange.getIntegral());
				if (remaining<0) {
					Toast.makeText(context, "积分不足哦！", Toast.LENGTH_SHORT).show();
				}else {
					sendrequest(gid,id);
				}
			}
		});
		return convertView;
	}
	

	/**
	 * The request runs asynchronously, and the dialog opened here is closed on every callback
	 * path: failure, success or JSON error.
	 */
	protected void sendrequest(final String gid, final String id) {

		dialogUtils.getLoadingDialog("您的兑换请求提交中...");
		String url = "https://api.shop.example:8070/yunshang/app/giftExchange.api";
		RequestParams params = new RequestParams();
		params.addBodyParameter("giftId", gid);
		params.addBodyParameter("userId", id);
		HttpHelper.getUtils().send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
			
			@Override
			public void onFailure( HttpException arg0, String arg1) {
				System.out.println("onFailure"+arg1);
				dialogUtils.closeDialog();
				Toast.makeText(context, "网络出错了...", Toast.LENGTH_SHORT).show();

			}
			@Override
			public void onSuccess(ResponseInfo<String> info) {

				String result = info.result;
				System.out.println(result);
				try {
					// The reply must hold result, integralUsable and used. A missing key throws
					// JSONException, which only closes the dialog and leaves integralUsable and
					// the Handler untouched.
					JSONObject object=new JSONObject(result);
					String message=object.getString("result");
					int usable=object.getInt("integralUsable");
					int used=object.getInt("used");
					// Stored here so the next click checks against the server's balance rather
					// than the one passed to the constructor.
					integralUsable=usable;
					Message msg=new Message();
					msg.what=1;
					msg.arg1=usable;
					msg.arg2=used;
					handler.sendMessage(msg);
					dialogUtils.closeDialog();
					Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
				} catch (JSONException e) {
					e.printStackTrace();
					dialogUtils.closeDialog();
				}

			}
		});
	}


	private static class ViewHolder {
		ImageView img;
		TextView name;
		TextView price;
		TextView Integral;
		Button exchang;
	}

}
