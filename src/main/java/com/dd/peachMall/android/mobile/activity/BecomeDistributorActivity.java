/*
 * Lets a user apply to become a distributor. onCreate reads the stored user id, looks up the
 * views, and posts the id to the status endpoint. That endpoint returns the amount spent
 * (lastJiaoyi) and the amount required (xiaogudong). refreshData prints both amounts and switches
 * from the not-eligible panel to the application form once spending has reached the threshold.
 * Apply first validates the form, then posts name, phone and id. A "200" ret stores the phone and
 * shows the submitted panel. Leaving by each path sets a different result code: 0, 1 or 1008.
 */
package com.dd.peachMall.android.mobile.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dd.peachMall.android.mobile.R;
import com.dd.peachMall.android.mobile.base.BaseActivity;
import com.dd.peachMall.android.mobile.util.CheckMobileNumberUtils;
import com.dd.peachMall.android.mobile.util.HttpHelper;
import com.dd.peachMall.android.mobile.util.SharePreference;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class BecomeDistributorActivity extends BaseActivity implements
		View.OnClickListener {
	private Button going_shop;
	private Button applyBtn;
	private Button passBtn;
	private TextView toptv;
	private TextView agreement;
	/**
	 * The three panels are alternatives: ll_no is shown at first, ll_ok once the user is eligible,
	 * and ll_pass after a successful application.
	 */
	private LinearLayout ll_no;// 不是经销商页面
	private LinearLayout ll_ok;
	private LinearLayout ll_pass;// 申请提交页面
	private EditText nameEdt;// 姓名
	private EditText phoneEdt;// 手机号码
	private CheckBox cb;// 是否同意服务协议
	/**
	 * These are filled by isComplete and then read by applyRequest, so validation has to run
	 * before the request is built.
	 */
	private String name;// 名字（注册申请用）
	private String phone;// 手机号码（注册申请用）
	private String id;
	private HttpHandler httpHandler;

	protected void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.become_distributor_main);
		id = SharePreference.getStringData(this, "id");
		initView();
		initData();
	}

	private void initData() {

		String url = "https://mall.example:8070/yunshang/app/toDistribution.api";
		RequestParams rp = new RequestParams();
		rp.addBodyParameter("userId", id);

		// The handler is kept so that onDestroy can cancel this status request.
		httpHandler = HttpHelper.getUtils().send(HttpRequest.HttpMethod.POST,
				url, rp, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {

					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						String result = arg0.result;
						System.out.println(result);
						JSONObject object;
						try {
							object = new JSONObject(result);
							Double spent = Double.valueOf(object
									.getString("lastJiaoyi"));
							Double required = Double.valueOf(object
									.getString("xiaogudong"));
							refreshData(spent, required);
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				});

	}

	/**
	 * The negated comparison means that reaching the threshold exactly counts as eligible. With
	 * required 500 and spent 300, ll_no stays visible. With spent 500, required > spent is false,
	 * so the form appears. The message text is updated in both cases.
	 */
	protected void refreshData(Double spent, Double required) {
		toptv.setText("本店一次消费" + required + "元,才可以成为云商分销商,你已消费" + spent
				+ "元,请继续努力!");
		if (!(required > spent)) {

			ll_no.setVisibility(View.GONE);
			ll_ok.setVisibility(View.VISIBLE);

		}

	}

	private void initView() {
		going_shop = (Button) findViewById(R.id.bt_going_shop);
		applyBtn = (Button) findViewById(R.id.isdis_applybtn);
		passBtn = (Button) findViewById(R.id.isdis_passbtn);
		toptv = (TextView) findViewById(R.id.become_distributor_tv);
		agreement = (TextView) findViewById(R.id.isdis_agreement);
		ll_no = (LinearLayout) findViewById(R.id.ll_isdis_no);
		ll_ok = (LinearLayout) findViewById(R.id.ll_isdis_ok);
		ll_pass = (LinearLayout) findViewById(R.id.ll_isdis_pass);
		nameEdt = (EditText) findViewById(R.id.isdis_nameEdt);
		phoneEdt = (EditText) findViewById(R.id.isdis_phoneEdt);
		cb = (CheckBox) findViewById(R.id.isdis_cb);

		going_shop.setOnClickListener(this);
		applyBtn.setOnClickListener(this);
		passBtn.setOnClickListener(this);
		agreement.setOnClickListener(this);
		agreement.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.bt_going_shop:
			// The result code 0 is only set here. MainActivity is started on top, and this
			// activity is not finished.
			setResult(0);
			Intent intent = new Intent(getApplicationContext(),
					MainActivity.class);
			startActivity(intent);
			break;
		// 服务协议的点击事件
		case R.id.isdis_agreement:
			Intent intent2 = new Intent(getApplicationContext(),
					AgreementActivity.class);
			startActivity(intent2);
			break;
		// 申请按钮的点击事件
		case R.id.isdis_applybtn:
			// applyRequest runs only after isComplete has stored the current name and phone.
			if (isComplete()) {
				applyRequest();
			}
			break;
		// 返回App的点击事件
		case R.id.isdis_passbtn:
			// Result code 1 marks that the user left after the application was submitted.
			setResult(1);
			BecomeDistributorActivity.this.finish();
			break;
		}

	}

	private void applyRequest() {
		String url = "https://mall.example:8070/yunshang/app/apply.api";
		RequestParams rp = new RequestParams();
		// name and phone are the values captured by the last successful isComplete call.
		rp.addBodyParameter("name", name);
		rp.addBodyParameter("phone", phone);
		rp.addBodyParameter("userId", id);

		HttpHelper.getUtils().send(HttpRequest.HttpMethod.POST, url, rp,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						System.out.println("onFailure:" + arg1);
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {

						String result = arg0.result;
						System.out.println(result);
						JSONObject object;
						try {
							object = new JSONObject(result);
							// Only ret "200" counts as success. It saves the phone to preferences
							// and replaces the message and form with the submitted panel. Any
							// other ret leaves the form on screen.
							if (object.getString("ret").equals("200")) {
								SharePreference.setStringData(
										BecomeDistributorActivity.this,
										"phone", phone);
								toptv.setVisibility(View.GONE);
								ll_ok.setVisibility(View.GONE);
								ll_pass.setVisibility(View.VISIBLE);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				});

	}

	// 是否都填完，同意服务协议，手机验证，姓名验证
	private boolean isComplete() {
		boolean flag = false;
		name = nameEdt.getText().toString();
		phone = phoneEdt.getText().toString();

		if (TextUtils.isEmpty(name)) {
			Toast.makeText(BecomeDistributorActivity.this, "请输入名字",
					Toast.LENGTH_SHORT).show();
		} else if (!CheckMobileNumberUtils.isMobileNumber(phone.trim())) {
			Toast.makeText(BecomeDistributorActivity.this, "请输入正确的手机号码",
					Toast.LENGTH_SHORT).show();
		} else if (!cb.isChecked()) {
			Toast.makeText(BecomeDistributorActivity.this, "请阅读并同意服务协议",
					Toast.LENGTH_SHORT).show();
		} else {
			flag = true;
		}
		return flag;
	}

	@Override
	protected void onDestroy() {
		// This cancels only the status request. The apply request's handler is not kept.
		httpHandler.cancel();
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// super is not called. The activity sets result 1008 and finishes itself, so the caller
		// can tell a back-press apart from the other exits.
		setResult(1008);
		BecomeDistributorActivity.this.finish();
	}
}
