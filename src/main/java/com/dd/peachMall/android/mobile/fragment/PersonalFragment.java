/*
 * Builds the account page for the logged-in user. When the view is created it reads the stored
 * user id, sends a POST to the user index endpoint, and parses the JSON reply into a User, a
 * Dircetor, a DircetorUtt, a DirectorList list and a message count. refreshData then copies these
 * into the header, the counter views and the list adapter. Taps go through onClick to other
 * activities, and order entries pass a status string in the Intent. A receiver for the PERIMG
 * action reloads the data. A result from the address picker is posted back to the server as the
 * default address.
 */
package com.dd.peachMall.android.mobile.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.dd.peachMall.android.mobile.R;
import com.dd.peachMall.android.mobile.activity.AddressSelectActivity;
import com.dd.peachMall.android.mobile.activity.BalanceActivity;
import com.dd.peachMall.android.mobile.activity.DirectorActivity;
import com.dd.peachMall.android.mobile.activity.DiscountActivity;
import com.dd.peachMall.android.mobile.activity.ExchangeActivity;
import com.dd.peachMall.android.mobile.activity.FeelBackActivity;
import com.dd.peachMall.android.mobile.activity.HeroListActivity;
import com.dd.peachMall.android.mobile.activity.LoginActivity;
import com.dd.peachMall.android.mobile.activity.MyCollectionActivity;
import com.dd.peachMall.android.mobile.activity.MyMessageActivity;
import com.dd.peachMall.android.mobile.activity.MyRawardActivity;
import com.dd.peachMall.android.mobile.activity.OrderListActivity;
import com.dd.peachMall.android.mobile.activity.PersonalInformation;
import com.dd.peachMall.android.mobile.activity.ShopcartListActivity;
import com.dd.peachMall.android.mobile.adapter.PersonalAdapter;
import com.dd.peachMall.android.mobile.bean.Dircetor;
import com.dd.peachMall.android.mobile.bean.DircetorUtt;
import com.dd.peachMall.android.mobile.bean.DirectorList;
import com.dd.peachMall.android.mobile.bean.SelectAddressBean;
import com.dd.peachMall.android.mobile.bean.User;
import com.dd.peachMall.android.mobile.util.FileUtil;
import com.dd.peachMall.android.mobile.util.HttpHelper;
import com.dd.peachMall.android.mobile.util.SharePreference;
import com.dd.peachMall.android.mobile.util.StringUtil;
import com.dd.peachMall.android.mobile.util.ToastUtil;
import com.dd.peachMall.android.mobile.view.EmptyLayout;
import com.dd.peachMall.android.mobile.view.ListViewForSrcollView;
import com.dd.peachMall.android.mobile.view.RoundImageView;
import com.dd.peachMall.android.mobile.view.SyncImageLoader;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for every tappable view wired in init. It also registers MyReceiver
 * for PERIMG broadcasts, so context must be set by onAttach before onCreateView runs.
 */
public class PersonalFragment extends Fragment implements View.OnClickListener {

