/*
 * Shows a distributor dashboard. On view creation it reads the stored user id, binds the views and
 * posts that id to the distribution-center endpoint. The JSON reply is parsed into a user, a
 * director bean with its nested director list and utt totals, a coupon count and a join time, and
 * refreshData writes these into the header, the stats row and the list. Tile taps open other
 * activities, and the cash button opens withdrawal only when the loaded commission is at least
 * 100. Tapping the error image resends the request, and the pending request is cancelled when the
 * view is destroyed.
 */
package com.dd.peachMall.android.mobile.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.dd.peachMall.android.mobile.R;
import com.dd.peachMall.android.mobile.activity.DirectorActivity;
import com.dd.peachMall.android.mobile.activity.DiscountActivity;
import com.dd.peachMall.android.mobile.activity.ExtensionActivity;
import com.dd.peachMall.android.mobile.activity.HeroListActivity;
import com.dd.peachMall.android.mobile.activity.QRCodeActivity;
import com.dd.peachMall.android.mobile.activity.WithdrawActivity;
import com.dd.peachMall.android.mobile.adapter.PersonalAdapter;
import com.dd.peachMall.android.mobile.bean.Dircetor;
import com.dd.peachMall.android.mobile.bean.DircetorUtt;
import com.dd.peachMall.android.mobile.bean.DirectorList;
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

public class DistributorFragment extends Fragment implements View.OnClickListener{

