/*
 * Lists the current user's saved delivery addresses and lets the user add a new one. initDate
 * posts the user id from shared preferences to the address-list endpoint. The reply's acceptList
 * array is turned by Gson into SelectAddressBean.acceptList items, which refresh hands to
 * AddressSelectAdapter along with the "other" extra from the launching intent. Because onResume
 * calls initDate, the list is fetched again each time the screen returns to the front, including
 * after AddAddressActivity closes. Leaving by the back key or the back button sets result 1008.
 */
package com.dd.peachMall.android.mobile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import com.dd.peachMall.android.mobile.R;
import com.dd.peachMall.android.mobile.adapter.AddressSelectAdapter;
import com.dd.peachMall.android.mobile.base.BaseActivity;
import com.dd.peachMall.android.mobile.bean.SelectAddressBean;
import com.dd.peachMall.android.mobile.util.HttpHelper;
import com.dd.peachMall.android.mobile.util.SharePreference;
import com.dd.peachMall.android.mobile.view.EmptyLayout;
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

/**
 * 选择地址
 *
 */
public class AddressSelectActivity extends BaseActivity implements View.OnClickListener {

	private ImageView loadImg;
	private Button add_address;
	private ListView listView;

	public static final int AddressResultCode = 103;

	private List<SelectAddressBean.acceptList> list;

	private String orderNum;
	private String userId;
	private String Address;
	private String addressMoren;
	private EmptyLayout emptyLayout;

	private AddressSelectAdapter adapter;

	/**
	 * 返回
	 */
	public static final int BACKCODE = 33;
	/**
	 * 其它跳转
	 */
	public static final int OtherCode = 3;

	private String tacit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.address_select);
		setTitle(getString(R.string.select_address));
		initBackup();
		initView();
		initDate();

	}

	private void initView() {
		// The launching intent must carry extras, since getExtras() returns null otherwise. The
		// "other" value is passed unchanged to the adapter.
		addressMoren = getIntent().getExtras().getString("other");
		userId = SharePreference.getStringData(
				getApplicationContext(), "id");
		emptyLayout = (EmptyLayout) findViewById(R.id.address_error_layout);
		loadImg = (ImageView) findViewById(R.id.img_error_layout);
		listView = (ListView) findViewById(R.id.add_select_listView);
		add_address = (Button) findViewById(R.id.btn_add_address);

		add_address.setOnClickListener(this);
		loadImg.setOnClickListener(this);
	}

	/**
	 * Handle of the latest list request, kept so onDestroy can cancel it; each initDate call
	 * replaces it.
	 */
	private HttpHandler httpHandler;

	private void initDate() {
		emptyLayout.setErrorType(2);
		String url = "https://shop.example:8070/app/acceptList.api";
		RequestParams params = new RequestParams();
		params.addBodyParameter("userId", userId);
		httpHandler=HttpHelper.getUtils().send(HttpRequest.HttpMethod.POST, url,params,new RequestCallBack<String>(){

			@Override
			public void onFailure(HttpException arg0, String message) {
				emptyLayout.setErrorType(1);
				System.out.println("加载地址出错啦！");
			}

			@Override
			public void onSuccess(ResponseInfo<String> result) {
				String con = result.result;
				// If parsing throws, list is already the fresh empty list made at the start of
				// parse, so refresh then shows an empty list.
				try {
					parse(con);
				} catch (JSONException e) {
					emptyLayout.setErrorType(5);
					e.printStackTrace();
				}
				refresh(con);
				emptyLayout.setErrorType(4);
			}
		});
	}

	protected void parse(String con) throws JSONException {
		// A new list is built on every call, so each reply replaces the previous addresses instead
		// of adding to them; Gson's result then replaces this list in turn.
		list = new ArrayList<SelectAddressBean.acceptList>();
		JSONObject json = new JSONObject(con);
		Gson gson = new Gson();
		list.clear();
		list = gson.fromJson(json.getString("acceptList"),
				new TypeToken<List<SelectAddressBean.acceptList>>() {
				}.getType());
	}

	protected void refresh(String con) {
		// A new adapter is created on every load; refresh is skipped only when list is null.
		if (list != null) {
			adapter = new AddressSelectAdapter(AddressSelectActivity.this,
					list, addressMoren);
			listView.setAdapter(adapter);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_back:
			setResult(1008);
			finish();
			break;
		case R.id.btn_add_address:
			Intent i = new Intent(AddressSelectActivity.this,
					AddAddressActivity.class);
			startActivity(i);
			break;
		case R.id.img_error_layout:
			// Tapping the error image reloads only when the layout reports no data or a load
			// error, so taps during a load or after a good load do nothing.
			if (emptyLayout.isNodata() || emptyLayout.isLoadError()) {
				initDate();
			}
			break;
		default:
			break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);

		Log.i("YU", "nimei--");
		// Only OtherCode is handled: the returned address is read from the "other" extra and its
		// city is logged. Other result codes are ignored.
		switch (resultCode) {
		case OtherCode:
			SelectAddressBean.acceptList aList = (SelectAddressBean.acceptList) intent.getSerializableExtra("other");
			Log.i("YU", "nimei--" + aList.getCity());
			break;
		}
	}

	@Override
	public void onBackPressed() {
		setResult(1008);
		finish();
	}

	@Override
	protected void onResume() {
		// onResume also runs right after onCreate, so the first showing sends a second list
		// request.
		initDate();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels the request started by the latest initDate call. httpHandler is never null here
		// because onCreate always calls initDate.
		httpHandler.cancel();
		emptyLayout.setErrorType(4);
	}
}
