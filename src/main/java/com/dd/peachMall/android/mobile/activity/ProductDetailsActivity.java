/*
 * Shows one product's detail page. The goods id comes from the launching Intent and is posted with
 * the stored user id to the goods-info endpoint, and the JSON reply is parsed into a Goods object
 * and lists of property sorts and values; these fill the banner, price labels and property list.
 * Property choices arrive later through the "propertyss" broadcast and are kept in propertyS and
 * moreproName, which the add-to-cart and buy-now branches of onClick join into "name:value" pairs.
 * onClick also handles favourites, the quantity stepper, sharing, navigation and the three detail
 * tabs, using one fragment transaction per click.
 */
package com.dd.peachMall.android.mobile.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.text.format.Time;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.dd.peachMall.android.mobile.R;
import com.dd.peachMall.android.mobile.adapter.ProductCanshuStyleAdapter;
import com.dd.peachMall.android.mobile.adapter.ProductServiceAdapter;
import com.dd.peachMall.android.mobile.adapter.PropertyTitleAdapter;
import com.dd.peachMall.android.mobile.adapter.ShopCartListAdapter;
import com.dd.peachMall.android.mobile.bean.Banner;
import com.dd.peachMall.android.mobile.bean.Goods;
import com.dd.peachMall.android.mobile.bean.GoodsPropertyList;
import com.dd.peachMall.android.mobile.bean.GoodsPropertySortList;
import com.dd.peachMall.android.mobile.bean.ProductDetailsBean;
import com.dd.peachMall.android.mobile.bean.ShopcartListBean;
import com.dd.peachMall.android.mobile.fragment.ProductCanshuFragment;
import com.dd.peachMall.android.mobile.fragment.ProductImgDetailsFragment;
import com.dd.peachMall.android.mobile.fragment.ProductUserAccessFragment;
import com.dd.peachMall.android.mobile.percent.PercentRelativeLayout;
import com.dd.peachMall.android.mobile.util.BitmapHelper;
import com.dd.peachMall.android.mobile.util.HttpHelper;
import com.dd.peachMall.android.mobile.util.SharePreference;
import com.dd.peachMall.android.mobile.util.ToastUtil;
import com.dd.peachMall.android.mobile.view.EmptyLayout;
import com.dd.peachMall.android.mobile.view.ListViewForSrcollView;
import com.dd.peachMall.android.mobile.view.PullToRefreshView;
import com.dd.peachMall.android.mobile.view.pager.CycleViewPager;
import com.dd.peachMall.android.mobile.view.pager.ViewFactory;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.Serializable;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 详情列表
 */
public class ProductDetailsActivity extends FragmentActivity implements View.OnClickListener {
	private TextView shop_now;//立即购买
	private TextView tv_inshopcart;//添加至购物车
	private TextView product_sold;//已售
	private TextView product_goods_name;//商品名称
	private TextView product_goods_nowPrice;//现在价格
	private TextView product_goods_prePrice;//之前的价格
	private TextView product_goods_discount;//打折
	private RadioButton rb_tuwen;
	private RadioButton rb_assess;
	private RadioButton rb_canshu;
	private ImageButton product_img_back;//返回
	private EmptyLayout emptyLayout;//加载布局
	private ImageView loadImg;//重新加载
	private ImageView product_coll_img;//收藏图标
	private TextView product_coll_text;//收藏文本
	private PercentRelativeLayout tv_collection;//收藏
	private PercentRelativeLayout tv_mshopcart;//—展示的购物车
	private PercentRelativeLayout tv_allProduct;//全部商品
	private PercentRelativeLayout tv_inStore;//进店看看
	private TextView tv_want_fenxiao;//我要分销
	
	private Button btn_jian;//减
	private Button btn_add;//加
	private EditText et_count;//购买的数量
	
	/**
	 * Filled by parseGoods; stays null until the detail request has succeeded.
	 */
	private Goods goods;
	private ProductDetailsBean pBean;
	/**
	 * A single bean that parse adds to pList once per sort entry, so every element of pList is
	 * this same object.
	 */
	private ProductDetailsBean indexGoodBean;
	private List<ProductDetailsBean> pList;
	
	private HttpHandler httpHandler;
	private String userId,isKeep,proName;
	/**
	 * Favourite record id returned by the server, sent as "ids" when the favourite is removed.
	 */
	private int keepId;
	private Context mContext;
	private int proId;
	private int goodsId;//商品id
	private String TAG="YU";
	/**
	 * Chooses between the save and delete requests in the tv_collection branch; set from "isKeep"
	 * and flipped by each successful request.
	 */
	private boolean isCollection;//是否收藏1 true，0 false
	private receiver broadcast;//属性传值得广播接收器
	private ReceiverBroad receiverOrder=new ReceiverBroad();
	//listview—属性标题单击得到属性
	private PropertyTitleAdapter properAdapter;
	private GoodsPropertySortList properSortBean;
	/**
	 * Null until parse runs; the cart and buy-now branches return early while it is null, and its
	 * size tells how many property pairs they must build.
	 */
	private List<GoodsPropertySortList> proSortList;
	//属性内容
	private List<GoodsPropertyList> proList;
	/**
	 * Left pointing at the last property value parsed; buy-now reads its sort id and treats null
	 * as "no properties".
	 */
	private GoodsPropertyList bean;
	private String property;//属性
	private String name;
	/**
	 * Comma-separated chosen values and their sort names, both set only by the "propertyss"
	 * receiver and matched by index.
	 */
	private String propertyS,moreproName;//属性值
	private ListView services_listview;
	private ListViewForSrcollView canshu_listView;
	private TextView canshu_style;
	private TextView canshu_value;
	private ShopCartListAdapter cartAdapter;
	private List<ShopcartListBean> cartList;
	private ProductCanshuStyleAdapter adapter;
	private ProductServiceAdapter pAdapter;
	