	private LinearLayout first2_director,two2_director,three2_director,extension;
	private LinearLayout can_cash,hero,my_Discount,QR_code; 
	private TextView Tcan_cash,Tmy_Discount;
	private TextView time,name,userlevel,priceAll,priceFy ;
	private TextView  top2,top3,top4,top5,bottomDirector1;
	private RoundImageView headimg;
	private SyncImageLoader syncImageLoader;
	/**
	 * Set in onAttach, which runs before onCreateView, so it is already non-null when the loader
	 * is built and the id is read.
	 */
	private Context mContext;
	private List<DirectorList> directorList;
	private PersonalAdapter adapter;
	private ListViewForSrcollView lv;
	private ScrollView scrollView;
	private Button btncash;
	/**
	 * mGudong, tagetLevelId and username are filled from the reply and sent to DirectorActivity on
	 * list-item taps, so they stay null until a reply has been shown.
	 */
	private String  mGudong,id,username,tagetLevelId;
	private ImageView img;
	/**
	 * Static, so every instance shares it, and each initView overwrites it with the newest view's
	 * layout.
	 */
	public static EmptyLayout emptyLayout;
	/**
	 * Commission read from user.getPriceYj(). It stays 0 until a reply arrives, so until then the
	 * cash button only shows its toast.
	 */
	double yongjin;
	/**
	 * Kept so onDestroyView can cancel the request. Each initData call reassigns it, so a retry
	 * replaces the earlier handle.
	 */
	private HttpHandler httpHandler;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.personal_distribution, null,false);
		syncImageLoader = new SyncImageLoader(mContext);
		// The id must be read before initData, which sends it as the userId body field.
		id=SharePreference.getStringData(mContext, "id");
		initView(view);
		// initView has to run first, because initData uses emptyLayout, which initView assigns.
		initData();
		return view;
	}
	private void initData() {
		// Sets the error layout to type 2 before the request goes out. The callbacks later move it
		// to 1 on failure and to 4 after parsing.
		emptyLayout.setErrorType(2);
		String Url = "https://mall.example:8070/yunshang/app/distributionCenter.api";
		RequestParams params = new RequestParams();
		params.addBodyParameter("userId", id);
		httpHandler = HttpHelper.getUtils().send(HttpRequest.HttpMethod.POST, Url,params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				emptyLayout.setErrorType(1);
			}
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String data = responseInfo.result;
				System.out.println(data);
				parserType(data);	
			}
		});
		
	}
	/**
	 * "bean" is parsed three times: once whole into Dircetor, then its directorList and utt
	 * members separately. A missing key throws JSONException at that step, and values not yet
	 * assigned keep their starting values. For example, without "mycouponsCount" the user, bean,
	 * list and utt are already set, but the count stays 0 and creatTime stays null.
	 */
	protected void parserType(String data) {
		directorList= new ArrayList<DirectorList>();
		Dircetor dircetor= new Dircetor();
		DircetorUtt dircetorUtt= new DircetorUtt();
		User user= new User();
		int mycouponsCount=0;
		String creatTime=null;
			try {
				JSONObject jObject = new JSONObject(data);
				Gson gson = new Gson();
				user = gson.fromJson(jObject.getString("user"), new TypeToken<User>() {}.getType());
				dircetor = gson.fromJson(jObject.getString("bean"), new TypeToken<Dircetor>() {}.getType());
				directorList = gson.fromJson(new JSONObject(jObject.getString("bean")).getString("directorList"), new TypeToken<List<DirectorList>>() {}.getType());
				dircetorUtt = gson.fromJson(new JSONObject(jObject.getString("bean")).getString("utt"), new TypeToken<DircetorUtt>() {}.getType());
				// Gson reads the value as an Integer, which is then unboxed into the int.
				mycouponsCount = gson.fromJson(jObject.getString("mycouponsCount"), new TypeToken<Integer>() {}.getType());
				creatTime=jObject.getString("createTime");
			} catch (JSONException e) {
				e.printStackTrace();
				emptyLayout.setErrorType(5);
			}
			// 显示数据
			refreshData(user,dircetor,dircetorUtt,directorList,mycouponsCount,creatTime);  
			emptyLayout.setErrorType(4);
	}
	/**
	 * Nothing is shown unless directorList is non-null, and the header and stats also need
	 * dircetor to be non-null. If user is null, only the reward view is set, to "0", and the
	 * header keeps its previous contents.
	 */
	private void refreshData(User user, Dircetor dircetor,DircetorUtt dircetorUtt, List<DirectorList> directorList, int mycouponsCount,String creatTime) {
		if(directorList!=null){
			adapter=new PersonalAdapter(mContext, directorList);
			lv.setAdapter(adapter);
			if(dircetor!=null){
				if (user==null) {
					bottomDirector1.setText("0");
				} else {
					if (TextUtils.isEmpty(user.getHeadImg())) {
						headimg.setImageResource(R.drawable.head_img2x);
					} else {
						syncImageLoader.displayImage(headimg,user.getHeadImg());
					}
					// These three values are kept in fields for the list-item click handler, not
					// just displayed.
					tagetLevelId=user.getLevelId();
					StringUtil.textNoData(name, "低调君", user.getName());
					bottomDirector1.setText(dircetor.getReward()+"");
					username=user.getUsername();
					time.setText("加入时间："+creatTime);
					// The coupon line uses the int overload of setTextColor and this line uses the
					// double overload, chosen by the argument type.
					Tcan_cash.setText(setTextColor(R.string.can_cash, user.getPriceFy().doubleValue()));
					Tmy_Discount.setText(setTextColor(R.string.my_discount, mycouponsCount));
					yongjin = user.getPriceYj();
					priceAll.setText("累计佣金："+StringUtil.set2Decimal(user.getBrokerageAll().doubleValue())+"元");
					priceFy.setText(StringUtil.set2Decimal(user.getPriceFy().doubleValue()));
					String gudong= user.getGudong();
					// "big" and "small" choose a level label and set mGudong. Any other value,
					// including null or empty, shows the plain label and leaves mGudong as it was
					// before (null on the first load).
					if (! TextUtils.isEmpty(gudong)&&gudong.equals("big")) {
						mGudong="big";
						userlevel.setText("天仙");
					} else if (! TextUtils.isEmpty(gudong)&&gudong.equals("small")) {
						mGudong="small";
						userlevel.setText("凡仙");
					} else {
						userlevel.setText("普通用户");
					}
				}
				// Without utt, the three utt counts show "0" while top2 still shows the director
				// count from the bean.
				if (dircetorUtt==null) {
					top2.setText(dircetor.getDirectors()+"");
					top3.setText("0");
					top4.setText("0");
					top5.setText("0");
				} else {
					top2.setText(dircetor.getDirectors()+"");
					top3.setText(dircetorUtt.getGdAmount()+"");
					top4.setText(dircetorUtt.getGdOrders()+"");
					top5.setText(dircetorUtt.getGdBrokerage()+"");
				}
			}
		}
	}
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mContext = activity;
	}
	private void initView(View view) {
		emptyLayout=(EmptyLayout) view.findViewById(R.id.error_layout);
		img=(ImageView) view.findViewById(R.id.img_error_layout);
		img.setOnClickListener(this);
		btncash=(Button) view.findViewById(R.id.bt_cash);
		headimg = (RoundImageView) view.findViewById(R.id.distribitor_head_img);
		can_cash= (LinearLayout) view.findViewById(R.id.ll_can_cash);
		hero= (LinearLayout) view.findViewById(R.id.ll_hero);
		my_Discount= (LinearLayout) view.findViewById(R.id.ll_my_Discount);
		QR_code= (LinearLayout) view.findViewById(R.id.ll_QR_code);
		extension= (LinearLayout) view.findViewById(R.id.ll_extension);
		name = (TextView) view.findViewById(R.id.distributor_head_user);
		userlevel = (TextView) view.findViewById(R.id.distributor_head_level);
		time = (TextView) view.findViewById(R.id.distributor_head_time);
		priceAll = (TextView) view.findViewById(R.id.distributor_priceAll);
		priceFy = (TextView) view.findViewById(R.id.distributor_priceFy);
		top2= (TextView) view.findViewById(R.id.distributor_director_top2);
		top3= (TextView) view.findViewById(R.id.distributor_director_top3);
		top4= (TextView) view.findViewById(R.id.distributor_director_top4);
		top5= (TextView) view.findViewById(R.id.distributor_director_top5);
		bottomDirector1= (TextView) view.findViewById(R.id.distributor_director_bottom1);
		lv=(ListViewForSrcollView) view.findViewById(R.id.distributor_main_lv);
		scrollView = (ScrollView) view.findViewById(R.id.distribution_scrollview);
		// Starts the page scrolled to the top.
		scrollView.smoothScrollTo(0, 0);
		btncash.setOnClickListener(this);
		can_cash.setOnClickListener(this);
		hero.setOnClickListener(this);
		my_Discount.setOnClickListener(this);
		QR_code.setOnClickListener(this);
		extension.setOnClickListener(this);
		Tcan_cash=(TextView) view.findViewById(R.id.tv_can_cash);
		Tmy_Discount=(TextView) view.findViewById(R.id.tv_my_Discount);
		//listView点击事件
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// The level sent is the row position plus one, so tapping the third row (position
				// 2) sends level 3.
				int mark = position+1;
				Intent intent = new Intent();
				intent.setClass(mContext, DirectorActivity.class);
				intent.putExtra("com.dd.yunshang.level", mark);
				intent.putExtra("com.dd.yunshang.mGudong", mGudong);
				intent.putExtra("com.dd.yunshang.tagetLevelId", tagetLevelId);
				intent.putExtra("com.dd.yunshang.username", username);
				startActivity(intent);
			}
		});
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_cash:
			// The threshold is inclusive: 100.0 opens WithdrawActivity and 99.5 shows the toast.
			// The can_cash tile below opens the same activity without this check.
			if (yongjin>=100) {
				openActivity(mContext, WithdrawActivity.class);
			} else {
				Toast.makeText(mContext, "佣金满100元才能提现呢", Toast.LENGTH_SHORT).show();
			}
			
			break;
		case R.id.ll_can_cash:
			openActivity(mContext,WithdrawActivity.class);
			break;
		case R.id.ll_hero:
			openActivity(mContext,HeroListActivity.class);		
			break;
		case R.id.ll_my_Discount:
			openActivity(mContext,DiscountActivity.class);
			break;
		case R.id.ll_QR_code:
			openActivity(mContext,QRCodeActivity.class);
			break;
		case R.id.ll_extension:
			openActivity(mContext,ExtensionActivity.class);		
			break;
		case R.id.img_error_layout:
			// A retry only happens when the layout reports no data or a load error, so taps in any
			// other state do nothing.
			if (emptyLayout.isNodata() || emptyLayout.isLoadError()) {
				initData();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 打开新Activity
	 * @param context
	 * @param cls
	 */
	public void openActivity(Context context, Class<?> cls){
		// The given context only builds the component. The launch goes through the fragment's own
		// startActivity.
		Intent intent = new Intent();
		intent.setClass(context, cls);
		startActivity(intent);
	}
	//优惠券数量文字设置颜色
	public SpannableStringBuilder setTextColor(int tid,int money){
		// Formats the resource string with the count, finds the first place the count's decimal
		// text appears, and colours that many characters. For example, 12 gives "12" with length
		// 2, so the span runs from its index to that index plus 2.
		String text=String.format(getResources().getString(tid), money);
		int cashLen=String.valueOf(money).length();
		int[] start={text.indexOf(String.valueOf(money))};
		SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);  
		spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#fe4250")), start[0], start[0]+cashLen, Spannable.SPAN_EXCLUSIVE_INCLUSIVE); 
		return spannableStringBuilder;
	}
	//可提现文字设置颜色
	public SpannableStringBuilder setTextColor(int tid,double money){
		// The span length comes from String.valueOf, so 12.5 gives "12.5", which is 4 characters,
		// and the span covers that text where it first appears in the formatted string.
		String text=String.format(getResources().getString(tid), money);
		int cashLen=String.valueOf(money).length();
		int[] start={text.indexOf(String.valueOf(money))};
		SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);  
		spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#fe4250")), start[0], start[0]+cashLen, Spannable.SPAN_EXCLUSIVE_INCLUSIVE); 
		return spannableStringBuilder;
	}

	@Override
	public void onDestroyView() {
		// Cancels the pending request before the view goes away, so its callbacks do not write
		// into views of a destroyed layout.
		httpHandler.cancel();
		super.onDestroyView();
	}

}
