/*
 * Collects a new delivery address (name, mobile number, a province/city/district chosen from three
 * cascading dropdowns, and a street line) and posts it to the server with the user id stored in
 * shared preferences. The dropdowns read and write region lists and current names inherited from
 * BaseAdressActivity. Picking a province refills the city and district lists and preselects the
 * first of each, and picking a city refills the districts. The city and district dropdowns open
 * only after their parent level has been picked. A reply with ret 200 sets
 * CrowdfoundSureActivity.CROWD_SURE as the result and closes the screen.
 */
package com.dd.peachMall.android.mobile.activity;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.dd.peachMall.android.mobile.R;
import com.dd.peachMall.android.mobile.adapter.CityListAdapter;
import com.dd.peachMall.android.mobile.adapter.DistrictListAdapter;
import com.dd.peachMall.android.mobile.adapter.ProviceListAdapter;
import com.dd.peachMall.android.mobile.base.BaseAdressActivity;
import com.dd.peachMall.android.mobile.bean.Accept;
import com.dd.peachMall.android.mobile.util.HttpHelper;
import com.dd.peachMall.android.mobile.util.SharePreference;
import com.dd.peachMall.android.mobile.util.ToastUtil;
import com.dd.peachMall.android.mobile.view.EmptyLayout;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AddAddressActivity extends BaseAdressActivity implements
		View.OnClickListener {

	private Button surebrn;
	private ImageView loadImg;
	/**
	 * Gates the dropdowns: isChoose1 unlocks the city dropdown and isChoose2 the district dropdown
	 * in onClick. Once set, they stay true for the life of the screen.
	 */
	boolean isChoose1 = false;// 城市联动，选中一级，联动菜单二级才显示出来
	boolean isChoose2 = false;// 城市联动，选中二级，联动菜单三级才显示出来
	boolean isChoose3 = false;
	private PopupWindow window1;
	private PopupWindow window2;
	private PopupWindow window3;

	/**
	 * Shared by all three dropdowns: it holds the list view of whichever popup was created most
	 * recently, and each show call attaches its item listener to it.
	 */
	private ListView lv;
	private ProviceListAdapter adapter1;
	private CityListAdapter adapter2;
	private DistrictListAdapter adapter3;

	private LinearLayout ll_province;
	private LinearLayout ll_city;
	private LinearLayout ll_district;
	private TextView province;// 省份
	private TextView city;
	private TextView district;// 地区
	private EditText nameEdt;
	private EditText telEdt;
	private EditText addressEdt;

	private String sheng;
	private String shi;
	private String qu;
	private String name;
	private String tel;
	private String address;

	private Accept bean;
	private TextView nametv;
	private TextView leveltv;
	private EmptyLayout emptyLayout;

	/**
	 * 当前用户的ID
	 */
	private String userId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initProvinceDatas runs before initView, so it has finished before any click listener is
		// registered.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_address);
		setTitle(getString(R.string.add_address));
		initBackup();
		initProvinceDatas();
		initView();
		initData();

	}

	private void initView() {
		// The stored user id is read once here and sent as userId with the save request.
		userId = SharePreference
				.getStringData(getApplicationContext(), "id");
		emptyLayout = (EmptyLayout) findViewById(R.id.add_error_layout);
		loadImg = (ImageView) findViewById(R.id.img_error_layout);
		province = (TextView) findViewById(R.id.tv_shengfeny);// 省份
		city = (TextView) findViewById(R.id.tv_cityy);
		district = (TextView) findViewById(R.id.tv_diquy);
		nameEdt = (EditText) findViewById(R.id.shuru_name);
		telEdt = (EditText) findViewById(R.id.shuru_phone);
		addressEdt = (EditText) findViewById(R.id.shuru_jiedao);
		ll_province = (LinearLayout) findViewById(R.id.select_shengfen);
		ll_city = (LinearLayout) findViewById(R.id.select_chengshi);
		ll_district = (LinearLayout) findViewById(R.id.select_diqu);
		surebrn = (Button) findViewById(R.id.btn_sureAdd);

		surebrn.setOnClickListener(this);
		ll_province.setOnClickListener(this);
		ll_city.setOnClickListener(this);
		ll_district.setOnClickListener(this);
		loadImg.setOnClickListener(this);
	}

	private void initData() {
	}

	/**
	 * Shows the province dropdown under textView. The popup, its list view and its adapter are
	 * built only on the first call, using that call's list and the view's width at that time;
	 * later calls reuse them.
	 */
	public void showPopupWindow1(final TextView textView,
			final List<String> list1) {
		if (window1 == null) {
			LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(this)
					.inflate(R.layout.type_select_spanner_dropdown, null);
			lv = (ListView) linearLayout.findViewById(R.id.listview);
			adapter1 = new ProviceListAdapter(this, list1);
			lv.setAdapter(adapter1);
			window1 = new PopupWindow(linearLayout);
			window1.setWidth(textView.getWidth());
			window1.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		}
		// A background drawable together with outside-touchable and focusable lets a tap outside
		// the popup or the back key close it.
		window1.setBackgroundDrawable(new BitmapDrawable());
		window1.setOutsideTouchable(true);
		window1.setFocusable(true);
		window1.showAsDropDown(textView);

		// The listener is reassigned on every show, replacing the one set by the previous call.
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				mCurrentProviceName = list1.get(position);
				// 根据当前的省名称，得到该省下的市区列表
				cityList = provinceList.get(position).getCityList();
				mCitisDatas.clear();
				for (int i = 0; i < cityList.size(); i++) {
					String cityName = cityList.get(i).getName();
					mCitisDatas.add(cityName);
				}
				// 得到当前市的区列表
				if (null != cityList && !cityList.isEmpty()) {
					districtList = cityList.get(0).getDistrictList();
					mDistrictDatas.clear();
					for (int i = 0; i < districtList.size(); i++) {
						String districtName = districtList.get(i).getName();
						mDistrictDatas.add(districtName);
					}
				}
				// Picking a province preselects its first city and that city's first district, so
				// both lower labels hold a matching pair after this click. This needs the province
				// to have at least one city, and that city at least one district.
				mCurrentCityName = cityList.get(0).getName();
				mCurrentDistrictName = cityList.get(0).getDistrictList().get(0)
						.getName();
				textView.setText(mCurrentProviceName);

				city.setText(mCurrentCityName);
				district.setText(mCurrentDistrictName);
				// Unlocks the city dropdown in onClick.
				isChoose1 = true;
				window1.dismiss();
			}
		});
	}

	/**
	 * Shows the city dropdown, built once like the province one. A pick indexes cityList, which is
	 * the list set by the last province pick, refills mDistrictDatas from that city and preselects
	 * its first district.
	 */
	public void showPopupWindow2(final TextView textView,
			final List<String> list2) {
		if (window2 == null) {
			LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(this)
					.inflate(R.layout.type_select_spanner_dropdown, null);
			lv = (ListView) linearLayout.findViewById(R.id.listview);
			adapter2 = new CityListAdapter(this, list2);
			lv.setAdapter(adapter2);
			window2 = new PopupWindow(linearLayout);
			window2.setWidth(textView.getWidth());
			window2.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		}
		window2.setBackgroundDrawable(new BitmapDrawable());
		window2.setOutsideTouchable(true);
		window2.setFocusable(true);
		window2.showAsDropDown(textView);

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				mCurrentCityName = list2.get(position);
				districtList = cityList.get(position).getDistrictList();
				mDistrictDatas.clear();
				for (int i = 0; i < districtList.size(); i++) {
					String districtName = districtList.get(i).getName();
					mDistrictDatas.add(districtName);
				}
				mCurrentDistrictName = districtList.get(0).getName();
				textView.setText(mCurrentCityName);
				district.setText(mCurrentDistrictName);
				isChoose2 = true;
				window2.dismiss();
			}
		});
	}

	/**
	 * Shows the district dropdown. A pick only updates the current district name and its label,
	 * since no level lies below it.
	 */
	public void showPopupWindow3(final TextView textView,
			final List<String> list3) {
		if (window3 == null) {
			LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(this)
					.inflate(R.layout.type_select_spanner_dropdown, null);
			lv = (ListView) linearLayout.findViewById(R.id.listview);
			adapter3 = new DistrictListAdapter(this, list3);
			lv.setAdapter(adapter3);
			window3 = new PopupWindow(linearLayout);
			window3.setWidth(textView.getWidth());
			window3.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		}
		window3.setBackgroundDrawable(new BitmapDrawable());
		window3.setOutsideTouchable(true);
		window3.setFocusable(true);
		window3.showAsDropDown(textView);

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				mCurrentDistrictName = list3.get(position);
				textView.setText(mCurrentDistrictName);
				isChoose3 = true;
				window3.dismiss();
			}
		});
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.select_shengfen:
			showPopupWindow1(province, mProvinceDatas);
			break;
		case R.id.select_chengshi:
			// Without a province pick, the city dropdown stays closed and a toast asks for the
			// province first.
			if (isChoose1) {
				showPopupWindow2(city, mCitisDatas);
			} else {
				Toast.makeText(getApplicationContext(), "请选择省份", Toast.LENGTH_SHORT)
                        .show();
			}
			break;
		case R.id.select_diqu:
			if (isChoose2) {
				showPopupWindow3(district, mDistrictDatas);
			} else {
				Toast.makeText(getApplicationContext(), "请选择市区", Toast.LENGTH_SHORT)
                        .show();
			}
			break;
		case R.id.btn_sureAdd:
			// Checks run in order and stop at the first failure, which shows a toast and focuses
			// that field: name, then mobile number, then province, then street address. City and
			// district need no check because picking a province fills both.
			if (TextUtils.isEmpty(nameEdt.getText().toString())) {
				ToastUtil.show(getApplicationContext(), "请输入您的真实姓名", 1000);
				nameEdt.requestFocus();
			} else if (TextUtils.isEmpty(telEdt.getText().toString())
					|| telEdt.getText().toString().length() != 11) {
				ToastUtil.show(getApplicationContext(), "请输入正确的手机号码", 1000);
				telEdt.requestFocus();
			} else if (province.getText().equals("--请选择省份--")) {
				ToastUtil.show(getApplicationContext(), "请选择省份", 1000);
				province.requestFocus();
			} else if (TextUtils.isEmpty(addressEdt.getText().toString())) {
				ToastUtil.show(getApplicationContext(), "请输入您的详细地址", 1000);
				addressEdt.requestFocus();
			} else {
				// The empty layout is set to state 2 before the request. The callbacks then move
				// it to 1 on network failure, to 4 after a parsed reply, or to 5 when the reply is
				// not valid JSON.
				emptyLayout.setErrorType(2);
				String url = "https://shop.example:8070/app/saveOrUpdate.api";
				RequestParams params = new RequestParams();
				params.addBodyParameter("userId", userId);
				params.addBodyParameter("mobile", String.valueOf(telEdt.getText()));
				params.addBodyParameter("name", String.valueOf(nameEdt.getText()));
				// The region fields carry the label texts, meaning the names shown, under the
				// ProvinceID, CityID and AreaID keys.
				params.addBodyParameter("ProvinceID",
						String.valueOf(province.getText()));
				params.addBodyParameter("CityID", String.valueOf(city.getText()));
				params.addBodyParameter("AreaID", String.valueOf(district.getText()));
				params.addBodyParameter("address",
						String.valueOf(addressEdt.getText()));

				HttpHelper.getUtils().send(HttpRequest.HttpMethod.POST, url, params,
						new RequestCallBack<String>() {

							@Override
							public void onFailure(HttpException error, String msg) {
								emptyLayout.setErrorType(1);
								System.out.println("新增地址出错了");
							}

							@Override
							public void onSuccess(ResponseInfo<String> info) {
								String con = info.result;
								try {
									parse(con);
									emptyLayout
											.setErrorType(4);
								} catch (JSONException e) {
									emptyLayout.setErrorType(5);
									e.printStackTrace();
								}
							}
						});
			}
			break;
		case R.id.img_error_layout:
			initData();
			break;
		default:
			break;
		}
	}

	/**
	 * Only ret "200" counts as success: it shows a toast, sets CrowdfoundSureActivity.CROWD_SURE
	 * as the result and finishes. Any other ret leaves the screen open with no message. A missing
	 * ret key throws JSONException, which the caller maps to state 5.
	 */
	protected void parse(String con) throws JSONException {
		JSONObject json = new JSONObject(con);
		String ret = json.getString("ret");
		if (ret.equals("200")) {
			ToastUtil.show(getApplicationContext(), "新增成功", 1000);
			setResult(CrowdfoundSureActivity.CROWD_SURE);
			finish();
		}
	}
}
