/*
 * Lets the user pick a delivery address for a crowdfunding return and then start paying for it. On
 * create it reads the project id and the Return from the intent and the user id from preferences,
 * then posts for the user's address list. The reply is appended after a "无" placeholder and bound
 * to the spinner, whose current choice is kept in selectedItem. The confirm button refuses the
 * placeholder; otherwise it posts an order built from the selection and the shown price, and opens
 * PayForAppActivity when an order number comes back.
 */
package com.dd.peachMall.android.mobile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.dd.peachMall.android.mobile.R;
import com.dd.peachMall.android.mobile.adapter.SpinnerAdapter;
import com.dd.peachMall.android.mobile.base.BaseActivity;
import com.dd.peachMall.android.mobile.bean.Accept;
import com.dd.peachMall.android.mobile.bean.Crowdfund;
import com.dd.peachMall.android.mobile.bean.Return;
import com.dd.peachMall.android.mobile.order.PayForAppActivity;
import com.dd.peachMall.android.mobile.util.HttpHelper;
import com.dd.peachMall.android.mobile.util.SharePreference;
import com.dd.peachMall.android.mobile.util.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.socialize.utils.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * Description: 发起支付的界面
 * 
 */
public class CrowdfoundSureActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemSelectedListener {
	/**
	 * Request code passed to startActivityForResult for the add-address screen; onActivityResult
	 * compares the result code, not the request code, against this same value.
	 */
	public static int CROWD_SURE = 10086;

	private Spinner spinner;
	private Button crowdfound_add_address, btn_friends_sure;
	private SpinnerAdapter adapter;
	private List<Accept> mList;
	private Crowdfund zhongchou;
	private TextView recontenttv, apricetv;
	private EditText shuoEdt;
	/**
	 * selectedItem is the spinner's current row and stays null until the first selection callback;
	 * accept is the "无" placeholder that initData always puts at index 0 of mList.
	 */
	private Accept selectedItem, accept;
	private String info;

