/*
 * Shows the order confirmation screen: it fills the item summary and total from the launching
 * Intent, loads the user's default delivery address and, on demand, their coupons, then places the
 * order through one of three endpoints chosen by buytype. initData computes payAll and resets any
 * coupon choice. The coupon list's click handler sets couponPrice, discountPrice and the coupon
 * ids typemp/typeg, and rewrites the shown total. The order callbacks read those fields once the
 * server returns an order number. The shown total text, minus its leading currency sign, is the
 * price handed to PayForAppActivity, so the label itself carries the discounted amount, and a
 * coupon-use request for the new order is sent only after the order call succeeds.
 */
package com.dd.peachMall.android.mobile.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dd.peachMall.android.mobile.R;
import com.dd.peachMall.android.mobile.adapter.HavedOrderSureCoupon;
import com.dd.peachMall.android.mobile.adapter.OrderSureCoupon;
import com.dd.peachMall.android.mobile.adapter.OrderSureDetailsAdapter;
import com.dd.peachMall.android.mobile.base.BaseActivity;
import com.dd.peachMall.android.mobile.bean.Accept;
import com.dd.peachMall.android.mobile.bean.AddressBean;
import com.dd.peachMall.android.mobile.bean.Goods;
import com.dd.peachMall.android.mobile.bean.OrderSureCouponBean;
import com.dd.peachMall.android.mobile.bean.SelectAddressBean;
import com.dd.peachMall.android.mobile.bean.ShopcartListBean;
import com.dd.peachMall.android.mobile.order.PayForAppActivity;
import com.dd.peachMall.android.mobile.util.HttpHelper;
import com.dd.peachMall.android.mobile.util.SharePreference;
import com.dd.peachMall.android.mobile.util.StringUtil;
import com.dd.peachMall.android.mobile.util.ToastUtil;
import com.dd.peachMall.android.mobile.view.EmptyLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.socialize.utils.Log;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderSureDetailsActivity extends BaseActivity implements View.OnClickListener {
	public static final String ACTION_NAME = "103";
	private OrderSureCoupon cAdapter;
	private HavedOrderSureCoupon haveAdapter;
	private ImageView select_discount;
	private Button btn_surePay;
	private ImageView imgshow;
	private ListView couponView,haved_listview;
	private TextView zanwu;
	private View blankView;
	private RelativeLayout coupon_rl;
	private RelativeLayout order_selectAddress;
	/**
	 * Toggle state of the coupon section: false means collapsed, and each coupon_rl click flips
	 * it.
	 */
	private Boolean isClick =false;
	private TextView id_order_userName;
	private TextView id_order_userTel;
	private TextView id_order_userAdd;
	private TextView id_order_yu,order_pricePay,shouldpay_all;
	/**
	 * Selects the order call on pay: "shopnow" goes to createOrder, "carallpay" to toOrder and
	 * "onepay" to toOneOrder; any other value sends nothing.
	 */
	private String buytype;
	private int size;
	private int proId;
	private String propertyInfo;
	private String num;
	private String goodsName;
	private double goodsPrice;
	/**
	 * Undiscounted order total computed in initData; every reset of the shown total and the coupon
	 * threshold check read it.
	 */
	private double payAll;
	private TextView nameView;
	private List<SelectAddressBean.acceptList> morenlist;
	private String tel;
	private String add;
	private AddressBean addBean;
	private String goodsId;
	private String user;
	private String userId;
	private String orderNum;
	private ProgressDialog dialog;
	private EmptyLayout emptyLayout;
	/**
	 * Coupons left after parseData and refreshData filtering; the same list instance is given to
	 * the adapter, so the position in the item click indexes straight into it.
	 */
	private List<OrderSureCouponBean> couponlist;
	/**
	 * couBean, usecouponId, cnum, mnum, type, display and pasttime are reused per item as scratch
	 * while parseData walks the coupon array; afterwards they hold the last item's values.
	 */
	private OrderSureCouponBean couBean;
	private Accept accept;
	private int usecouponId;
	private String carIds;
	private OrderSureDetailsAdapter oAdapter;
	private double cnum,mnum;
	/**
	 * Set by the coupon click: couponPrice is the amount subtracted from the total, and
	 * discountPrice is the amount that must not exceed payAll for the coupon to be accepted.
	 */
	private double couponPrice,discountPrice;
	/**
	 * Coupon id to redeem after the order: typemp for "m" and "p" coupons, typeg for "j" coupons.
	 * The click handler keeps at least one of them 0, and both 0 means no coupon request is sent.
	 */
	private int typeg,typemp;
	private String type;
	private int danNum;
	private String display;
	private String pasttime;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_sure_details);
		setTitle(getString(R.string.order_sure));
		initBackup();//返回键
		initView();
		// initData uses the views found by initView, so initView must run first.
		initData();
		initBroakcast();
	}

	

	private void initView() {
		emptyLayout = (EmptyLayout) findViewById(R.id.sure_error_layout);

		// The stored "id" is sent as userId by every request on this screen.
		userId = SharePreference.getStringData(getApplicationContext(), "id");
		imgshow = (ImageView) findViewById(R.id.img_error_layout);//加载失败图片

		blankView = findViewById(R.id.blankView);//无数据时的空视图，用于填写空白
		coupon_rl = (RelativeLayout) findViewById(R.id.coupon_rl);//优惠券相对布局，点击展开或收起


		nameView = (TextView) findViewById(R.id.goodName_listView);//商品名称
		id_order_yu = (TextView) findViewById(R.id.id_order_yu);//优惠券标题
		order_pricePay = (TextView) findViewById(R.id.order_pricePay);//商品支付金额
		shouldpay_all = (TextView) findViewById(R.id.shouldpay_all);//应付总额

		id_order_userName = (TextView) findViewById(R.id.id_order_userName);//收货人姓名
		id_order_userTel = (TextView) findViewById(R.id.id_order_userTel);//收货人电话
		id_order_userAdd = (TextView) findViewById(R.id.id_order_userAdd);//地址详情
		zanwu = (TextView) findViewById(R.id.zanwu);//如果没有优惠券
		order_selectAddress = (RelativeLayout) findViewById(R.id.order_selectAddress);//选择地址所在相对布局

		couponView = (ListView) findViewById(R.id.discount_listView);//优惠券列表
		haved_listview = (ListView) findViewById(R.id.haved_listview);//已兑换优惠券列表
		select_discount = (ImageView) findViewById(R.id.select_discount);//优惠券展开箭头

		imgshow.setOnClickListener(this);
		coupon_rl.setOnClickListener(this);
		order_selectAddress.setOnClickListener(this);

		btn_surePay = (Button) findViewById(R.id.btn_surePay);//确认支付按钮
		btn_surePay.setOnClickListener(this);

	}

	/**
	 * Fills the address labels from extras, computes payAll according to the bundle's "details"
	 * value, resets the coupon selection and requests the address list. It is rerun by the error
	 * image click and by onActivityResult, so each run starts again from the undiscounted total.
	 */
	private void initData() {
		Intent i = getIntent();
		id_order_userName.setText(i.getStringExtra("userName"));
		id_order_userTel.setText(i.getStringExtra("userTel"));
		id_order_userAdd.setText(i.getStringExtra("userDetailsAdd"));

		buytype = i.getStringExtra("buytype");
		Log.i("YU", "buytype--"+buytype);
		// size and proId default to 1 when absent; createOrder sends them as propertySortSize and
		// propertyIds.
		size = i.getIntExtra("size",1);
		proId = i.getIntExtra("proId", 1);
		propertyInfo = i.getStringExtra("propertyInfo");
		carIds = i.getStringExtra("carIds");


		StringBuffer buffer = new StringBuffer();
		StringBuffer idBuffer = new StringBuffer();
		// The iCarList bundle and its "details" string must be present, or this line throws; a
		// value other than the three handled leaves payAll and the price labels as they were.
		if(i.getBundleExtra("iCarList").getString("details").equals("detailsIntent")){
			List<Goods> goodList = (List<Goods>) i.getBundleExtra("iCarList").getSerializable("carList");
			num = i.getStringExtra("num");
			nameView.setText("【"+goodList.get(0).getName()+"】"+"x"+num);
			goodsPrice = goodList.get(0).getPriceHm();
			goodsId = String.valueOf(goodList.get(0).getId());
			// num must parse as a number; for example, price 12.5 with num "3" gives payAll 37.5,
			// shown as ￥37.50 by the ######0.00 pattern.
			double count = Double.parseDouble(num);
			payAll = goodsPrice*count;
			DecimalFormat df = new DecimalFormat("######0.00");  
			order_pricePay.setText("￥"+df.format(payAll));
			shouldpay_all.setText("￥"+df.format(payAll));
		}else if(i.getBundleExtra("iCarList").getString("details").equals("cartIntent")){
			List<ShopcartListBean> cartList = (List<ShopcartListBean>) i.getBundleExtra("iCarList").getSerializable("carList");
			payAll = 0;
			// Sums price times count over the cart rows and collects their ids; rows of 10 × 2 and
			// 5 × 1 give payAll 25.0. goodsId, num and goodsName end up holding the last row's
			// values.
			for(int y=0;y<cartList.size();y++){
				goodsId = String.valueOf(cartList.get(y).getGoodsId());
				num = String.valueOf(cartList.get(y).getMshopcart_count());
				goodsName = cartList.get(y).getMshopcart_tvtitle();
				goodsPrice = cartList.get(y).getMshopcart_price();
				idBuffer.append(goodsId).append(",");
				buffer.append("【"+goodsName+"】"+"x"+num+"\n");
				payAll = goodsPrice*Double.parseDouble(num)+payAll;
			}
			// Drops the trailing comma, so "12,34," becomes "12,34"; an empty cart list would give
			// substring(0,-1) and throw.
			goodsId = idBuffer.toString().substring(0,idBuffer.length()-1);
			nameView.setText(buffer);
			DecimalFormat df = new DecimalFormat("######0.00");  
			order_pricePay.setText("￥"+df.format(payAll));
			shouldpay_all.setText("￥"+df.format(payAll));
		}else if(i.getBundleExtra("iCarList").getString("details").equals("payforIntent")){
			List<Goods> cartList = (List<Goods>) i.getBundleExtra("iCarList").getSerializable("carList");
			// This branch takes the id, name and price from top-level extras, with goodsId and
			// goodsPrice defaulting to 1.
			goodsId = String.valueOf(i.getIntExtra("goodsId",1));
			goodsName = i.getStringExtra("goodsName");
			num = i.getStringExtra("num");
			nameView.setText("【"+goodsName+"】"+"x"+num);
			goodsPrice = i.getDoubleExtra("goodsPrice",1);
			payAll = goodsPrice*Double.parseDouble(num);
			DecimalFormat df = new DecimalFormat("######0.00");  
			order_pricePay.setText("￥"+df.format(payAll));
			shouldpay_all.setText("￥"+df.format(payAll));
		}
		//应付总额已按原价显示，清除已选的优惠券
		typemp = 0;
		typeg = 0;
		// cAdapter exists only after the coupon list has been loaded once, so before that there
		// are no checks to clear.
		if (cAdapter != null) {
			cAdapter.clearAllCheck();
		}

		//获取默认地址
		emptyLayout.setErrorType(2);
		String orderUrl = "https://mall-api.example:8070/yunshang/app/acceptList.api";
		RequestParams params = new RequestParams();
		params.addBodyParameter("userId", userId);
		// The callback runs later, so the placeholder check at the end of initData sees only the
		// name taken from the extras.
		HttpHelper.getUtils().send(HttpRequest.HttpMethod.POST,orderUrl, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				emptyLayout.setErrorType(1);
				System.out.println("确认订单页面获取默认地址失败咯");
			}

			@Override
			public void onSuccess(ResponseInfo<String> info) {
				String con = info.result;
				try {
					parse(con);
				} catch (JSONException e) {
					emptyLayout.setErrorType(5);
					e.printStackTrace();
				}
				// refresh runs even when parse threw; in that case morenlist is the empty list
				// parse created first, so the labels stay as they are.
				refresh(con);
				emptyLayout.setErrorType(4);
			}
		});

		// The placeholder goes into the name label only; btn_surePay checks the address label, so
		// an empty address still blocks ordering.
		if(id_order_userName.getText().toString().equals("")){
			id_order_userName.setText("请先选择地址");
		}

	}

	/**
	 * Fetches the user's coupons and is called on every expand of the coupon section, so each
	 * expand rebuilds the list and adapter; a failure only logs and leaves any earlier list in
	 * place.
	 */
	public void showDiscount(){
		String url = "https://mall-api.example:8070/yunshang/app/mycouponsother.api";
		RequestParams params = new RequestParams();
		params.addBodyParameter("userId", userId);
		HttpHelper.getUtils().send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				System.out.println("获取优惠券列表失败");
			}

			@Override
			public void onSuccess(ResponseInfo<String> info) {
				String couponJson = info.result;
				parseData(couponJson);
			}
		});
	}

	/**
	 * Builds a fresh list from MycouponsList; a JSONException stops the loop but keeps the items
	 * already added, and refreshData runs either way.
	 */
	protected void parseData(String couponJson) {
		couponlist = new ArrayList<OrderSureCouponBean>();
		try {
			JSONObject jsonobj = new JSONObject(couponJson);
			JSONArray jsonArray = jsonobj.getJSONArray("MycouponsList");
			for(int i = 0;i < jsonArray.length();i++){
				couBean = new OrderSureCouponBean();
				JSONObject coun = (JSONObject) jsonArray.get(i);
				String title = coun.getString("title");
				usecouponId = coun.getInt("id");
				cnum = coun.getDouble("cnum");
				mnum = coun.getDouble("mnum");
				type = coun.getString("type");
				display = coun.getString("display");//Y为使用过的优惠券，N为没使用的
				pasttime = coun.getString("pasttime");//格式为 yyyy-MM-dd
				couBean.setTitle(title);
				couBean.setId(usecouponId);
				couBean.setDisplay(display);
				couBean.setPasttime(pasttime);
				couBean.setType(type);
				couBean.setCnum(cnum);
				couBean.setMcum(mnum);
				couponlist.add(couBean);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		refreshData(couponlist);
	}

	/**
	 * Drops used ("Y") and expired coupons, then replaces cAdapter with one over the remaining
	 * list.
	 */
	private void refreshData(List<OrderSureCouponBean> couponlist){
		if(couponlist.size()!=0){
			zanwu.setVisibility(View.GONE);
			SimpleDateFormat sdf=new SimpleDateFormat("yyyyMMdd");
			String date =sdf.format(new Date());


			for(int y =0;y<couponlist.size();y++){//把使用过的优惠券移除
				if(couponlist.get(y).getDisplay().equals("Y")){
					// Removing shifts later items left, so y-- rechecks the same index; with used
					// coupons at 0 and 1, both get removed.
					couponlist.remove(couponlist.get(y));
					y--;
				}
			}

			for(int i=0;i<couponlist.size();i++){//把过期的优惠券移除
				if(!TextUtils.isEmpty(couponlist.get(i).getPasttime())){
					String[] past = couponlist.get(i).getPasttime().split("-");
					// Joining the three yyyy-MM-dd parts yields a yyyyMMdd number comparable with
					// today's from sdf. A coupon ending today is not less than today and stays,
					// and an empty pasttime keeps the coupon.
					String endTime = past[0]+past[1]+past[2];
					if(Integer.parseInt(endTime)<Integer.parseInt(date)){//已过期
						couponlist.remove(couponlist.get(i));
						i--;
					}
				}
			}

			cAdapter = new OrderSureCoupon(getApplicationContext(), couponlist);
			couponView.setVisibility(View.VISIBLE);
			couponView.setAdapter(cAdapter);
		}else{
			zanwu.setVisibility(View.VISIBLE);
		}
	}
	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.order_selectAddress:
			Intent i = new Intent(getApplicationContext(),AddressSelectActivity.class);
			i.putExtra("other", "dda");
			// The result is handled in onActivityResult, where any result code other than the
			// address one reloads the default address through initData.
			startActivityForResult(i, 103);
			break;

		case R.id.coupon_rl:
			// Expanding shows the list, requests the coupons and attaches the item handler; the
			// handler is set again on every expand.
			if (isClick == false) {
				select_discount.setBackground(getApplication().getResources().getDrawable(R.drawable.angle_above));
				couponView.setVisibility(View.VISIBLE);
				//获取优惠券列表
				showDiscount();

				couponView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0,View view, int index, long arg3) {
						OrderSureCoupon.HolderView tag = (OrderSureCoupon.HolderView) view.getTag();
						String coutype = couponlist.get(index).getType();
						couponPrice = couponlist.get(index).getCnum();
						// For "m", mnum is the threshold and cnum the amount taken off. With
						// payAll 100, cnum 20 and mnum 99, 99 ≤ 100 and the total shows ￥80.00;
						// with mnum 150 the coupon is rejected with a toast and the total returns
						// to ￥100.00.
						if (coutype.equals("m")) {
							discountPrice = couponlist.get(index).getMcum();
							typemp = couponlist.get(index).getId();//满减优惠券
							typeg = 0;
						}else if(coutype.equals("p")){
							discountPrice =couponlist.get(index).getCnum(); 
							typemp = couponlist.get(index).getId();//普通优惠券
							typeg = 0;
						}else if(coutype.equals("j")){
							discountPrice =0; 
							couponPrice = 0;
							typeg = couponlist.get(index).getId();//积分优惠券
							typemp = 0;

							if(!couponlist.get(index).isCheck()){
								ToastUtil.show(getApplication(), "使用该优惠券可获得"+couponlist.get(index).getCnum()+"积分", 2000);
							}
						}
						// Tapping an unchecked coupon clears all checks and selects this one, and
						// tapping the checked one deselects it, so at most one coupon is checked
						// at a time.
						if (!couponlist.get(index).isCheck) {
							cAdapter.clearAllCheck();
							couponlist.get(index).setCheck(true);

							if(discountPrice > payAll){//提示该优惠券金额是否满足条件
								ToastUtil.show(getApplication(), "该优惠券未能满足条件，无法使用", 1300);
								couponlist.get(index).setCheck(false);
								typemp = 0;
								typeg = 0;
								shouldpay_all.setText("￥"+StringUtil.set2Decimal(payAll));
							}else if(discountPrice <= payAll){	
								//只有在满足条件下才能减掉
								String shouPay = StringUtil.set2Decimal(payAll);
								String  couPay = StringUtil.set2Decimal(couponPrice);
								double	atAllPay =  Double.parseDouble(shouPay)-Double.parseDouble(couPay);
								shouldpay_all.setText("￥"+StringUtil.set2Decimal(atAllPay));
							}

						}

						else if (couponlist.get(index).isCheck) {
							cAdapter.clearAllCheck();
							couponlist.get(index).setCheck(false);
							typemp = 0;
							typeg = 0;
							shouldpay_all.setText("￥"+StringUtil.set2Decimal(payAll));
						}
					}
				});
				blankView.setVisibility(View.GONE);
				isClick = true;

			}else {
				// Collapsing forgets the chosen coupon: the total returns to payAll and
				// typemp/typeg to 0, so no coupon is redeemed.
				select_discount.setBackground(getApplication().getResources().getDrawable(R.drawable.angle_below));
				id_order_yu.setText("优惠券");
				id_order_yu.setTextColor(getResources().getColor(R.color.three_four));
				couponView.setVisibility(View.GONE);
				blankView.setVisibility(View.VISIBLE);
				shouldpay_all.setText("￥"+StringUtil.set2Decimal(payAll));
				typemp = 0;
				typeg = 0;
				zanwu.setVisibility(View.GONE);
				isClick = false;
			}
			break;
		case R.id.btn_surePay:
			// Ordering is blocked while the address label is empty; it is filled from extras, the
			// default address or the address picker.
			if(TextUtils.isEmpty(id_order_userAdd.getText().toString())){
				Toast.makeText(getApplicationContext(), "请先选择地址", Toast.LENGTH_SHORT).show();
			}else{
				if(buytype.equals("shopnow")){//立即购买操作
					createOrder(num,goodsId,propertyInfo,size,proId,userId);
				}else if(buytype.equals("carallpay")){//购物车全部支付操作
					toOrder(carIds);
				}else if(buytype.equals("onepay")){//购物车单个支付操作
					toOneOrder(carIds);
				}
			}
			break;
		case R.id.img_error_layout:
			// Retries loading only when the empty layout reports no data or a load error.
			if (emptyLayout.isNodata()||emptyLayout.isLoadError()) {
				initData();
			}
			break;
		default:
			break;
		}
	}
	/**
	 * Places an order for the given cart ids through the same endpoint as toOrder, but without a
	 * progress dialog.
	 */
	private void toOneOrder(String carIds) {
		String url = "https://mall-api.example:8070/yunshang/app/chooseCar.api";
		RequestParams paras = new RequestParams();
		paras.addBodyParameter("userId", userId);
		paras.addBodyParameter("carIds", carIds);
		HttpHelper.getUtils().send(HttpRequest.HttpMethod.POST,url,paras,new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				System.out.println("购物车单个结算生成订单失败咯");
				emptyLayout.setErrorType(1);
			}

			@Override
			public void onSuccess(ResponseInfo<String> info) {
				try {
					String con = info.result;
					JSONObject object = new JSONObject(con);
					// ret "200" marks success; otherwise a non-empty "reson" is toasted. A missing
					// key throws JSONException, which sets error type 5.
					if (object.getString("ret").equals("200")) {
						ToastUtil.show(getApplicationContext(), "下单成功", 1000);
						Intent intenta = new Intent();  
						intenta.setAction("allcancel");  
						// Broadcasts "allcancel" so any registered receiver can react to the
						// placed cart order.
						sendBroadcast(intenta);//发送 allcancel 广播
						orderNum = object.getString("orderNum");

						Intent weixin = new Intent(getApplicationContext(),PayForAppActivity.class);
						Log.i("YU", "购物车全部结算ordernum--"+orderNum);
						weixin.putExtra("orderNum",orderNum);
						// substring(1) strips the leading ￥, so "￥80.00" is passed as "80.00"; the
						// price is whatever the label shows, including a coupon discount.
						weixin.putExtra("prices", shouldpay_all.getText().toString().substring(1));
						weixin.putExtra("PayType", "goodPay");
						startActivity(weixin);
						// finish() only schedules the close, so the code below still runs and
						// sends the coupon request.
						finish();

						System.out.println("购物车单个结算con--"+con);

						//使用优惠券
						Log.i("YU", "typemp"+typemp+","+"typeg"+typeg);
						// Only one branch can match because the click handler zeroes the other id,
						// and both zero sends nothing; the branches differ only in sending typemp
						// or typeg.
						if(typemp!=0&&typeg==0){//判断优惠券是否为非积分优惠券
							String useCpUrl = "https://mall-api.example:8070/yunshang/app/useMycoupons.api";
							RequestParams uParams = new RequestParams();
							uParams.addBodyParameter("typemp", String.valueOf(typemp));
							uParams.addBodyParameter("orderNum", orderNum);
							uParams.addBodyParameter("type", "1");
							HttpHelper.getUtils().send(HttpRequest.HttpMethod.POST,useCpUrl,uParams,new RequestCallBack<String>() {

								@Override
								public void onFailure(HttpException arg0,String arg1) {
									Log.i("YU", "one请求使用优惠券失败咯");
								}

								@Override
								public void onSuccess(ResponseInfo<String> uResult) {
									String couponResult = uResult.result;
									Log.i("YU", "useCounpon--"+couponResult);
								}

							});
						}
						else if (typemp==0&&typeg!=0) {//判断该优惠券是否为积分优惠券
							String useCpUrl = "https://mall-api.example:8070/yunshang/app/useMycoupons.api";
							RequestParams uParams = new RequestParams();
							uParams.addBodyParameter("typeg", String.valueOf(typeg));
							uParams.addBodyParameter("orderNum", orderNum);
							uParams.addBodyParameter("type", "1");
							HttpHelper.getUtils().send(HttpRequest.HttpMethod.POST,useCpUrl,uParams,new RequestCallBack<String>() {

								@Override
								public void onFailure(HttpException arg0,String arg1) {
									Log.i("YU", "one请求使用优惠券失败咯");
								}

								@Override
								public void onSuccess(ResponseInfo<String> uResult) {
									String couponResult = uResult.result;
									Log.i("YU", "useCounpon--"+couponResult);
								}

							});
						}
					}
					else {
						if(!TextUtils.isEmpty(object.getString("reson"))){
							ToastUtil.show(getApplicationContext(), object.getString("reson"), 1000);
						}
					}
				}catch(JSONException e){
					e.printStackTrace();
					emptyLayout.setErrorType(5);
				}
			}
		});
	}

	/**
	 * Places an order for all the given cart ids; on success it broadcasts allcancel, opens
	 * payment with the shown total and then redeems the selected coupon.
	 */
	private void toOrder(String carIds) {
		// The dialog stays up until either callback dismisses it; onPause also dismisses it.
		dialog =ProgressDialog.show(this, "", "跳转中...");
		String url = "https://mall-api.example:8070/yunshang/app/chooseCar.api";
		RequestParams paras = new RequestParams();
		paras.addBodyParameter("userId", userId);
		paras.addBodyParameter("carIds", carIds);
		Log.i("YU", "购物车全部结算carIds--"+carIds);
		HttpHelper.getUtils().send(HttpRequest.HttpMethod.POST,url,paras,new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				dialog.dismiss();
				System.out.println("购物车结算生成订单失败咯");
				emptyLayout.setErrorType(1);

			}

			@Override
			public void onSuccess(ResponseInfo<String> info) {
				dialog.dismiss();
				try {
					String con = info.result;
					JSONObject object = new JSONObject(con);
					if (object.getString("ret").equals("200")) {
						ToastUtil.show(getApplicationContext(), "下单成功", 1000);
						orderNum = object.getString("orderNum");
						Intent intenta = new Intent();  
						intenta.setAction("allcancel");  
						sendBroadcast(intenta);//发送 allcancel 广播
						Intent weixin = new Intent(getApplicationContext(),PayForAppActivity.class);
						Log.i("YU", "购物车全部结算ordernum--"+orderNum);
						weixin.putExtra("orderNum",orderNum);
						weixin.putExtra("prices", shouldpay_all.getText().toString().substring(1));
						weixin.putExtra("PayType", "goodPay");
						startActivity(weixin);
						finish();

						System.out.println("购物车全部结算con--"+con);
						//使用优惠券
						Log.i("YU", "all-typemp"+typemp+","+"all-typeg"+typeg);
						if(typemp!=0&&typeg==0){
							String useCpUrl = "https://mall-api.example:8070/yunshang/app/useMycoupons.api";
							RequestParams uParams = new RequestParams();
							uParams.addBodyParameter("typemp", String.valueOf(typemp));
							uParams.addBodyParameter("orderNum", orderNum);
							uParams.addBodyParameter("type", "1");
							HttpHelper.getUtils().send(HttpRequest.HttpMethod.POST,useCpUrl,uParams,new RequestCallBack<String>() {

								@Override
								public void onFailure(HttpException arg0,String arg1) {
									Log.i("YU", "all请求使用优惠券失败咯");
								}

								@Override
								public void onSuccess(ResponseInfo<String> uResult) {
									String couponResult = uResult.result;
									Log.i("YU", "useCounpon--"+couponResult);
								}

							});
						}else if(typemp==0&&typeg!=0){
							String useCpUrl = "https://mall-api.example:8070/yunshang/app/useMycoupons.api";
							RequestParams uParams = new RequestParams();
							uParams.addBodyParameter("typeg", String.valueOf(typeg));
							uParams.addBodyParameter("orderNum", orderNum);
							uParams.addBodyParameter("type", "1");
							HttpHelper.getUtils().send(HttpRequest.HttpMethod.POST,useCpUrl,uParams,new RequestCallBack<String>() {

								@Override
								public void onFailure(HttpException arg0,String arg1) {
									Log.i("YU", "all请求使用优惠券失败咯");
								}

								@Override
								public void onSuccess(ResponseInfo<String> uResult) {
									String couponResult = uResult.result;
									Log.i("YU", "useCounpon--"+couponResult);
								}

							});
						}

					}
					else {
						if(!TextUtils.isEmpty(object.getString("reson"))){
							ToastUtil.show(getApplicationContext(), object.getString("reson"), 1000);
						}
					}
				}catch(JSONException e){
					e.printStackTrace();
					emptyLayout.setErrorType(5);
				}
			}
		});
	}

	/**
	 * Creates a direct-purchase order for one goodsId with its quantity and property info, with
	 * payId fixed to "1"; unlike the cart paths it sends no allcancel broadcast.
	 */
	private void createOrder(String num, String goodsId, String propertyInfo, int size, int proId,String userId) {
		dialog =ProgressDialog.show(this, "", "跳转中...");
		String url = "https://mall-api.example:8070/yunshang/app/createTorder.api";
		RequestParams param = new RequestParams();
		param.addBodyParameter("goodsId", String.valueOf(goodsId));
		param.addBodyParameter("num", num);
		param.addBodyParameter("propertyInfo", propertyInfo);
		param.addBodyParameter("propertySortSize", String.valueOf(size));
		param.addBodyParameter("propertyIds", String.valueOf(proId));
		param.addBodyParameter("payId", "1");
		param.addBodyParameter("userId", userId);

		HttpHelper.getUtils().send(HttpRequest.HttpMethod.POST,url, param, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				dialog.dismiss();
				emptyLayout.setErrorType(1);
				System.out.println("立即购买创建订单失败啦");
			}

			@Override
			public void onSuccess(ResponseInfo<String> info) {
				dialog.dismiss();
				try {
					String con = info.result;
					JSONObject object = new JSONObject(con);
					if (object.getString("ret").equals("200")) {
						ToastUtil.show(getApplicationContext(), "下单成功", 1000);
						orderNum = object.getString("orderNum");
						Intent weixin = new Intent(getApplicationContext(),PayForAppActivity.class);
						Log.i("YU", "ordernum--"+orderNum);
						weixin.putExtra("orderNum",orderNum);
						weixin.putExtra("prices", shouldpay_all.getText().toString().substring(1));
						weixin.putExtra("PayType", "goodPay");
						startActivity(weixin);
						finish();

						Log.i("YU", "now-typemp"+typemp+","+"now-typeg"+typeg);
						//判断优惠券是否为非积分优惠券
						if(typemp!=0&&typeg==0){
							String useCpUrl = "https://mall-api.example:8070/yunshang/app/useMycoupons.api";
							RequestParams uParams = new RequestParams();
							uParams.addBodyParameter("typemp", String.valueOf(typemp));
							uParams.addBodyParameter("orderNum", orderNum);
							uParams.addBodyParameter("type", "1");
							HttpHelper.getUtils().send(HttpRequest.HttpMethod.POST,useCpUrl,uParams,new RequestCallBack<String>() {

								@Override
								public void onFailure(HttpException arg0,String arg1) {
									Log.i("YU", "now请求使用优惠券失败咯");
								}

								@Override
								public void onSuccess(ResponseInfo<String> uResult) {
									String couponResult = uResult.result;
									Log.i("YU", "useCounpon--"+couponResult);
								}

							});
						}
						else if (typemp==0&&typeg!=0) {
							//判断该优惠券是否为积分优惠券
							String useCpUrl = "https://mall-api.example:8070/yunshang/app/useMycoupons.api";
							RequestParams uParams = new RequestParams();
							uParams.addBodyParameter("typeg", String.valueOf(typeg));
							uParams.addBodyParameter("orderNum", orderNum);
							uParams.addBodyParameter("type", "1");
							HttpHelper.getUtils().send(HttpRequest.HttpMethod.POST,useCpUrl,uParams,new RequestCallBack<String>() {

								@Override
								public void onFailure(HttpException arg0,String arg1) {
									Log.i("YU", "now请求使用优惠券失败咯");
								}

								@Override
								public void onSuccess(ResponseInfo<String> uResult) {
									String couponResult = uResult.result;
									Log.i("YU", "useCounpon--"+couponResult);
								}

							});
						}

					}
					else {
						if(!TextUtils.isEmpty(object.getString("reson"))){
							ToastUtil.show(getApplicationContext(), object.getString("reson"), 1000);
						}
					}
				}catch(JSONException e){
					e.printStackTrace();
					emptyLayout.setErrorType(5);
				}
			}
		});
	}

	@Override
	protected void onPause() {//弹出对话框调用onPause()时dimiss()对话框
		super.onPause();
		// Checks for null because no dialog exists until an order call has been made, and skips
		// dismissing one that is already closed.
		if (dialog != null&&dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result other than an address pick reruns initData, which reloads the default address
		// and resets the totals and coupon choice; an address pick keeps the current state and
		// only overwrites the three labels.
		if (resultCode != AddressSelectActivity.AddressResultCode) {//未选择地址时重新获取默认地址
			initData();
		}
		switch (resultCode) {
		case AddressSelectActivity.AddressResultCode:
			// When the address result code arrives, data must be non-null and carry the address
			// extra.
			SelectAddressBean.acceptList address = (SelectAddressBean.acceptList) data.getSerializableExtra("com.dd.yunshang.addresssel");
			id_order_userName.setText(address.getName());
			id_order_userTel.setText(address.getMobile());
			id_order_userAdd.setText(address.getProvince()+address.getCity()+address.getRegion()+address.getAddress());
			break;
		}
	}

	/**
	 * Replaces morenlist with the acceptList array decoded by Gson; if the key is missing,
	 * JSONException propagates to the caller and morenlist stays the new empty list.
	 */
	private void parse(String con) throws JSONException {
		morenlist = new ArrayList<SelectAddressBean.acceptList>();
		JSONObject object = new JSONObject(con);
		Gson gson = new Gson();
		morenlist.clear();
		morenlist = gson.fromJson(object.getString("acceptList"),new TypeToken<List<SelectAddressBean.acceptList>>() {}.getType());
	}
	/**
	 * A null morenlist, as Gson returns for a JSON null, shows the placeholder. Otherwise every
	 * entry with tacit "Y" overwrites the labels, so the last such entry wins, and having none
	 * leaves the labels unchanged.
	 */
	private void refresh(String con){
		if(morenlist==null){
			id_order_userName.setText("请先选择地址");
		}else {
			for(int i=0;i<morenlist.size();i++){
				if(morenlist.get(i).getTacit().equals("Y")){//判断是否是默认地址
					id_order_userName.setText(morenlist.get(i).getName());
					id_order_userTel.setText(morenlist.get(i).getMobile());
					id_order_userAdd.setText(morenlist.get(i).getProvince()+morenlist.get(i).getCity()+morenlist.get(i).getRegion()+morenlist.get(i).getAddress());
				}
			}
		}
	}

	private void initBroakcast() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("addAction");

	}
}