	private RelativeLayout topayRl;
	private RelativeLayout deliveryRl;
	private RelativeLayout receiptRl;
	private RelativeLayout commentRl;
	private LinearLayout discountLay;
	private LinearLayout myRawardLay;
	private LinearLayout heroListLay;
	private LinearLayout friendsLay;
	private LinearLayout mycollectionr;
	private LinearLayout personal_infor;
	private LinearLayout personal_Integral;
	private LinearLayout my_message;
	private LinearLayout my_balance;
	private RelativeLayout cash;
	private LinearLayout firstLay;
	private LinearLayout twoLay;
	private LinearLayout threeLay;
	private TextView erDirector;
	private TextView yiDirector;
	private TextView sanDirector;
	private LinearLayout feedback;
	private LinearLayout all_order;
	private TextView logout_tv;
	private LinearLayout mshopcart;
	private LinearLayout address_manager;
	private TextView top2;
	private TextView top3;
	private TextView top4;
	private TextView top5;
	private TextView bottomDirector1;
	private TextView message; // 消息的个数
	private TextView integral; // 积分的个数
	private TextView balance; // 余额
	private TextView name;
	private RoundImageView headimg;
	/**
	 * Loads the remote head image into headimg. It is built with context, which onAttach has
	 * already filled in by the time onCreateView runs.
	 */
	private SyncImageLoader imageLoader;
	/**
	 * Replaced by parserType on each load. Its items back the list adapter, and a tap on row pos
	 * leads to DirectorActivity with level pos + 1.
	 */
	private List<DirectorList> directorList;
	private PersonalAdapter adapter;
	private ListViewForSrcollView lv;
	private EmptyLayout emptyLayout;
	private Context context;
	/**
	 * User id read from SharePreference under the key "id". It is sent as userId by both initData
	 * and setMorenAdd.
	 */
	private String id;
	/**
	 * Filled in only by refreshData when the reply contains a user. Until then they are null when
	 * passed as DirectorActivity extras.
	 */
	private String tagetLevelId, username;
	private TextView userlevel;
	/**
	 * Holds "big", "small" or an empty string, taken from User.getGudong in refreshData, and
	 * passed on to DirectorActivity.
	 */
	private String mGudong;
	private ImageView img;
	/**
	 * Non-null once initBroact has run. onDestroy unregisters it.
	 */
	private MyReceiver myReceiver;
	/**
	 * Broadcast action that makes MyReceiver call initData again.
	 */
	public static final String PERIMG = "KAKA";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The order below matters: the user id must be read and HttpHelper set up before initData
		// sends its request, and init must bind the views before initData touches emptyLayout.
		View view = inflater.inflate(R.layout.personal_main, null, false);
		id = SharePreference.getStringData(getActivity(), "id");
		HttpHelper.init();
		imageLoader = new SyncImageLoader(context);
		init(view);
		initData();
		initBroact();
		// Writes the share image to external storage, because showShare hands OnekeyShare a local
		// file path rather than a resource.
		writeImgSd();
		return view;

	}

	/**
	 * Sets the empty layout to error type 2 and posts msg=0 and the userId. A successful reply
	 * goes to parserType, and a failure only switches the empty layout to error type 1.
	 */
	private void initData() {
		emptyLayout.setErrorType(2);
		String url = "https://api.mall.example:8070/yunshang/app/userIndex.api";
		RequestParams params = new RequestParams();
		params.addBodyParameter("msg", "0");
		params.addBodyParameter("userId", id);
		HttpHelper.getUtils().send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String msg) {
						emptyLayout.setErrorType(1);
					}

					@Override
					public void onSuccess(ResponseInfo<String> info) {
						String result = info.result;
						parserType(result);
					}
				});
	}

	/**
	 * Parses the reply one field at a time, in a fixed order. If getString throws, every field
	 * assigned before that point keeps its parsed value and the rest keep the defaults set above.
	 * For example, a reply without "utt" still yields the user, the bean and the list, while utt
	 * stays a freshly constructed DircetorUtt and msgcount stays 0.
	 */
	protected void parserType(String result) {
		// Starts from an empty list so that refreshData gets a non-null list even when parsing
		// fails early.
		directorList = new ArrayList<DirectorList>();
		Dircetor dircetor = new Dircetor();
		DircetorUtt utt = new DircetorUtt();
		User user = new User();
		int msgcount = 0;
		try {
			JSONObject object = new JSONObject(result);
			Gson gson = new Gson();
			user = gson.fromJson(object.getString("user"),
					new TypeToken<User>() {
					}.getType());
			dircetor = gson.fromJson(object.getString("bean"),
					new TypeToken<Dircetor>() {
					}.getType());
			// directorList and utt are nested inside "bean", so the bean string is parsed a second
			// time as a JSONObject to reach them.
			directorList = gson.fromJson(
					new JSONObject(object.getString("bean"))
							.getString("directorList"),
					new TypeToken<List<DirectorList>>() {
					}.getType());
			utt = gson.fromJson(
					new JSONObject(object.getString("bean")).getString("utt"),
					new TypeToken<DircetorUtt>() {
					}.getType());
			// Gson reads "messagecount" as an Integer, and the value is unboxed into msgcount.
			msgcount = gson.fromJson(object.getString("messagecount"),
					new TypeToken<Integer>() {
					}.getType());
		} catch (JSONException e) {
			e.printStackTrace();
			emptyLayout.setErrorType(5);
		}
		// Runs whether or not parsing threw, so the screen always shows whatever was parsed or the
		// default values.
		refreshData(user, dircetor, utt, directorList, msgcount);
		emptyLayout.setErrorType(4);
	}

	/**
	 * Fills the views only when both directorList and dircetor are non-null. A null user sets only
	 * the bottom reward to "0" and leaves the header, counters and level as they were. A null utt
	 * shows the director count and "0" in the other three top fields.
	 */
	private void refreshData(User user, Dircetor dircetor, DircetorUtt utt,
			List<DirectorList> directorList, int msgcount) {
		if (directorList != null) {
			// A new adapter is built on every load rather than updating the old one.
			adapter = new PersonalAdapter(context, directorList);
			lv.setAdapter(adapter);
			if (dircetor != null) {
				if (user == null) {
					bottomDirector1.setText("0");
				} else {
					// An empty or null head image URL falls back to the bundled default drawable
					// instead of calling the loader.
					if (TextUtils.isEmpty(user.getHeadImg())) {
						headimg.setImageResource(R.drawable.head_img2x);
					} else {
						imageLoader.displayImage(headimg, user.getHeadImg());
					}

					// StringUtil.textNoData is given the fallback name literal and the user's
					// name, and it sets the name view.
					StringUtil.textNoData(name, "低调君",
							user.getName());
					bottomDirector1.setText(dircetor.getReward() + "");
					integral.setText(user.getIntegralUsable() + "");
					// Balance is shown as the currency sign followed by getPriceFy formatted
					// through StringUtil.set2Decimal.
					balance.setText("￥"
							+ StringUtil.set2Decimal(user.getPriceFy()
									.doubleValue()));
					message.setText(msgcount + "");
					// These are stored for the list item click, which forwards them to
					// DirectorActivity.
					tagetLevelId = user.getLevelId();
					username = user.getUsername();
					String gudong = user.getGudong();
					// Maps "big" and "small" to their level labels and sets mGudong to match. Any
					// other value, including null or empty, gives an empty mGudong and the
					// ordinary-user label.
					if (!TextUtils.isEmpty(gudong) && gudong.equals("big")) {
						mGudong = "big";
						userlevel.setText("天仙");
					} else if (!TextUtils.isEmpty(gudong)
							&& gudong.equals("small")) {
						userlevel.setText("凡仙");
						mGudong = "small";
					} else {
						mGudong = "";
						userlevel.setText("普通用户");
					}
				}
				if (utt == null) {
					top2.setText(dircetor.getDirectors() + "");
					top3.setText("0");
					top4.setText("0");
					top5.setText("0");
				} else {
					top2.setText(dircetor.getDirectors() + "");
					top3.setText(utt.getGdAmount() + "");
					top4.setText(utt.getGdOrders() + "");
					top5.setText(utt.getGdBrokerage() + "");
				}
			}
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host activity is cached here because this callback runs before onCreateView, which
		// needs context for SyncImageLoader and the receiver.
		context = getActivity();
	}

	/**
	 * Binds every view by id and points each clickable one at this fragment's onClick. Each id
	 * must exist in personal_main or the later calls fail.
	 */
	private void init(View view) {
		topayRl = (RelativeLayout) view.findViewById(R.id.personal_order_1);
		deliveryRl = (RelativeLayout) view.findViewById(R.id.personal_order_2);
		receiptRl = (RelativeLayout) view.findViewById(R.id.personal_order_3);
		commentRl = (RelativeLayout) view.findViewById(R.id.personal_order_4);
		discountLay = (LinearLayout) view.findViewById(R.id.ll_my_discount);
		myRawardLay = (LinearLayout) view.findViewById(R.id.ll_myRaward);
		heroListLay = (LinearLayout) view.findViewById(R.id.ll_heroList);
		friendsLay = (LinearLayout) view.findViewById(R.id.ll_my_friends);
		mycollectionr = (LinearLayout) view.findViewById(R.id.ll_collection);
		personal_infor = (LinearLayout) view
				.findViewById(R.id.ll_personal_infor);
		personal_Integral = (LinearLayout) view
				.findViewById(R.id.ll_personal_Integral);
		my_message = (LinearLayout) view.findViewById(R.id.ll_my_message);
		my_balance = (LinearLayout) view.findViewById(R.id.ll_my_balance);
		cash = (RelativeLayout) view.findViewById(R.id.rl_cash);
		feedback = (LinearLayout) view.findViewById(R.id.ll_feedback);
		all_order = (LinearLayout) view.findViewById(R.id.ll_all_order1);
		mshopcart = (LinearLayout) view.findViewById(R.id.mshopcart);
		address_manager = (LinearLayout) view
				.findViewById(R.id.address_manager);
		top2 = (TextView) view.findViewById(R.id.personal_director_top2);
		top3 = (TextView) view.findViewById(R.id.personal_director_top3);
		top4 = (TextView) view.findViewById(R.id.personal_director_top4);
		top5 = (TextView) view.findViewById(R.id.personal_director_top5);
		bottomDirector1 = (TextView) view
				.findViewById(R.id.personal_director_bottom1);
		message = (TextView) view.findViewById(R.id.personal_message);
		integral = (TextView) view.findViewById(R.id.personal_integeral);
		balance = (TextView) view.findViewById(R.id.personal_balance);
		name = (TextView) view.findViewById(R.id.person_head_name);
		logout_tv = (TextView) view.findViewById(R.id.logout_tv);
		userlevel = (TextView) view.findViewById(R.id.person_head_level);
		headimg = (RoundImageView) view.findViewById(R.id.person_head_img);
		lv = (ListViewForSrcollView) view.findViewById(R.id.personal_main_lv);
		emptyLayout = (EmptyLayout) view.findViewById(R.id.error_layout);
		img = (ImageView) view.findViewById(R.id.img_error_layout);
		// The error image is clickable so that onClick can retry initData after a failed load.
		img.setOnClickListener(this);
		discountLay.setOnClickListener(this);
		myRawardLay.setOnClickListener(this);
		heroListLay.setOnClickListener(this);
		friendsLay.setOnClickListener(this);
		personal_infor.setOnClickListener(this);
		personal_Integral.setOnClickListener(this);
		mycollectionr.setOnClickListener(this);
		my_message.setOnClickListener(this);
		my_balance.setOnClickListener(this);
		cash.setOnClickListener(this);
		feedback.setOnClickListener(this);
		all_order.setOnClickListener(this);
		mshopcart.setOnClickListener(this);
		address_manager.setOnClickListener(this);
		topayRl.setOnClickListener(this);
		deliveryRl.setOnClickListener(this);
		receiptRl.setOnClickListener(this);
		commentRl.setOnClickListener(this);
		logout_tv.setOnClickListener(this);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int pos,
					long arg3) {
				// Adapter positions start at 0, but the level extra starts at 1, so the first row
				// opens level 1.
				int level = pos + 1;
				Intent intent = new Intent();
				intent.setClass(context, DirectorActivity.class);
				intent.putExtra("com.dd.yunshang.level", level);
				intent.putExtra("com.dd.yunshang.username", username);
				intent.putExtra("com.dd.yunshang.mGudong", mGudong);
				intent.putExtra("com.dd.yunshang.tagetLevelId", tagetLevelId);
				startActivity(intent);
			}
		});
	}

	/**
	 * Routes taps by view id. Most cases start an activity; the shopping cart and address entries
	 * start one for a result, sharing calls showShare, and logout clears the "remember" flag
	 * before showing the login screen.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_personal_infor:
			openActivity(context, PersonalInformation.class);
			break;
		case R.id.ll_personal_Integral:
			openActivity(context, ExchangeActivity.class);
			break;
		case R.id.ll_my_message:
			openActivity(context, MyMessageActivity.class);
			break;
		case R.id.ll_my_balance:
			openActivity(context, BalanceActivity.class);
			break;
		case R.id.rl_cash:
			openActivity(context, BalanceActivity.class);
			break;
		case R.id.ll_all_order1:
			// The five order entries open the same activity and differ only in the status string:
			// "all", "topay", "deli", "rece" or "comm".
			openActivity(context, OrderListActivity.class, "all");
			break;
		case R.id.personal_order_1:
			openActivity(context, OrderListActivity.class, "topay");
			break;
		case R.id.personal_order_2:
			openActivity(context, OrderListActivity.class, "deli");
			break;
		case R.id.personal_order_3:
			openActivity(context, OrderListActivity.class, "rece");
			break;
		case R.id.personal_order_4:
			openActivity(context, OrderListActivity.class, "comm");
			break;
		case R.id.ll_my_discount:
			openActivity(context, DiscountActivity.class);
			break;
		case R.id.ll_my_friends:
			showShare();
			break;
		case R.id.mshopcart:
			// Request code 0. onActivityResult switches on the result code, not the request code.
			Intent intent = new Intent(context, ShopcartListActivity.class);
			startActivityForResult(intent, 0);
			break;
		case R.id.ll_myRaward:
			openActivity(context, MyRawardActivity.class);
			break;
		case R.id.ll_collection:
			openActivity(context, MyCollectionActivity.class);
			break;

		case R.id.address_manager:
			// The "other" extra is given to AddressSelectActivity. The address comes back through
			// onActivityResult when the result code is AddressSelectActivity.OtherCode.
			Intent i = new Intent(getActivity(), AddressSelectActivity.class);
			i.putExtra("other", "other");
			startActivityForResult(i, 3);
			break;
		case R.id.ll_feedback:
			openActivity(context, FeelBackActivity.class);
			break;
		case R.id.ll_heroList:
			openActivity(context, HeroListActivity.class);
			break;
		case R.id.logout_tv:
			// Clears the "remember" flag, so the stored login is not reused.
			SharePreference.setBooleanData(context, "remember", false);
			openActivity(context, LoginActivity.class);
			ToastUtil.show(context, "退出成功", 1000);
			// The host activity is finished after LoginActivity has been started, so going back
			// does not return to this account page.
			getActivity().finish();
			break;
		// Reloads only when the empty layout reports no data or a load error, so taps during a
		// normal display do nothing.
		case R.id.img_error_layout:
			if (emptyLayout.isNodata() || emptyLayout.isLoadError()) {
				initData();
			}
			break;
		}

	}

	/**
	 * ShareSDK is initialised on every call before the share panel is built. The image path points
	 * to the file that writeImgSd copies at startup.
	 */
	private void showShare() {
		ShareSDK.initSDK(context);
		OnekeyShare oks = new OnekeyShare();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();

		// 分享的标题
		oks.setTitle(getString(R.string.app_name));

		// titleUrl是标题的网络链接
		oks.setTitleUrl("https://share.mall.example/app/");

		// text是分享文本
		oks.setText("消费全返，精选折扣\n尽在蟠桃商城APP");

		// setImagePath是图片的本地路径
		oks.setImagePath("/sdcard/cloudlogo.png");

		oks.setUrl("https://share.mall.example/app/");
		oks.setComment("评论");
		// site是分享此内容的网站名称
		oks.setSite(getString(R.string.app_name));

		// siteUrl是分享此内容的网站地址
		oks.setSiteUrl("https://share.mall.example/app/");
		// 启动分享GUI
		oks.show(context);
	}

	/**
	 * Starts targetClass with no extras.
	 */
	public void openActivity(Context context, Class targetClass) {
		Intent intent = new Intent();
		intent.setClass(context, targetClass);
		startActivity(intent);
	}

	/**
	 * Passes text under the order status key. onClick uses it for the five order list entries.
	 */
	public void openActivity(Context context, Class targetClass, String text) {
		Intent intent = new Intent();
		intent.setClass(context, targetClass);
		intent.putExtra("com.dd.yunshang.order.status", text);
		startActivity(intent);
	}

	/**
	 * Formats the string resource id with five ints, then colours the first occurrence of each
	 * value's decimal text. For example, with the text "Got 12 of 30", the value 12 is found at
	 * index 4 and coloured over [4, 6). If two values share the same digits, both spans land on
	 * the first match.
	 */
	public SpannableStringBuilder setTextColor(int id, int value1, int value2,
			int value3, int value4, int value5) {
		// 从配置文件中获取字符串模板
		String sText1 = String.format(getResources().getString(id), value1,
				value2, value3, value4, value5);

		// Each length is the span width for that value, such as 3 for 100 or 2 for -5.
		int num1 = String.valueOf(value1).length();
		int num2 = String.valueOf(value2).length();
		int num3 = String.valueOf(value3).length();
		int num4 = String.valueOf(value4).length();
		int num5 = String.valueOf(value5).length();

		// 将需要格式化的字符串转换成String类型
		String s1 = String.valueOf(value1);
		String s2 = String.valueOf(value2);
		String s3 = String.valueOf(value3);
		String s4 = String.valueOf(value4);
		String s5 = String.valueOf(value5);

		// 获取需要格式化的字符串在整个字符串中的位置
		int[] index = new int[] {
				// sText1.indexOf(s1)表示获取s1在sText1中的位置
				sText1.indexOf(s1), sText1.indexOf(s2), sText1.indexOf(s3),
				sText1.indexOf(s4), sText1.indexOf(s5) };
		// Uses SPAN_EXCLUSIVE_INCLUSIVE, so text inserted right after a coloured number takes on
		// the colour, while text inserted before it does not.
		SpannableStringBuilder style = new SpannableStringBuilder(sText1);
		// 设置指定位置textView的颜色
		style.setSpan(new ForegroundColorSpan(Color.parseColor("#fe4250")),
				index[0], index[0] + num1,
				Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		style.setSpan(new ForegroundColorSpan(Color.parseColor("#fe4250")),
				index[1], index[1] + num2,
				Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		style.setSpan(new ForegroundColorSpan(Color.parseColor("#fe4250")),
				index[2], index[2] + num3,
				Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		style.setSpan(new ForegroundColorSpan(Color.parseColor("#fe4250")),
				index[3], index[3] + num4,
				Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		style.setSpan(new ForegroundColorSpan(Color.parseColor("#fe4250")),
				index[4], index[4] + num5,
				Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		return style;
	}

	private void initBroact() {
		// Keeps the receiver from being registered twice if the view is created again while this
		// fragment instance survives.
		if (myReceiver != null) {
			return;
		}
		myReceiver = new MyReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(PERIMG);
		context.registerReceiver(myReceiver, filter);

	}

	/**
	 * Unregisters the receiver created in initBroact, using the same context it was registered
	 * with.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		context.unregisterReceiver(myReceiver);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Only AddressSelectActivity.OtherCode is handled. It is matched by result code, so any
		// request that returns that code is treated as an address choice.
		switch (resultCode) {
		case AddressSelectActivity.OtherCode:
			SelectAddressBean.acceptList aList = (SelectAddressBean.acceptList) intent
					.getSerializableExtra("com.dd.yunshang.addresssel");// 地址
			// The id of the chosen address is read from the Serializable extra and posted as the
			// new default.
			int addressId = aList.getId();
			setMorenAdd(addressId);
			break;
		}
	}

	/**
	 * Triggers a fresh initData whenever a PERIMG broadcast arrives, so the page reloads after
	 * such changes elsewhere.
	 */
	public class MyReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Compares the action with PERIMG.
			if (intent.getAction().equals(PERIMG)) {
				initData();
			}

		}

	}

	/**
	 * Copies the cloudlogo drawable to external storage once, so that OnekeyShare has a file to
	 * attach. An IOException is only printed.
	 */
	private void writeImgSd() {
		try {
			// Returns early if cloudlogo.png is already present, so the bitmap is not decoded and
			// written again on each launch.
			if (FileUtil.checkFileExists("cloudlogo.png")) {
				return;
			}
			// The file is written only when external storage is mounted. Otherwise nothing is
			// written and sharing uses a path with no file behind it.
			String status = Environment.getExternalStorageState();
			if (status.equals(Environment.MEDIA_MOUNTED)) {
				// 写入分享用的图片
				String path = FileUtil.getSDPath() + File.separator
						+ "cloudlogo.png";
				FileUtil.saveBitmapToFile(BitmapFactory.decodeResource(context
						.getResources(), R.drawable.cloudlogo), path);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Posts the chosen address id with the userId to the default-address endpoint. The reply is
	 * only printed and a failure is ignored, so the page is not reloaded.
	 */
	private void setMorenAdd(int addressId) {
		String url = "https://api.mall.example:8070/yunshang/app/defaltAdd.api";
		RequestParams params = new RequestParams();
		params.addBodyParameter("id", String.valueOf(addressId));
		params.addBodyParameter("userId", id);
		HttpHelper.getUtils().send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String msg) {
					}

					@Override
					public void onSuccess(ResponseInfo<String> info) {
						String con = info.result;
						System.out.println("con--" + con);
					}
				});

	}

}
