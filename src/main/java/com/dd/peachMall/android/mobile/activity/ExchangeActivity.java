/*
 * Shows the signed-in user's points summary and the gifts that can be bought with points. onCreate
 * reads the stored user id and binds the views, then initData chains two POST requests. The first
 * fetches the user record and fills the header, and only inside its success callback is the gift
 * list requested and handed to an ExchangeAdapter. The adapter gets the usable balance and the
 * handler, so it can post new usable and used totals back to the header. The EmptyLayout error
 * type changes as each step finishes, and tapping its image reruns the whole chain when it shows
 * no data or a load error.
 */
package com.dd.peachMall.android.mobile.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dd.peachMall.android.mobile.R;
import com.dd.peachMall.android.mobile.adapter.ExchangeAdapter;
import com.dd.peachMall.android.mobile.base.BaseActivity;
import com.dd.peachMall.android.mobile.bean.Exchange;
import com.dd.peachMall.android.mobile.bean.User;
import com.dd.peachMall.android.mobile.util.HttpHelper;
import com.dd.peachMall.android.mobile.util.SharePreference;
import com.dd.peachMall.android.mobile.util.StringUtil;
import com.dd.peachMall.android.mobile.view.EmptyLayout;
import com.dd.peachMall.android.mobile.view.ListViewForSrcollView;
import com.dd.peachMall.android.mobile.view.RoundImageView;
import com.dd.peachMall.android.mobile.view.SyncImageLoader;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 积分兑换
 */