	private FragmentManager fragManager;
	private ProductImgDetailsFragment imgFragment;	//图文详情
	private ProductUserAccessFragment accessFragment; //用户评价
	private ProductCanshuFragment canshuFragment;//商品参数
	
	//加载商品详情
	private List<Banner> infos;
	private CycleViewPager cycleViewPager;
	private List<Goods> gooodlist;
	private ProgressDialog progressDialog;
	/**
	 * Both hold the first banner image URL; img is sent with cart requests and shareurl is
	 * downloaded for sharing.
	 */
	private String img,shareurl;
	private String num;//购买的数量
	private String proInfo;//属性信息
	private String orderNum;
	private PullToRefreshView mPullToRefreshView;
	
	//添加viewpager
	private List<ImageView> views;
	/**
	 * Message code posted by the download thread once the shared image has been saved and read
	 * back.
	 */
	static final int MESSAGETYPE_01 = 3;
	private ImageView product_imgshow;//这是显示分享图标的
	private ImageView product_share;//分享view
	private ImageView savetoSDK;
	/**
	 * Fixed once in onCreate, so every share in this activity writes to the same file.
	 */
	private String imgpath;//	图片路径
	private Bitmap bit;
	private View styleisnon;
	private ProgressDialog dialog;
	/**
	 * Number of chosen property values passed to the order screen; 1 by default when no property
	 * was parsed.
	 */
	private int size=0;
	private String pictrueName;//截取的图片名字
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initView must run before initData and initBroact, because the request callbacks and
		// receivers use the views and fields it sets.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.product_details_main);
		fragManager = getSupportFragmentManager();
		HttpHelper.init();
		initView();
		initData();
		initBroact();
		
