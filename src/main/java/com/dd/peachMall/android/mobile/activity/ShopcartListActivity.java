/*
 * Shows the user's shopping cart and builds the order sent to checkout. initData posts the user id
 * to the server, parseCartList turns the JSON reply into ShopcartListBean items, and refresh hands
 * them to a ShopCartListAdapter. Three broadcast receivers work on shared state: zhiyong (action
 * "count"), yu (action "Bcount") and cancle (SHOPCANCEL). They keep tv_payAll, cartList and
 * idBuffer in step with the checked rows, or switch to the empty-cart panel. The pay button reads
 * those fields and opens OrderSureDetailsActivity. The receivers are registered in onCreate and
 * unregistered in onDestroy.
 */
package com.dd.peachMall.android.mobile.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dd.peachMall.android.mobile.R;
import com.dd.peachMall.android.mobile.adapter.ShopCartListAdapter;
import com.dd.peachMall.android.mobile.base.BaseActivity;
import com.dd.peachMall.android.mobile.bean.ProductDetailsBean;
import com.dd.peachMall.android.mobile.bean.ShopcartListBean;
import com.dd.peachMall.android.mobile.util.HttpHelper;
import com.dd.peachMall.android.mobile.util.SharePreference;
import com.dd.peachMall.android.mobile.util.ToastUtil;
import com.dd.peachMall.android.mobile.view.EmptyLayout;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShopcartListActivity extends BaseActivity implements
		View.OnClickListener {

	private EmptyLayout emptyLayout;
	private ImageView loadImg;
	private Button goto_shop;
	/**
	 * Read from the "id" preference in initView and sent as the userId body parameter of every
	 * cart request.
	 */
	private String userId;
	private CheckBox id_ib_allselect;
	private Context mContext;
	private ListView listView;
	private ProductDetailsBean pBean;
	private ShopCartListAdapter adapter;
	private RelativeLayout rl_shopcart_selected;
	private RelativeLayout rljiesuan;
	private Button payAll;
	private LinearLayout goto_shopll;
	// 广播接收者
	private zhiyong mReceiver;
	private yu yReceiver;
	private double currentPrice;
	private String simplePrice;
	private TextView tv_payAll;
	private boolean isCheck = false;
	private List<ShopcartListBean> list;
	private String orderNum;
	private double allPrice;
	private String carIds;
	private String num;
	/**
	 * Checked items last received by zhiyong or yu; toOrder passes this list to checkout, not the
	 * adapter's own selection.
	 */
	private List<ShopcartListBean> cartList;
	private String goodsid;
	private int id;
	private String goodname;
	// 广播接收者，用于控制界面显示
	private cancle clear = new cancle();
	public static final String SHOPCANCEL = "allcancel";
	/**
	 * Cart ids of the checked rows, each followed by a comma, e.g. "3,7,"; the pay button drops
	 * the last character before use.
	 */
	private StringBuffer idBuffer = new StringBuffer();
	/**
	 * Handle of the latest cart request, cancelled in onDestroy.
	 */
	private HttpHandler httpHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mshopcart_list);
		setTitle(getString(R.string.shop_cart));
		initBackup();
		initView();
		initData();
		initBroadcast();
		updateUi();
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		mContext = getApplicationContext();
		emptyLayout = (EmptyLayout) findViewById(R.id.shopcart_error_layout);
		userId = SharePreference.getStringData(getApplicationContext(), "id");
		pBean = new ProductDetailsBean();
		loadImg = (ImageView) findViewById(R.id.img_error_layout);
		goto_shop = (Button) findViewById(R.id.goto_shop);
		payAll = (Button) findViewById(R.id.btn_payAll);
		goto_shopll = (LinearLayout) findViewById(R.id.goto_shopll);
		rljiesuan = (RelativeLayout) findViewById(R.id.rl_jiesuan);
		id_ib_allselect = (CheckBox) findViewById(R.id.id_ib_allselect);
		tv_payAll = (TextView) findViewById(R.id.tv_payAll);
		rl_shopcart_selected = (RelativeLayout) findViewById(R.id.rl_shopcart_selected);
		listView = (ListView) findViewById(R.id.id_mcart_list);

		loadImg.setOnClickListener(this);
		payAll.setOnClickListener(this);

	}

	private void initData() {
		// The empty layout's state is set here before sending, then changed by whichever callback
		// runs.
		emptyLayout.setErrorType(2);
		String url = "https://api.example:8070/yunshang/app/shopcar.api";
		RequestParams params = new RequestParams();
		params.addBodyParameter("userId", userId);
		httpHandler = HttpHelper.getUtils().send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						emptyLayout.setErrorType(1);

					}

					@Override
					public void onSuccess(ResponseInfo<String> info) {
						String con = info.result;

						// An empty reply leaves the current list and layout untouched.
						if (!con.equals("")) {
							try {
								pBean = parseCartList(con);
							} catch (JSONException e) {
								emptyLayout.setErrorType(5);
								e.printStackTrace();
							}

							refresh(pBean);
							emptyLayout.setErrorType(4);
						}
					}
				});

		id_ib_allselect
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// Toggles every row in the adapter, then broadcasts the checked rows as
						// "Bcount" so yu recomputes the total and the id list.
						adapter.checkAll(isChecked);
						List<ShopcartListBean> sList = adapter.getCheckItems();
						Intent broadcast = new Intent();
						Bundle listBundle = new Bundle();
						broadcast.setAction("Bcount");
						listBundle.putSerializable("LIST", (Serializable) sList);
						broadcast.putExtra("BEANLIST", listBundle);
						sendBroadcast(broadcast);
					}
				});
	}

	private void initBroadcast() {
		// 注册广播接收者
		mReceiver = new zhiyong();
		yReceiver = new yu();
		IntentFilter filterone = new IntentFilter();
		IntentFilter filterall = new IntentFilter();
		filterone.addAction("count");
		filterall.addAction("Bcount");
		// "count" goes to zhiyong and "Bcount" to yu; both are paired with unregisterReceiver
		// calls in onDestroy.
		registerReceiver(mReceiver, filterone);
		registerReceiver(yReceiver, filterall);

	}

	public void updateUi() {
		IntentFilter filtere = new IntentFilter(SHOPCANCEL);
		registerReceiver(clear, filtere);

	}

	/**
	 * 解析购物车列表
	 */
	protected ProductDetailsBean parseCartList(String con)
			throws JSONException {
		JSONObject object = new JSONObject(con);
		// Expects an object with a "carList" array; a missing key or a wrongly typed field throws
		// JSONException to the caller.
		JSONArray array = object.getJSONArray("carList");

		// Assigns the field as well as returning it, so pBean is replaced even before the caller
		// stores the result.
		pBean = new ProductDetailsBean();
		list = new ArrayList<ShopcartListBean>();
		for (int i = 0; i < array.length(); i++) {
			ShopcartListBean cartBean = new ShopcartListBean();
			JSONObject cart = (JSONObject) array.get(i);
			String img = cart.getString("goodsImg");
			String title = cart.getString("goodsName");
			int id = cart.getInt("id");
			int count = cart.getInt("num");
			int goodsId = cart.getInt("goodsId");
			double price = cart.getDouble("price");
			String property = cart.getString("propertys");
			// goodsImg can hold several comma-separated images and only the first is kept, e.g.
			// "a.jpg,b.jpg" becomes "a.jpg".
			img = img.split(",")[0];
			cartBean.setMshopcart_img(img);
			cartBean.setMshopcart_tvtitle(title);
			cartBean.setMshopcart_count(count);
			cartBean.setMshopcart_price(price);
			cartBean.setId(id);
			cartBean.setGoodsId(goodsId);
			cartBean.setProperty(property);
			list.add(cartBean);
		}
		pBean.setCarList(list);

		return pBean;
	}

	protected void refresh(ProductDetailsBean pBean) {
		list = pBean.getCarList();
		// Only a null list shows the go-shopping panel; an empty list takes the else branch and
		// shows an empty adapter.
		if (pBean.getCarList() == null) {
			goto_shopll.setVisibility(View.VISIBLE);
			rljiesuan.setVisibility(View.GONE);
			goto_shop.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					ShopcartListActivity.this.setResult(0);
					Intent i = new Intent(mContext, MainActivity.class);
					startActivity(i);
				}
			});
		} else {
			goto_shopll.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			rljiesuan.setVisibility(View.VISIBLE);
			// A new adapter on every refresh drops any rows that were checked before the reload.
			adapter = new ShopCartListAdapter(mContext, pBean.getCarList());
			listView.setAdapter(adapter);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Same result code as onBackPressed.
		case R.id.ib_back:
			setResult(1008, null);
			finish();
			break;
		case R.id.btn_payAll:
			// Both zero spellings are checked because yu formats with two decimals while zhiyong
			// shows the PRICE extra as received.
			if (tv_payAll.getText().equals("￥0.0")
					|| tv_payAll.getText().equals("￥0.00")) {
				ToastUtil.show(mContext, "请先选择要结算的商品", 1000);
			} else {
				// Strips the trailing comma, e.g. "3,7," becomes "3,7".
				toOrder(idBuffer.toString().substring(0,
						idBuffer.length() - 1));
				// Reloads the cart after the order screen is launched.
				initData();

			}

			break;
		case R.id.img_error_layout:
			// Retry only reloads when the layout reports no data or a load error.
			if (emptyLayout.isNodata() || emptyLayout.isLoadError()) {
				initData();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		setResult(1008, null);
		finish();
	}

	/**
	 * 进入支付
	 */
	private void toOrder(String carIds) {
		Intent intent = new Intent(mContext, OrderSureDetailsActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("carList", (Serializable) cartList);
		bundle.putString("details", "cartIntent");
		intent.putExtra("iCarList", bundle);
		intent.putExtra("buytype", "carallpay");
		intent.putExtra("carIds", carIds);
		startActivity(intent);
	}

	public class zhiyong extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			// Reads the checked list from the "BEANLIST" bundle under "LIST" and shows the
			// ready-made PRICE string after the currency sign. It then rebuilds idBuffer from that
			// list.
			cartList = (List<ShopcartListBean>) intent.getBundleExtra(
					"BEANLIST").getSerializable("LIST");
			simplePrice = intent.getStringExtra("PRICE");
			tv_payAll.setText("￥" + String.valueOf(simplePrice));
			idBuffer.setLength(0);
			for (int i = 0; i < cartList.size(); i++) {

				carIds = String.valueOf(cartList.get(i).getId());
				idBuffer.append(carIds).append(",");
			}

		}

	}

	public class yu extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			// The total is the sum of price times count over the adapter's checked rows, e.g. 2 ×
			// 12.5 + 1 × 3 = 28, which is shown as "￥28.00".
			List<ShopcartListBean> sList = adapter.getCheckItems();
			allPrice = 0;
			idBuffer.setLength(0);
			for (int i = 0; i < sList.size(); i++) {
				allPrice += sList.get(i).getMshopcart_price()
						* sList.get(i).getMshopcart_count();
				carIds = String.valueOf(sList.get(i).getId());
				idBuffer.append(carIds).append(",");
			}

			// Always two decimals with at least one whole digit, so 0.5 becomes "0.50" and 0
			// becomes "0.00".
			DecimalFormat df = new DecimalFormat("######0.00");
			tv_payAll.setText("￥" + df.format(allPrice));
			cartList = (List<ShopcartListBean>) intent.getBundleExtra(
					"BEANLIST").getSerializable("LIST");

			// This second rebuild replaces the ids gathered from the adapter, so the final ids
			// come from the broadcast list.
			idBuffer.setLength(0);
			for (int i = 0; i < cartList.size(); i++) {
				carIds = String.valueOf(cartList.get(i).getId());
				idBuffer.append(carIds).append(",");
			}

		}
	}

	public class cancle extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Matches the only action in the filter registered by updateUi. It hides the list and
			// the checkout bar and wires the go-shopping button.
			if (action.equals("allcancel")) {
				goto_shopll.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
				rljiesuan.setVisibility(View.GONE);
				goto_shop.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						setResult(0, null, null);

						Intent i = new Intent(ShopcartListActivity.this,
								MainActivity.class);
						startActivity(i);
					}
				});
			}

		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Every receiver registered in initBroadcast and updateUi is removed here.
		unregisterReceiver(mReceiver);
		unregisterReceiver(yReceiver);
		unregisterReceiver(clear);
		httpHandler.cancel();
		emptyLayout.setErrorType(4);
	}

	@Override
	protected void onResume() {
		// Runs before super.onResume, so the cart reloads each time the screen comes back, and on
		// first launch right after onCreate's own call.
		initData();
		super.onResume();
	}

}