public class ExchangeActivity extends BaseActivity implements View.OnClickListener {
	private ListViewForSrcollView mlistView;
	private ExchangeAdapter adapter;
	private List<Exchange> mDatas;
	private String id;
	/**
	 * Copied from the user response in refreshData2 and passed to each new ExchangeAdapter; it
	 * stays 0 until the first user response arrives.
	 */
	private int integralUsable;//用户剩余积分
	private SyncImageLoader imageLoader;
	private EmptyLayout emptyLayout;
	private ScrollView mscrollView;
	private ImageView noDataimg;//加载
	private RoundImageView headimg;//用户头像
	private TextView nametv;//名字
	private TextView integeraltv;//总积分
	private TextView integralUsabletv;//剩余积分
	private TextView integralUsedtv;//已使用积分
	/**
	 * Handles for the two chained requests, kept so onDestroy can cancel them; httpHandler2 is
	 * assigned only once the first request has succeeded.
	 */
	private HttpHandler httpHandler1;
	private HttpHandler httpHandler2;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.exchange_main);
		setTitle(getString(R.string.exchange));
		initBackup();
		// The stored user id is sent as userId and is also passed to the adapter.
		id=SharePreference.getStringData(this, "id");
		this.imageLoader = new SyncImageLoader(this);
		// HttpHelper must be initialized before initData calls HttpHelper.getUtils().
		HttpHelper.init();
		
		// initView must run before initData, because initData calls emptyLayout.setErrorType
		// straight away.
		initView();
		initData();
	}
	private void initData() {
		// Type 2 is set before each load, including a retry from onClick; the callbacks later
		// switch it to 1, 3 or 4.
		emptyLayout.setErrorType(2);
		mDatas=new ArrayList<Exchange>();
		String userUrl="https://mall.example:8070/yunshang/app/userIndex.api";
		RequestParams params = new RequestParams();
		params.addBodyParameter("userId", id);
		 httpHandler1=HttpHelper.getUtils().send(HttpRequest.HttpMethod.POST, userUrl,params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				// A failed user request ends the chain here, so the gift list is never requested.
				emptyLayout.setErrorType(1);
				
			}

			@Override
			public void onSuccess(ResponseInfo<String> info) {
				String result=info.result;
				Log.i("aaa", result);
				JSONObject jsonObject;
				User user=new User();
				try {
					jsonObject = new JSONObject(result);
					Gson gson=new Gson();
					user=gson.fromJson(jsonObject.getString("user"), new TypeToken<User>() {}.getType());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// refreshData2 runs before the gift request is sent, so integralUsable already
				// holds the fetched balance when refreshData builds the adapter.
				refreshData2(user);
				String url="https://mall.example:8070/yunshang/app/integralBuy.api";
				 
				 // Sent with no parameters, and only after the user request has succeeded.
				 httpHandler2=HttpHelper.getUtils().send(HttpRequest.HttpMethod.POST, url,new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						System.out.println("onFailure" + msg);
						emptyLayout.setErrorType(3);
					}

					@Override
					public void onSuccess(ResponseInfo<String> giftInfo) {
						String giftJson=giftInfo.result;
						System.out.println(giftJson);
						parseresult(giftJson);
					}
					private void parseresult(String giftJson) {
						try {
							JSONObject jsonObject=new JSONObject(giftJson);
							Gson gson=new Gson();
							// Replaces the activity's list with the parsed "giftList" array; the
							// same list is then passed to refreshData.
							ExchangeActivity.this.mDatas=gson.fromJson(jsonObject.getString("giftList") , new TypeToken<List<Exchange>>() {}.getType());
						} catch(JSONException e) {
							e.printStackTrace();
							emptyLayout.setErrorType(3);
						}
						refreshData(ExchangeActivity.this.mDatas);
					
					}
				});
			
			}
		});}
	private void refreshData(List<Exchange> mDatas) {
		if(mDatas!=null){
			// A new adapter is built on every load with the current balance, the user id and the
			// handler that updates the header.
			adapter=new ExchangeAdapter(this,mDatas,id,integralUsable,handler);
			mlistView.setAdapter(adapter);
			emptyLayout.setErrorType(4);
		}else{
			emptyLayout.setErrorType(3);
		}
	}
	
	private void refreshData2(User user) {
		if(user!=null){
			if(TextUtils.isEmpty(user.getHeadImg())){
				headimg.setImageResource(R.drawable.head_img2x);
			}else{
				this.imageLoader.displayImage(headimg, user.getHeadImg());
			}
		
			// StringUtil.textNoData receives the placeholder text 低调君 along with the user's name.
			StringUtil.textNoData(nametv, "低调君", user.getName());
			integeraltv.setText(user.getIntegral()+"");
			integralUsabletv.setText(user.getIntegralUsable()+"");
			// Used points are the total minus the usable points; for example, 500 total and 320
			// usable shows 180 used.
			int inteUsed=user.getIntegral()-user.getIntegralUsable();
			integralUsedtv.setText(inteUsed+"");
			this.integralUsable=user.getIntegralUsable();
		}
	}
	private void initView() {
		mlistView=(ListViewForSrcollView)findViewById(R.id.exchange_lv);
		mscrollView=(ScrollView)findViewById(R.id.exchange_sv);
		//滚动到顶部
		mscrollView.smoothScrollTo(0, 0);
		
		emptyLayout=(EmptyLayout)findViewById(R.id.error_layout);
		noDataimg=(ImageView)findViewById(R.id.img_error_layout);
		headimg=(RoundImageView)findViewById(R.id.exchange_head_img);
		nametv=(TextView)findViewById(R.id.exchange_head_name);
		integeraltv=(TextView)findViewById(R.id.exchange_integeral);
		integralUsabletv=(TextView)findViewById(R.id.exchange_integralUsable);
		integralUsedtv=(TextView)findViewById(R.id.exchange_integralUsed);
		
		// Both views are routed to onClick, but only the image id has a case there.
		emptyLayout.setOnClickListener(this);
		noDataimg.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {	
		case R.id.img_error_layout:
			// A retry happens only in the no-data or load-error state, so a tap while loading or
			// after the list is shown starts no second chain.
			if (emptyLayout.isNodata()||emptyLayout.isLoadError()) {
				initData();
			}
			break;
		
		}
		
	}
	
	@Override
	protected void onDestroy() {
		// httpHandler2 is null-checked because it exists only after the user request succeeded.
		emptyLayout.setErrorType(4);
		httpHandler1.cancel();
		if (httpHandler2 != null) {
			httpHandler2.cancel();
		}
		super.onDestroy();
	}
	/**
	 * Takes updates from the adapter: when what is 1, arg1 is the new usable total and arg2 the
	 * used total. Any other code is ignored, and only the two text views change.
	 */
	private Handler handler = new Handler() {//integralUsabletv
		 @Override
		 public void handleMessage(Message msg) {
	            switch (msg.what) {
	            case 1:
	            	integralUsabletv.setText(msg.arg1+"");
	            	integralUsedtv.setText(msg.arg2+"");
	            	break;
	            }
	        }
	 };
}
