package com.dd.peachMall.android.mobile.activity;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.dd.peachMall.android.mobile.R;
import com.dd.peachMall.android.mobile.adapter.TypeListAdapter;
import com.dd.peachMall.android.mobile.base.BaseActivity;
import com.dd.peachMall.android.mobile.util.CheckMobileNumberUtils;
import com.dd.peachMall.android.mobile.util.HttpHelper;
import com.dd.peachMall.android.mobile.util.SharePreference;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects a withdrawal request: recipient name, payout type picked from a popup list, phone,
 * account number and amount. The balance ceiling arrives as the double extra com.dd.priceFy.
 * Tapping the type row shows a dropdown that is built once and reused; picking an entry writes it
 * into choose_tv and sets isChoose. The submit button runs isPerfect, which checks fields in order
 * and stops at the first failure with a toast. Then sendRequest posts the stored values with the
 * user id, and the activity finishes without waiting for the reply.
 */
public class WithdrawChoActivity extends BaseActivity implements
		View.OnClickListener {
	private LinearLayout linearLayout;
	private ListView type_lv;
	private TextView choose_tv;
	private Button withdrawbtn;
	private PopupWindow window;
	private TypeListAdapter typeListAdapter;
	private List<String> mList;
	private LinearLayout choose_type;

	private EditText nameEdt;
	private EditText numberEdt;
	private EditText phoneEdt;
	private EditText priceEdt;

	private String phone;
	private String id;
	String name;
	String type;
	String number;
	String price;
	/**
	 * Set to -1 when the extra is missing, which makes every amount fail the balance check.
	 */
	double priceFy;

	/**
	 * Set only by a pick in the popup, so whatever text choose_tv starts with never counts as a
	 * chosen type.
	 */
	boolean isChoose = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wantwithdraw_choose);
		setTitle(getString(R.string.withdrawcho));
		initBackup();
		priceFy = getIntent().getDoubleExtra("com.dd.priceFy", -1);
		System.out.println(priceFy);
		id = SharePreference.getStringData(this, "id");
		HttpHelper.init();
		initData();
		initView();

	}

	private void initData() {
		// The list order matches the popup rows; onItemClick indexes this list by position.
		mList = new ArrayList<String>();
		mList.add("微信");
		mList.add("支付宝");
		mList.add("工商银行卡");
	}

	private void initView() {
		typeListAdapter = new TypeListAdapter(this, mList);
		choose_type = (LinearLayout) findViewById(R.id.ll_choose_type);
		choose_tv = (TextView) findViewById(R.id.choose_tv);

		nameEdt = (EditText) findViewById(R.id.choose_name_edt);
		numberEdt = (EditText) findViewById(R.id.choose_number_edt);
		phoneEdt = (EditText) findViewById(R.id.choose_phone_edt);
		priceEdt = (EditText) findViewById(R.id.choose_price_edt);

		withdrawbtn = (Button) findViewById(R.id.choose_btn);

		choose_type.setOnClickListener(this);
		withdrawbtn.setOnClickListener(this);
	}

	private void showPopupWindow(final TextView textView) {
		// The popup is inflated once and sized to the width of the type row at first open; later
		// calls reuse it.
		if (window == null) {
			linearLayout = (LinearLayout) LayoutInflater.from(this).inflate(
					R.layout.type_select_spanner_dropdown, null);
			type_lv = (ListView) linearLayout.findViewById(R.id.listview);
			type_lv.setAdapter(typeListAdapter);
			window = new PopupWindow(linearLayout);
			window.setWidth(choose_type.getWidth());
			window.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
		}

		// A background drawable together with outside-touchable lets a tap outside the popup close
		// it.
		window.setBackgroundDrawable(new BitmapDrawable());
		window.setOutsideTouchable(true);
		window.setFocusable(true);
		window.showAsDropDown(choose_type);
		// The listener is set again on every open, replacing the previous one.
		type_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				textView.setText(mList.get(position));
				isChoose = true;
				WithdrawChoActivity.this.window.dismiss();

			}
		});

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.ll_choose_type:
			showPopupWindow(choose_tv);
			break;
		case R.id.choose_btn:
			if (isPerfect()) {
				sendRequest();
				// finish runs as soon as the request is queued; the failure toast uses the
				// application context so it can still show after this screen closes.
				finish();
			}
			break;

		default:
			break;
		}
	}

	/**
	 * 判断信息是否完善：true为完善
	 * 
	 */
	public boolean isPerfect() {
		boolean OK = false;

		// Copies every field into the members that sendRequest posts, so isPerfect must run before
		// sendRequest.
		name = nameEdt.getText().toString();
		type = choose_tv.getText().toString();
		phone = phoneEdt.getText().toString();
		number = numberEdt.getText().toString();
		price = priceEdt.getText().toString();

		if (TextUtils.isEmpty(name)) {
			Toast.makeText(this, "名字不能为空", Toast.LENGTH_SHORT).show();
		} else if (!isChoose) {
			Toast.makeText(this, "提现类型不能为空", Toast.LENGTH_SHORT).show();
		} else if (!CheckMobileNumberUtils.isMobileNumber(phone.trim())) {
			Toast.makeText(this, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();

		} else if (TextUtils.isEmpty(number)) {
			Toast.makeText(this, "账号不能为空", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(price)) {
			Toast.makeText(this, "金额不能为空", Toast.LENGTH_SHORT).show();
		} else if (!price.matches("\\d+\\.?\\d*|\\.\\d+")) {
			Toast.makeText(this, "请输入正确的金额", Toast.LENGTH_SHORT).show();
		} else {
			Double newprice = Double.valueOf(price);
			// Example: with priceFy 80.0, "100" is rejected while "80" and "79.5" pass.
			if (newprice > priceFy) {
				Toast.makeText(this, "提交金额不能超过余额哦！",
						Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(this, "申请已提交，请耐心等待...", Toast.LENGTH_SHORT)
						.show();
				OK = true;
			}

		}

		return OK;

	}

	private void sendRequest() {
		String url = "https://mall-api.example:8070/yunshang/app/wdApply.api";
		RequestParams params = new RequestParams();
		params.addBodyParameter("name", name);
		params.addBodyParameter("type", type);
		params.addBodyParameter("mobile", phone);
		params.addBodyParameter("accountNumber", number);
		// The amount is sent as typed, e.g. "12." rather than the parsed 12.0.
		params.addBodyParameter("price",price);
		params.addBodyParameter("userId", id);
		HttpHelper.getUtils().send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String msg) {
						// 获取数据失败
						Toast.makeText(getApplicationContext(), "提现申请提交失败，请稍候再试", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String result = responseInfo.result;
						System.out.println(result);

					}
				});
	}

}