		//开始默认选中第一个
		rb_tuwen.performClick();
		//保存图片的名字
				Time t = new Time(); 
				t.setToNow(); 
				// Time.month is zero-based, hence the +1; each field is zero-padded, so a month
				// index of 0 becomes "01" and the names sort by time.
				imgpath=Environment.getExternalStorageDirectory().toString()+"/Cloud/"+ String.format("Yu%04d%02d%02d%02d%02d%02d.png",  
			            t.year, t.month+1, t.monthDay, t.hour, t.minute, t.second);
	}
	private void initView() {
		Intent intent=getIntent();
		// Defaults to -1 when the extra is absent, and that value is still sent as the "id"
		// parameter.
		goodsId=intent.getIntExtra("goodsId", -1);
		mContext=getApplicationContext();
		BitmapHelper.init(mContext);
		userId=SharePreference.getStringData(getApplicationContext(), "id");			
		emptyLayout=(EmptyLayout) findViewById(R.id.product_error_layout);
		product_img_back=(ImageButton) findViewById(R.id.product_img_back);
		product_imgshow=(ImageView) findViewById(R.id.product_imgshow);
		loadImg=(ImageView) findViewById(R.id.img_error_layout);
		product_coll_img=(ImageView) findViewById(R.id.product_coll_img);
		savetoSDK=(ImageView) findViewById(R.id.savetoSDK);
		product_share=(ImageView) findViewById(R.id.product_share);
		
		product_share.setOnClickListener(this);
		product_img_back.setOnClickListener(this);
		loadImg.setOnClickListener(this);
		tv_collection=(PercentRelativeLayout) findViewById(R.id.tv_collection);
		tv_mshopcart=(PercentRelativeLayout) findViewById(R.id.tv_mshopcart);
		tv_inshopcart=(TextView) findViewById(R.id.tv_inshopcart);
		shop_now=(TextView) findViewById(R.id.tv_shopnow);
		product_coll_text=(TextView) findViewById(R.id.product_coll_text);
		//tab
		rb_tuwen=(RadioButton) findViewById(R.id.rb_tuwen);
		rb_assess=(RadioButton) findViewById(R.id.rb_assess);
		rb_canshu=(RadioButton) findViewById(R.id.rb_canshu);
		
		rb_tuwen.setOnClickListener(this);
		rb_assess.setOnClickListener(this);
		rb_canshu.setOnClickListener(this);
		
		tv_collection.setOnClickListener(this);
		tv_mshopcart.setOnClickListener(this);
		tv_inshopcart.setOnClickListener(this);
		shop_now.setOnClickListener(this);
		loadImg.setOnClickListener(this);
		tv_want_fenxiao=(TextView) findViewById(R.id.tv_want_fenxiao);
		tv_want_fenxiao.setOnClickListener(this);
		styleisnon=findViewById(R.id.styleisnon);
			
		product_sold=(TextView) findViewById(R.id.product_sold);
		product_goods_name=(TextView) findViewById(R.id.product_goods_name);
		product_goods_nowPrice=(TextView) findViewById(R.id.product_goods_nowPrice);
		product_goods_prePrice=(TextView) findViewById(R.id.product_goods_prePrice);
		product_goods_discount=(TextView) findViewById(R.id.product_goods_discount);
		tv_allProduct=(PercentRelativeLayout) findViewById(R.id.tv_allProduct);
		tv_inStore=(PercentRelativeLayout) findViewById(R.id.tv_inStore);
		
		btn_jian=(Button) findViewById(R.id.btn_jian);
		btn_add=(Button) findViewById(R.id.btn_add);
		btn_jian.setOnClickListener(this);
		btn_add.setOnClickListener(this);
		tv_allProduct.setOnClickListener(this);
		tv_inStore.setOnClickListener(this);
		et_count=(EditText) findViewById(R.id.et_count);
		// The quantity starts at 1, so cart and buy-now pass their non-empty, non-"0" check
		// without user input.
		et_count.setText("1");
		
	
		canshu_listView=(ListViewForSrcollView) findViewById(R.id.canshu_listView);
		services_listview=(ListView) findViewById(R.id.services_listview);
		cartAdapter=new ShopCartListAdapter(mContext, cartList);
		services_listview.setAdapter(pAdapter);
		
	
	}
	/**
	 * Also used as the retry action of img_error_layout; the empty layout is put in state 2 before
	 * the request is sent.
	 */
	private void initData(){
		emptyLayout.setErrorType(2);
		String url="https://mall-api.example:8070/shop/app/goods_info.api";
		RequestParams params=new RequestParams();
		params.addBodyParameter("id", String.valueOf(goodsId));
		Log.i("aaa", goodsId+"");
		params.addBodyParameter("userId", userId);
		// The handler is kept so that onDestroy can cancel the request if the screen closes first.
		httpHandler=HttpHelper.getUtils().send(HttpRequest.HttpMethod.POST, url,params, new RequestCallBack<String>() {
	
			@Override
			public void onFailure(HttpException exception, String msg) {
				emptyLayout.setErrorType(1);
				System.out.println("加载商品详情失败。。。");
			}
			
			@Override
			public void onSuccess(ResponseInfo<String> info) {
				String jsonCon=info.result;
				try {
				// parseGoods runs first; if it throws, parse is skipped and pList keeps whatever
				// it held before.
				parseGoods(jsonCon);
				pList=parse(jsonCon);
				} catch (JSONException e) {
					emptyLayout.setErrorType(5);
					e.printStackTrace();
					
				}
				refreshGood(goods);
				refreshGood(pList);
				emptyLayout.setErrorType(4);
			}
		});
	}
   /**
    * Rebuilds all lists on each call, so a retry never adds duplicates. Both arrays are required,
    * and a missing one throws JSONException. With two sort entries pList gets size 2 but holds the
    * same indexGoodBean twice; with none it is empty. Every value from goodsPropertyList is
    * attached to that one bean whatever its goodsPropertySortId is. The fields name, property and
    * bean are overwritten as a side effect.
    */
   protected List<ProductDetailsBean> parse(String jsonCon) throws JSONException {
	   indexGoodBean=new ProductDetailsBean();
	   pList=new ArrayList<ProductDetailsBean>();
		proSortList=new ArrayList<GoodsPropertySortList>();
		proList=new ArrayList<GoodsPropertyList>();
		
		JSONObject object=new JSONObject(jsonCon);
		JSONArray proArr=object.getJSONArray("goodsPropertySortList");
		JSONArray smallArr=object.getJSONArray("goodsPropertyList");
		properSortBean=null;
		for (int i = 0; i < proArr.length(); i++) {
				properSortBean=new GoodsPropertySortList();
				JSONObject proObject=proArr.getJSONObject(i);
				int proId=proObject.getInt("id");
				name=proObject.getString("name");
				properSortBean.setId(proId);
				properSortBean.setName(name);
				proSortList.add(properSortBean);
				indexGoodBean.setGoodSortList(proSortList);
				pList.add(indexGoodBean);
			}
		for (int j = 0; j < smallArr.length(); j++) {
			bean=new GoodsPropertyList();
			JSONObject small=(JSONObject) smallArr.get(j);
			int upId=small.getInt("goodsPropertySortId");
			int sId=small.getInt("id");
			property=small.getString("property");
			bean.setGoodsPropertySortId(upId);
			bean.setId(sId);
			bean.setProperty(property);
			proList.add(bean);
			indexGoodBean.setGoodPropertyList(proList);
		}
		return pList;
	}

	protected void refreshGood( List<ProductDetailsBean> pList) {
		// An empty but non-null list still makes the property section visible, with no rows.
		if(pList!=null){
			styleisnon.setVisibility(View.VISIBLE);
			properAdapter=new PropertyTitleAdapter(this, pList);
			canshu_listView.setAdapter(properAdapter);
		}
		
	}
	/**
	 * "isKeep" and "keepId" are optional; only a true isKeep changes the favourite label and icon,
	 * so false leaves the layout defaults. The "goods" object and each of its fields are required,
	 * and a missing key throws.
	 */
	protected void parseGoods(String jsonCon) throws JSONException {
		
		JSONObject object=new JSONObject(jsonCon);
		if(object.has("isKeep")&&object.getBoolean("isKeep")){
			product_coll_text.setText("已收藏");
			product_coll_img.setBackgroundResource(R.drawable.heart2);
			isCollection=true;
		}
		if(object.has("keepId")){
			keepId=object.getInt("keepId");
		}
		
		//商品信息
		JSONObject goodsObject=object.getJSONObject("goods");
		goods=new Goods();
		
		int id=goodsObject.getInt("id");
		String name=goodsObject.getString("name");
		double priceHm=goodsObject.getDouble("priceHm");
		double priceSc=goodsObject.getDouble("priceSc");
		int sellCount=goodsObject.getInt("sellCount");
		String imgMore=goodsObject.getString("imgMore");
	
		goods.setId(id);
		goods.setName(name);
		goods.setPriceHm(priceHm);
		goods.setPriceSc(priceSc);
		goods.setSellCount(sellCount);
		goods.setImgMore(imgMore);
		
	}
	/**
	 * imgMore is split on commas and each part is prefixed with the image host; for example
	 * "a.jpg,b.jpg" gives two banner URLs. Splitting an empty string still yields one element, so
	 * proimgurl[0] always exists.
	 */
	private void refreshGood(Goods goods) {
		if(goods!=null){
			//加载Banner
			String [] proimgurl=goods.getImgMore().split(",");
			for (int i = 0; i < proimgurl.length; i++) {
				proimgurl[i]="https://img.mall.example/"+proimgurl[i];
				if(proimgurl.length==0){
					proimgurl[0] = String.valueOf(getResources().getDrawable(R.drawable.zhiyong));
				}
			}
			
			img=proimgurl[0];
			shareurl=img;
			cycleViewPager=(CycleViewPager) getSupportFragmentManager().findFragmentById(R.id.product_imgbanner);
			infos= new ArrayList<Banner>();
			
			for (int i = 0; i < proimgurl.length; i++) {
				Banner info=new Banner();
				info.setImgs(proimgurl[i]);
				infos.add(info);
			}
			//首尾各补一张图片，用于循环轮播
			views=new ArrayList<ImageView>();
			// The last image is placed before the list and the first after it, so the pager can
			// wrap: images [A,B,C] become views [C,A,B,C,A].
			views.add(ViewFactory.getImageView(this,infos.get(infos.size()-1).getImgs()));
			for (int i = 0; i < infos.size(); i++) {
				views.add(ViewFactory.getImageView(this,infos.get(i).getImgs()));
			}
			Log.i(TAG,"infos.size()--"+infos.size());
			views.add(ViewFactory.getImageView(this,infos.get(0).getImgs()));
			cycleViewPager.setCycle(true);
			cycleViewPager.setData(views, infos,proListener);
			// Auto-scrolling every 5000 ms is turned on only when there is more than one image.
			if(infos.size()>1){
				cycleViewPager.setWheel(true);
				cycleViewPager.setTime(5000);
			}
			cycleViewPager.setIndicatorCenter();
			
			DecimalFormat  df = new DecimalFormat("######0.0");
			DecimalFormat  dff = new DecimalFormat("######0.00");
			
			product_goods_name.setText(goods.getName());
			product_sold.setText("已售:"+String.valueOf(goods.getSellCount()));
			product_goods_nowPrice.setText("￥"+String.valueOf(goods.getPriceHm()));
			// A priceSc of 0 hides the original price and the discount, so no division by zero
			// takes place.
			if(goods.getPriceSc()==0){
				product_goods_prePrice.setVisibility(View.GONE);
				product_goods_discount.setVisibility(View.GONE);
			}else if(goods.getPriceSc()==goods.getPriceHm()){
				product_goods_prePrice.setVisibility(View.VISIBLE);
				product_goods_prePrice.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
				product_goods_prePrice.setText("￥"+String.valueOf(goods.getPriceSc()));
				product_goods_discount.setVisibility(View.VISIBLE);
				// The discount is priceHm/priceSc*10 with one decimal place; with equal prices it
				// shows "10.0折".
				double discount=goods.getPriceHm()/goods.getPriceSc()*10;
				product_goods_discount.setText(String.valueOf(df.format(discount))+"折");
				
			}else{
				product_goods_prePrice.setVisibility(View.VISIBLE);
				product_goods_prePrice.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
				product_goods_prePrice.setText("￥"+String.valueOf(goods.getPriceSc()));
				product_goods_discount.setVisibility(View.VISIBLE);
				// Example: priceHm 80 and priceSc 100 give 80/100*10 = 8.0, shown as "8.0折" next
				// to the struck-through "￥100.0".
				double discount=goods.getPriceHm()/goods.getPriceSc()*10;
				DecimalFormat  dfff = new DecimalFormat("######0.0");
				
				product_goods_discount.setText(String.valueOf(dfff.format(discount))+"折");
			}
			
			
		}
	
	}
	/**
	 * Banner taps are passed to this listener, which ignores them.
	 */
	private CycleViewPager.ImageCycleViewListener proListener=new CycleViewPager.ImageCycleViewListener() {
		
		@Override
		public void onImageClick(Banner info, int postion, View imageView) {
		}
	};
	/**
	 * receiverOrder is registered twice with two different filters; the single unregisterReceiver
	 * call in onDestroy removes both registrations.
	 */
	private void initBroact() {
		broadcast = new receiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("propertyss");
		registerReceiver(broadcast, filter);
		
		IntentFilter filtere=new IntentFilter("orderTopay");
		IntentFilter filterd=new IntentFilter("orderTodeil");
		registerReceiver(receiverOrder, filtere);
		registerReceiver(receiverOrder, filterd);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// httpHandler refers to the last request stored in it, which is the detail request or the
		// latest add-to-cart request.
		httpHandler.cancel();
		emptyLayout.setErrorType(4);
		unregisterReceiver(broadcast);
		unregisterReceiver(receiverOrder);
	}

	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	public void onClick(View v) {
		
		// Every click hides any tab fragments held in the fields and commits at the end, including
		// clicks unrelated to tabs; branches that return early leave the transaction uncommitted.
		FragmentTransaction fragmentTransaction=fragManager.beginTransaction();
		hideAllFragment(fragmentTransaction);
		switch (v.getId()) {
		case R.id.tv_collection:
			emptyLayout.setErrorType(2);
			//如果没有收藏，则立马点击 收藏，立即收藏
			if(!isCollection){
				String collUrl="https://mall-api.example:8070/shop/app/saveKeep.api";
				RequestParams param=new RequestParams();
				param.addBodyParameter("userId", userId);
				param.addBodyParameter("keepId", String.valueOf(goodsId));
				param.addBodyParameter("type", "g");
				HttpHelper.getUtils().send(HttpRequest.HttpMethod.POST, collUrl, param, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException exception, String msg) {
						emptyLayout.setErrorType(1);
					}

					@Override
					public void onSuccess(ResponseInfo<String> keepInfo) {
						String jsonColl=keepInfo.result;
						System.out.println(jsonColl);
						try {
							keepId=new JSONObject(jsonColl).getInt("keepId");//收藏记录id，取消收藏时发送
						} catch (JSONException e) {
							e.printStackTrace();
						}
						Drawable yu=getResources().getDrawable(R.drawable.heart2);
						yu.setBounds(0, 0, yu.getMinimumWidth(), yu.getMinimumHeight());
						Drawable yuyu=getResources().getDrawable(R.drawable.heart1);
						yuyu.setBounds(0, 0, yuyu.getMinimumWidth(), yuyu.getMinimumHeight());
						product_coll_text.setText("已收藏");
						product_coll_img.setBackgroundResource(R.drawable.heart2);
						isCollection=true;
						ToastUtil.show(mContext, "亲，商品收藏成功", 1000);
						emptyLayout.setErrorType(4);
					}
				});
				
			}else{
				//点击收藏的icon，取消收藏
				String cancelKeep="https://mall-api.example:8070/shop/app/delKeep.api";
				RequestParams param=new RequestParams();
				param.addBodyParameter("userId", userId);
				param.addBodyParameter("ids",String.valueOf(keepId));
				HttpHelper.getUtils().send(HttpRequest.HttpMethod.POST, cancelKeep, param, new RequestCallBack<String>() {
					
					@Override
					public void onFailure(HttpException exception, String msg) {
						emptyLayout.setErrorType(1);
						System.out.println("取消收藏失败");
					}
					
					// Only a successful reply resets the label, icon and flag; a failure leaves
					// isCollection true, so the next tap tries the delete again.
					@Override
					public void onSuccess(ResponseInfo<String> info) {
						 product_coll_text.setText("收藏");
						product_coll_img.setBackgroundResource(R.drawable.heart1);
						isCollection=false;
						ToastUtil.show(mContext, "亲,已取消收藏", 1000);
						emptyLayout.setErrorType(4);

					}
				});
			}
			
			break;
		case R.id.tv_mshopcart://购物车
			Intent cart=new Intent(getApplicationContext(),ShopcartListActivity.class);
			startActivity(cart);
			
			break;
		case R.id.tv_inshopcart://添加至购物车
			// Requires the quantity text to be non-empty and not exactly "0". When sorts exist but
			// nothing has been chosen, the user is asked to choose first.
			if(proSortList==null){//商品详情尚未加载
				return;
			}
			//当属性为0时，则添加购物车
			if(!TextUtils.isEmpty(et_count.getText().toString())&&!et_count.getText().toString().equals("0")){
				
				if(proSortList.size()!=0&& TextUtils.isEmpty(propertyS)){
					ToastUtil.show(mContext, "请先选择商品属性", 1000);
					return;
				}if(proSortList.size()==0){
					// With no property sorts the item is added directly, and propertyS is sent as
					// it stands, which may be null.
					emptyLayout.setErrorType(2);
					String inCarUrl = "https://mall-api.example:8070/shop/app/shopping.api";			
					RequestParams params = new RequestParams();
					params.addBodyParameter("action", "1");
					params.addBodyParameter("propertys", propertyS); //规格属性
					params.addBodyParameter("userId", userId);
					params.addBodyParameter("goodsId", String.valueOf(goodsId)); //商品id
					params.addBodyParameter("goodsImg", img); //商品图片
					Log.i(TAG, "img--"+img);
					params.addBodyParameter("goodsName", String.valueOf(goods.getName())); //商品名字
					params.addBodyParameter("num", String.valueOf(et_count.getText())); //数量
			
					params.addBodyParameter("price", String.valueOf(goods.getPriceHm()));
					
					
					httpHandler = HttpHelper.getUtils().send(HttpRequest.HttpMethod.POST,inCarUrl, params, new RequestCallBack<String>() {					
					
						 									
						@Override 
						public void onSuccess(ResponseInfo<String> car) {
							String result=car.result;
							try {
								parseINcart(result);
							} catch (JSONException e) {
								emptyLayout.setErrorType(5);
								e.printStackTrace();
							}
							emptyLayout.setErrorType(4);
						}
									
						@Override
						public void onFailure(HttpException exception, String msg) {
							emptyLayout.setErrorType(1);
							System.out.println("添加购物车失败，请稍候再试");
						}
					});
					
				}else if(!TextUtils.isEmpty(propertyS)){
					// Names and values are paired by index: moreproName "颜色,尺码" with propertyS
					// "红,L" gives "颜色:红,尺码:L". Fewer values than sorts is rejected. Only one to
					// three sorts build a "propertys" parameter.
					String[] keyValue=moreproName.split(",");
					String[] values=propertyS.split(",");
					int length=values.length;
					if(length<proSortList.size()){
						ToastUtil.show(mContext, "请先选择商品属性", 1000);
						return;
					}
					emptyLayout.setErrorType(2);
					String inCarUrl = "https://mall-api.example:8070/shop/app/shopping.api";			
					RequestParams params = new RequestParams();
					params.addBodyParameter("action", "1");
					if(proSortList.size()==1){
						params.addBodyParameter("propertys", keyValue[0]+":"+values[0]); //规格属性
					}else if(proSortList.size()==2){
						params.addBodyParameter("propertys", keyValue[0]+":"+values[0]+","+keyValue[1]+":"+values[1]); //规格属性
					}else if(proSortList.size()==3){
						params.addBodyParameter("propertys", keyValue[0]+":"+values[0]+","+keyValue[1]+":"+values[1]+","
								+ keyValue[2]+":"+values[2]); //规格属性
					}
					params.addBodyParameter("userId", userId);
					params.addBodyParameter("goodsId", String.valueOf(goodsId)); //商品id
					params.addBodyParameter("goodsImg", img); //商品图片
					params.addBodyParameter("goodsName", String.valueOf(goods.getName())); //商品名字
					params.addBodyParameter("num", String.valueOf(et_count.getText())); //数量
			
					params.addBodyParameter("price", String.valueOf(goods.getPriceHm()));
					
					
					httpHandler = HttpHelper.getUtils().send(HttpRequest.HttpMethod.POST,inCarUrl, params, new RequestCallBack<String>() {					
					
						 									
						@Override 
						public void onSuccess(ResponseInfo<String> car) {
							String result=car.result;
							try {
								parseINcart(result);
							} catch (JSONException e) {
								emptyLayout.setErrorType(5);
								e.printStackTrace();
							}
							emptyLayout.setErrorType(4);
						}

						@Override
						public void onFailure(HttpException exception, String msg) {
							emptyLayout.setErrorType(1);
							System.out.println("添加购物车失败，请稍候再试");
						}
					});

					
				}
				
			}else{
				ToastUtil.show(mContext, "请先输入购买的数量", 1000);
				return;
			}

			break;
		case R.id.tv_shopnow://立即购买
			if(proSortList==null){//商品详情尚未加载
				return;
			}
			//当商品属性为0时，则无需选择属性规格，直接购买
			if(!TextUtils.isEmpty(et_count.getText().toString())&&!et_count.getText().toString().equals("0")){
				//如果为空就按照默认第一个购买
				if(bean==null){//默认第一个属性size=1
					proId=1;
					size=1;
				}
				if(proSortList.size()!=0&& TextUtils.isEmpty(propertyS)){
					ToastUtil.show(mContext, "请先选择商品属性", 1000);
					return;
				}if(proSortList.size()==0){
					//订单直接跳转至订单详情以及确认订单
					this.num=et_count.getText().toString();
					proInfo="";
					createOrder(userId, goodsId, num, proId, size,proInfo);
				}else if(!TextUtils.isEmpty(propertyS)){
					this.num=et_count.getText().toString();
					String[] values=propertyS.split(",");
					String[] keyValue=moreproName.split(",");
					int length=values.length;
					// proId becomes the sort id of the last parsed property value, and size
					// becomes the number of chosen values, set before the length check.
					proId=bean.getGoodsPropertySortId();
					size=length;
					if(length<proSortList.size()){
						ToastUtil.show(mContext, "请先选择商品属性", 1000);
						return;
					}
					// The pairs are built in the same way as in the cart branch; at most one of
					// these three blocks matches, so createOrder runs once.
					if(proSortList.size()==1){
						proInfo=keyValue[0]+":"+values[0];
						createOrder(userId, goodsId, num, proId, size,proInfo);
					}
					if(proSortList.size()==2){
						proInfo=keyValue[0]+":"+values[0]+","+keyValue[1]+":"+values[1];
						createOrder(userId, goodsId, num, proId, size,proInfo);
					}
					if(proSortList.size()==3){
						proInfo=keyValue[0]+":"+values[0]+","+keyValue[1]+":"+values[1]+","
								+ keyValue[2]+":"+values[2]; 
						createOrder(userId, goodsId, num, proId, size,proInfo);
					}
				}
				
				
			}else{
				ToastUtil.show(mContext, "请输入购买的数量", 1000);
				return;
			}
			break;
		case R.id.product_img_back://返回
			finish();
			break;
		case R.id.product_share:
			// The download runs on its own thread and showShare does not wait for it, so the file
			// at imgpath is written independently of the share UI.
			saveImgSD();
			showShare(goodsId,product_goods_name,img);
			break;
		case R.id.img_error_layout:
			initData();
			break;
		case R.id.tv_want_fenxiao://我要分销
			Intent i=new Intent(getApplicationContext(),QRCodeActivity.class);
			startActivity(i);
			break;
		// An empty field counts as 0. A result below 1 resets the field to 1 and disables the
		// minus button; for example "1" gives 0, which is reset to 1. btn_add turns the button
		// back on.
		case R.id.btn_jian:
			if(TextUtils.isEmpty(et_count.getText().toString())){//数量为空时按0计
				et_count.setText("0");
			}
			int numa =Integer.parseInt(et_count.getText().toString())-1;
			if(numa<1){
				btn_jian.setClickable(false);
				ToastUtil.show(mContext, "亲，宝贝数量不能再少了", 1500);
				et_count.setText("1");
			}else{
				et_count.setText(Integer.toString(numa));
			}
			break;
		case R.id.btn_add:
			if(TextUtils.isEmpty(et_count.getText().toString())){//数量为空时按0计
				et_count.setText("0");
			}
			int num =Integer.parseInt(et_count.getText().toString())+1;
			if(num>0){
				btn_jian.setClickable(true);
			}
			et_count.setText(Integer.toString(num));
			break;
		case R.id.tv_allProduct:
			//查看所有商品-跳转至商品搜索界面
			Intent all=new Intent(getApplicationContext(),WaresSearchActivity.class);
			startActivity(all);
			break;
		case R.id.tv_inStore:
			//跳转至首页
			Intent in=new Intent(getApplicationContext(),MainActivity.class);
			startActivity(in);
			break;
		// Each tab branch clears all three selections first and then marks its own tab.
		case R.id.rb_tuwen:
			setSelected();
			rb_tuwen.setSelected(true);
			if(imgFragment==null){
				imgFragment=new ProductImgDetailsFragment();
				fragmentTransaction.replace(R.id.id_detail_show, imgFragment);
				// The field is cleared right after replace, so each tab click creates a new
				// fragment that replaces the container content, and the show branch and
				// hideAllFragment find nothing to act on.
				imgFragment=null;
			}else{
				fragmentTransaction.show(imgFragment);
			}
			break;
		case R.id.rb_assess:
			setSelected();
			rb_assess.setSelected(true);
			if(accessFragment==null){
				accessFragment=new ProductUserAccessFragment();
				Bundle bundle=new Bundle();
				// The rating and parameter fragments receive the goods id as a string argument
				// named "goodsId".
				bundle.putString("goodsId",String.valueOf(goodsId) );
				accessFragment.setArguments(bundle);
				fragmentTransaction.replace(R.id.id_detail_show, accessFragment);
				accessFragment=null;
			}else{
				fragmentTransaction.show(accessFragment);
			}
			break;
		case R.id.rb_canshu:
			setSelected();
			rb_canshu.setSelected(true);
			if(canshuFragment==null){
				canshuFragment=new ProductCanshuFragment();
				Bundle bundle=new Bundle();
				bundle.putString("goodsId", String.valueOf(goodsId));
				canshuFragment.setArguments(bundle);
				fragmentTransaction.replace(R.id.id_detail_show, canshuFragment);
				canshuFragment=null;
			}else{
				fragmentTransaction.show(canshuFragment);
			}
			break;
		default:
			break;
		}
		fragmentTransaction.commit();
	}
	
	/**
	 * The SDK is initialised on every share. The post uses the app name as title, the product name
	 * as text and the local file at imgpath as its image; the goodsId and img parameters are not
	 * read.
	 */
	private void showShare(int goodsId, TextView product_goods_name, String img) {
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		//关闭sso授权
		oks.disableSSOWhenAuthorize();
		// title标题
		oks.setTitle(getString(R.string.app_name));
		// titleUrl是标题的网络链接
		oks.setTitleUrl("https://www.mall.example/app/");
		// text是分享文本
		oks.setText(product_goods_name.getText().toString());
		// imagePath是图片的本地路径
		oks.setImagePath(imgpath);
		oks.setUrl("https://www.mall.example/app/");
		// comment是我对这条分享的评论
		oks.setComment("评论");
		// site是分享此内容的网站名称
		oks.setSite(getString(R.string.app_name));
		// siteUrl是分享此内容的网站地址
		oks.setSiteUrl("https://www.mall.example/app/");

		// 启动分享GUI
		oks.show(this);
	}
	
	
	/**
	 * The image is downloaded off the main thread, written to imgpath, decoded back into bit, and
	 * a message is posted so the main thread can show it. Any exception is only printed, and no
	 * message is posted in that case.
	 */
	private void saveImgSD() {
		
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					URL iurl = new URL(shareurl);
					InputStream is = iurl.openStream();
					Bitmap bitmap = BitmapFactory.decodeStream(is);// 这是一个网络请求，把图片下载下来
					saveMyBitmap("myBitmap", bitmap);//存入SD卡
					bit = getBitmapPath(imgpath);//读取保存后的图片
					
					is.close();
					handler.sendEmptyMessage(MESSAGETYPE_01);
					
				} catch (Exception e) { 
					e.printStackTrace();
				}
			
			}
		}).start();
	}
	/**
	 * The handler is created during activity construction on the main thread, so handleMessage
	 * updates savetoSDK on the UI thread.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == MESSAGETYPE_01) {
				savetoSDK.setImageBitmap(bit);
			}
		};
	};
	private Bitmap getBitmapPath(String fileName) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// BitmapFactory.decodeFile returns null when the file is missing or cannot be decoded.
		Bitmap bm = BitmapFactory.decodeFile(fileName, options);
		return bm;
	}
	
	/**
	 * Creates the Cloud directory if needed and writes the bitmap as PNG to imgpath; the quality
	 * of 100 has no effect for lossless PNG. Errors are printed and not rethrown.
	 */
	private void saveMyBitmap(String bitName, Bitmap mbitmap) {
		File file = new File(Environment.getExternalStorageDirectory()
				.toString() + "/Cloud");
		if (!file.exists()) {
			file.mkdirs();
		}
		File f = new File(imgpath);
		try {
			f.createNewFile();
			FileOutputStream fos = null;
			fos = new FileOutputStream(f);
			mbitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
			fos.flush();
			fos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
			
	}
	/**
	 * Opens the order confirmation screen for a single item: the goods object is wrapped in a list
	 * inside a Bundle under "iCarList", with buytype "shopnow". The progress dialog shown here is
	 * dismissed in onPause once the new screen covers this one.
	 */
	private void createOrder(String userId,int goodsId,String num,int proId,int size,String proInfo) {
		dialog = ProgressDialog.show(this, "", "跳转中...");
		Intent intent=new Intent(getApplicationContext(),OrderSureDetailsActivity.class);
		gooodlist = new ArrayList<Goods>();
		gooodlist.add(goods);
		Bundle bun = new Bundle();
		intent.putExtra("num", num);
		intent.putExtra("proId", proId);
		intent.putExtra("size", size);
		intent.putExtra("buytype", "shopnow");
		intent.putExtra("propertyInfo", proInfo);
		bun.putString("details", "detailsIntent");
		bun.putSerializable("carList", (Serializable)gooodlist);
		intent.putExtra("iCarList", bun);
		startActivity(intent);
		
	}
	
	/**
	 * A "ret" of "200" shows the success toast; otherwise the server's "reson" text is shown if it
	 * is non-empty. A missing key throws, and the callers turn that into error state 5.
	 */
	protected void parseINcart(String cartJson) throws JSONException {
		JSONObject object=new JSONObject(cartJson);
		if(object.getString("ret").equals("200")){
			ToastUtil.show(mContext, "添加成功，请到购物车中查看", 1000);
		}else if(!TextUtils.isEmpty(object.getString("reson"))){
			ToastUtil.show(mContext, object.getString("reson"), 1000);
		}
		
	}
	//listview—属性标题单击右边得到属性
	public class receiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			String getProperty=intent.getStringExtra("PROPERTY");
			moreproName=intent.getStringExtra("PROPERTYName");
			propertyS=getProperty;
		}
		
	}
	//全部订单单项列表点击广播接收者
	public class ReceiverBroad extends BroadcastReceiver{
		
		@Override
		public void onReceive(Context context, Intent intent) {
		if(intent.getAction().equals("orderTopay")){
			intent.setClass(getApplicationContext(), OrderListActivity.class);
			intent.putExtra("com.dd.yunshang.order.status", "topay");
			startActivity(intent);
		
		}else if(intent.getAction().equals("orderTodeil")){
			intent.setClass(getApplicationContext(), OrderListActivity.class);
			intent.putExtra("com.dd.yunshang.order.status", "deli");
			startActivity(intent);
		}
		}
	}
	/**
	 * Hides only fragments still held in the fields; null fields are skipped.
	 */
	private void hideAllFragment(FragmentTransaction fragmentTransaction){
		if(imgFragment!=null){
			fragmentTransaction.hide(imgFragment);
		}
		if(accessFragment!=null){
			fragmentTransaction.hide(accessFragment);
		}
		if(canshuFragment!=null){
			fragmentTransaction.hide(canshuFragment);
		}
	}
	private void setSelected(){
		rb_tuwen.setSelected(false);
		rb_assess.setSelected(false);
		rb_canshu.setSelected(false);
	}
	/**
	 * Closes the "跳转中..." dialog opened by createOrder so that it is not left showing when the
	 * user comes back.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		if(dialog!=null&&dialog.isShowing()){
			dialog.dismiss();
		}
	}
	
}