	private String reId, userId;
	private Return re;
	private HttpHandler httpHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.crowdfound_detail_sure);
		initBackup();
		setTitle(getString(R.string.crowdfound_detail_sure));
		// getData must run first because initData sends userId, reId and re. initData may run
		// before initView because the views are only touched inside the asynchronous response.
		getData();
		initData();
		initView();

	}

	private void getData() {
		Intent intent = getIntent();
		reId = intent.getStringExtra("com.dd.yunshang.crowdfound.id");
		userId = SharePreference.getStringData(this, "id");
		// The Return is required, since initData and refreshData call its getters without a null
		// check.
		re = (Return) intent.getSerializableExtra("com.yunshang.crowdfound.return");
	}

	private void initView() {
		spinner = (Spinner) findViewById(R.id.spin_one);

		crowdfound_add_address = (Button) findViewById(R.id.crowdfound_add_address);
		btn_friends_sure = (Button) findViewById(R.id.btn_friends_sure);
		recontenttv = (TextView) findViewById(R.id.crowdfound_sure_recontent);
		apricetv = (TextView) findViewById(R.id.crowdfound_sure_aprice);
		shuoEdt = (EditText) findViewById(R.id.crowdfound_sure_shuo);

		crowdfound_add_address.setOnClickListener(this);
		btn_friends_sure.setOnClickListener(this);
	}

	private void initData() {

		mList = new ArrayList<Accept>();
		// The placeholder row gives the spinner a default entry, and onClick treats an address of
		// "无" as no address chosen.
		accept = new Accept();
		accept.setAddress("无");
		mList.add(accept);
		String url = "https://api.example:8070/yunshang/app/zcWaychiporderid.api";
		RequestParams params = new RequestParams();
		params.addBodyParameter("userId", userId);
		params.addBodyParameter("id", reId);
		// The amount sent is price0 of the Return passed in, the same value later shown in the
		// price label.
		params.addBodyParameter("aprice", re.getPrice0());
		System.out.println("id" + reId + "id" + userId + "----aprice" + re.getPrice0());
		// The handler is kept so onDestroy can cancel it; the order request in order() is not
		// stored.
		httpHandler = HttpHelper.getUtils().send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException exception, String arg1) {
				System.out.println("onFailure" + arg1);
			}

			@Override
			public void onSuccess(ResponseInfo<String> info) {
				String result = info.result;
				parseData(result);

			}
		});
	}

	protected void parseData(String result) {

		try {
			JSONObject object = new JSONObject(result);
			Gson gson = new Gson();
			// acceptList is a JSON-array string that Gson decodes into Accept objects. They are
			// appended after the placeholder, so it stays first.
			List<Accept> list = gson.fromJson(object.getString("acceptList"), new TypeToken<List<Accept>>() {
			}.getType());
			for (int i = 0; i < list.size(); i++) {
				mList.add(list.get(i));
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Runs even when parsing failed, so the spinner always gets at least the placeholder row.
		refreshData(mList);
	}

	private void refreshData(List<Accept> mList) {

		recontenttv.setText(re.getRecontent());
		// The label is prefixed with the one-character "￥", which order() strips with substring(1)
		// to recover the raw amount.
		apricetv.setText("￥" + re.getPrice0());

		adapter = new SpinnerAdapter(this, mList);
		spinner.setAdapter(adapter);
		spinner.setOnItemSelectedListener(this);

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.crowdfound_add_address:
			// 跳转到新增地址的界面
			Intent intent = new Intent(this, AddAddressActivity.class);
			startActivityForResult(intent, CROWD_SURE);
			break;
		// 发起支付
		case R.id.btn_friends_sure:
			// Only a real address, neither null nor the "无" placeholder, lets the order go out.
			if (selectedItem == null || selectedItem.getAddress().equals("无")) {
				ToastUtil.show(getApplicationContext(), "请先选择地址", 1000);
			} else {
				order();
			}
			break;
		}

	}

	private void order() {
		String orderUrl = "https://api.example:8070/yunshang/app/zcWay/getWeixinPay.api";
		RequestParams params = new RequestParams();
		params.addBodyParameter("userId", userId);
		// Example: a label of "￥99.00" sends "99.00".
		params.addBodyParameter("price", apricetv.getText().toString().substring(1));
		params.addBodyParameter("cid", reId);
		// Province, city, region and street address are joined with no separator into one string.
		params.addBodyParameter("address",
				selectedItem.getProvince() + selectedItem.getCity() + selectedItem.getRegion() + selectedItem.getAddress());
		params.addBodyParameter("des", recontenttv.getText().toString());
		params.addBodyParameter("acceptname", selectedItem.getName());
		params.addBodyParameter("accepttel", selectedItem.getMobile());
		HttpHelper.getUtils().send(HttpRequest.HttpMethod.POST, orderUrl, params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				Log.i("AAA", "林组长失败了");
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					String result = responseInfo.result;
					JSONObject object = new JSONObject(result);
					// A non-empty ordernum opens the payment screen with the amount, the order
					// number and the "ZCPay" type. Otherwise a non-empty reson is shown as a
					// toast. A missing key makes getString throw, which is caught and printed.
					if (!object.getString("ordernum").equals("")) {
						Intent intentF = new Intent(getApplicationContext(), PayForAppActivity.class);
						intentF.putExtra("prices", apricetv.getText().toString().substring(1));
						intentF.putExtra("orderNum", object.getString("ordernum"));
						intentF.putExtra("PayType", "ZCPay");
						startActivity(intentF);
					} else if (!TextUtils.isEmpty(object.getString("reson"))) {
						ToastUtil.show(getApplicationContext(), object.getString("reson"), 1000);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Clearing first and then calling initData re-adds the placeholder and refetches, so a
		// newly added address appears without duplicating old rows.
		if (resultCode == CROWD_SURE) {
			mList.clear();
			initData();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// Reads the row from the spinner instead of using position; both refer to the same item.
		selectedItem = (Accept) spinner.getSelectedItem();
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
	}

	@Override
	protected void onDestroy() {
		// Cancels the address-list request; httpHandler is always set because onCreate calls
		// initData before the activity can be destroyed.
		httpHandler.cancel();
		super.onDestroy();
	}

}
