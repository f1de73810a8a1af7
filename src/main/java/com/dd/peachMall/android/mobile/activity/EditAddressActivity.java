/*
 * Lets the user edit a saved delivery address and send it to the server. onCreate looks up the
 * views and then fills them from intent extras. Province, city and district are chosen through
 * three cascading dropdown popups that share the region lists and current names held by the base
 * class. The isChoose flags enforce the order: the city popup opens only after a province has been
 * picked in this screen, and the district popup only after a city. The confirm button posts the
 * form, and parse closes the screen when the server answers with ret "200".
 */
package com.dd.peachMall.android.mobile.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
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
import com.dd.peachMall.android.mobile.bean.SelectAddressBean;
import com.dd.peachMall.android.mobile.util.HttpHelper;
import com.dd.peachMall.android.mobile.util.SharePreference;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class EditAddressActivity extends BaseAdressActivity implements
		View.OnClickListener {
	private String userId;
	private TextView province;
	private TextView city;
	private TextView district;
	private LinearLayout ll_province;
	private LinearLayout ll_city;
	private PopupWindow window1;
	private PopupWindow window2;
	private LinearLayout ll_district;
	private PopupWindow window3;
	private ProviceListAdapter adapter1;
	private ListView lv;
	private CityListAdapter adapter2;
	private DistrictListAdapter adapter3;
	/**
	 * Set only by a pick in the province popup. The values filled in from the intent do not count,
	 * so the city dropdown stays locked until a province is chosen here.
	 */
	boolean isChoose1 = false;
	boolean isChoose2 = false;
	boolean isChoose3 = false;
	private Button surebrn;
	private EditText nameEdt;
	private EditText telEdt;
	private EditText addressEdt;
	private String name;
	private String tel;
	private String sheng;
	private String shi;
	private String qu;
	private String address;
	private TextView nametv;
	private TextView leveltv;
	private SelectAddressBean.acceptList bean;
	/**
	 * Address id taken from the "addId" extra. It is -1 when the extra is absent, and that value
	 * is still sent as the "id" parameter.
	 */
	int id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_address);
		setTitle(getString(R.string.edit_address));
		initBackup();
		initProvinceDatas();
		initView();
		// Must run after initView, because it writes into the views that initView looks up. Called
		// earlier, every setText would hit a null field.
		getData();
		initData();
		
	}

	private void getData() {
		Intent intent=getIntent();
		id = intent.getIntExtra("addId", -1);
		nameEdt.setText(intent.getStringExtra("userName"));
		telEdt.setText(intent.getStringExtra("userTel"));
		province.setText(intent.getStringExtra("userProvince"));
		city.setText(intent.getStringExtra("userCity"));
		district.setText(intent.getStringExtra("userDistrict"));
		addressEdt.setText(intent.getStringExtra("userRegion"));
	}

	private void initView() {
		// Read from shared preferences under the "id" key and sent as "userId" with every save.
		userId = SharePreference.getStringData(getApplicationContext(), "id");
		province = (TextView) findViewById(R.id.edit_tv_shengfeny);
		city = (TextView) findViewById(R.id.edit_tv_cityy);
		district = (TextView) findViewById(R.id.edit_tv_diquy);
		nameEdt = (EditText) findViewById(R.id.edit_shuru_name);
		telEdt = (EditText) findViewById(R.id.edit_shuru_phone);
		addressEdt = (EditText) findViewById(R.id.edit_shuru_jiedao);
		ll_province = (LinearLayout) findViewById(R.id.edit_select_shengfen);
		ll_city = (LinearLayout) findViewById(R.id.edit_select_chengshi);
		ll_district = (LinearLayout) findViewById(R.id.edit_select_diqu);
		surebrn = (Button) findViewById(R.id.btn_sureEdit);
		surebrn.setOnClickListener(this);
		ll_province.setOnClickListener(this);
		ll_city.setOnClickListener(this);
		ll_district.setOnClickListener(this);
	}

	private void initData() {
	}

	/**
	 * 弹出省份的popupWindow
	 * 
	 * @param sprovince
	 * @param list1
	 */
	public void showPopupWindow1(final TextView sprovince,
			final List<String> list1) {
		// The popup, its ListView and its adapter are built only on the first call. Later calls
		// reuse them, so the list passed in is bound to the adapter just once.
		if (window1 == null) {
			LinearLayout line = (LinearLayout) LayoutInflater.from(this)
					.inflate(R.layout.type_select_spanner_dropdown, null);
			lv = (ListView) line.findViewById(R.id.listview);
			adapter1 = new ProviceListAdapter(this, list1);
			lv.setAdapter(adapter1);
			window1 = new PopupWindow(line);
			// The width is copied from the anchor when the popup is first built, so the dropdown
			// lines up with the row it opens under.
			window1.setWidth(sprovince.getWidth());
			window1.setHeight(LayoutParams.WRAP_CONTENT);
		}
		// The background, outside-touchable and focusable settings are applied together before
		// every show, so a tap outside or the back key closes the popup.
		window1.setBackgroundDrawable(new BitmapDrawable());
		window1.setOutsideTouchable(true);
		window1.setFocusable(true);
		window1.showAsDropDown(sprovince);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The same position indexes both the displayed name list and provinceList, so both
				// lists must keep the same order.
				mCurrentProviceName = list1.get(position);
				cityList = provinceList.get(position).getCityList();
				mCitisDatas.clear();
				// Rebuilds the city names in place from the chosen province, replacing the
				// previous province's cities.
				for (int i = 0; i < cityList.size(); i++) {
					String mCurrentCityName = cityList.get(i).getName();
					mCitisDatas.add(mCurrentCityName);
				}
				/*改变第二个spanner的值*/
				if (cityList != null && !cityList.isEmpty()) {
					// Preloads the districts of the first city. For example, picking the province
					// at position 2 fills the district names from cityList.get(0) of that
					// province.
					districtList = cityList.get(0).getDistrictList();
					mDistrictDatas.clear();
					for (int i = 0; i < districtList.size(); i++) {
						String mCurrentDistrictName = districtList.get(i)
								.getName();
						mDistrictDatas.add(mCurrentDistrictName);
					}
				}
				// Preselects and shows the first city and its first district. This requires the
				// chosen province to have at least one city, and that city at least one district.
				mCurrentCityName = cityList.get(0).getName();
				mCurrentDistrictName = cityList.get(0).getDistrictList().get(0).getName();
				sprovince.setText(mCurrentProviceName);
				city.setText(mCurrentCityName);
				district.setText(mCurrentDistrictName);
				// Unlocks the city dropdown in onClick.
				isChoose1 = true;
				window1.dismiss();
			}
		});
	}

	/**
	 * 弹出市区的popupWindow
	 * 
	 * @param scith
	 * @param list2
	 */
	public void showPopupWindow2(final TextView scith,
			final List<String> list2) {
		if (window2 == null) {
			LinearLayout line = (LinearLayout) LayoutInflater.from(this)
					.inflate(R.layout.type_select_spanner_dropdown, null);
			lv = (ListView) line.findViewById(R.id.listview);
			adapter2 = new CityListAdapter(this, list2);
			lv.setAdapter(adapter2);
			window2 = new PopupWindow(line);
			window2.setWidth(scith.getWidth());
			window2.setHeight(LayoutParams.WRAP_CONTENT);
		}
		window2.setBackgroundDrawable(new BitmapDrawable());
		window2.setOutsideTouchable(true);
		window2.setFocusable(true);
		window2.showAsDropDown(scith);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				mCurrentCityName = list2.get(position);
				// position indexes cityList, which holds the cities of the most recently picked
				// province, so it matches the names in list2.
				districtList = cityList.get(position).getDistrictList();
				mDistrictDatas.clear();
				for (int i = 0; i < districtList.size(); i++) {
					String mCurrentDistrictName = districtList.get(i).getName();
					mDistrictDatas.add(mCurrentDistrictName);
				}
				// The first district of the new city is preselected, which requires at least one
				// district.
				mCurrentDistrictName = districtList.get(0).getName();
				scith.setText(mCurrentCityName);
				district.setText(mCurrentDistrictName);
				// Unlocks the district dropdown.
				isChoose2 = true;
				window2.dismiss();
			}
		});
	}

	/**
	 * 弹出区县的popupWindow
	 * 
	 * @param sdis
	 * @param list3
	 */
	public void showPopupWindow3(final TextView sdis, final List<String> list3) {
		if (window3 == null) {
			LinearLayout line = (LinearLayout) LayoutInflater.from(this)
					.inflate(R.layout.type_select_spanner_dropdown, null);
			lv = (ListView) line.findViewById(R.id.listview);
			adapter3 = new DistrictListAdapter(this, list3);
			lv.setAdapter(adapter3);
			window3 = new PopupWindow(line);
			window3.setWidth(sdis.getWidth());
			window3.setHeight(LayoutParams.WRAP_CONTENT);
		}
		window3.setBackgroundDrawable(new BitmapDrawable());
		window3.setOutsideTouchable(true);
		window3.setFocusable(true);
		window3.showAsDropDown(sdis);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Only the district label changes; the province and city stay as they were.
				mCurrentDistrictName = list3.get(position);
				sdis.setText(mCurrentDistrictName);
				isChoose3 = true;
				window3.dismiss();
			}
		});
	}

	@Override
	public void onClick(View v) {
		// The base class receives every click before the ids below are matched.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.edit_select_shengfen:
			showPopupWindow1(province, mProvinceDatas);
			break;
		case R.id.edit_select_chengshi:
			// Until a province is picked, the city row only shows a toast asking for a province.
			if (isChoose1) {
				showPopupWindow2(city, mCitisDatas);
			} else {
				Toast.makeText(getApplicationContext(), "请选择省份", Toast.LENGTH_SHORT)
						.show();
			}
			break;
		case R.id.edit_select_diqu:
			// Until a city is picked, the district row only shows a toast asking for a city.
			if (isChoose2) {
				showPopupWindow3(district, mDistrictDatas);
			} else {
				Toast.makeText(getApplicationContext(), "请选择市区", Toast.LENGTH_SHORT)
						.show();
			}
			break;
		case R.id.btn_sureEdit:
			String url = "https://shop.example:8070/mall/app/saveOrUpdate.api";
			// No field is checked before posting. Province, city and district are sent as their
			// displayed name text under the ProvinceID, CityID and AreaID keys.
			RequestParams params = new RequestParams();
			params.addBodyParameter("userId", userId);
			params.addBodyParameter("id", String.valueOf(id));
			params.addBodyParameter("mobile", String.valueOf(telEdt.getText()));
			params.addBodyParameter("name", String.valueOf(nameEdt.getText()));
			params.addBodyParameter("ProvinceID",
					String.valueOf(province.getText()));
			params.addBodyParameter("CityID", String.valueOf(city.getText()));
			params.addBodyParameter("AreaID",
					String.valueOf(district.getText()));
			params.addBodyParameter("address",
					String.valueOf(addressEdt.getText()));
			HttpHelper.getUtils().send(HttpRequest.HttpMethod.POST, url, params,
					new RequestCallBack<String>() {

						@Override
						public void onFailure(HttpException arg0, String arg1) {
							// A network failure is only printed, so the screen stays open with no
							// message to the user.
							System.out.println("编辑地址出错了");
						}

						@Override
						public void onSuccess(ResponseInfo<String> info) {
							String con = info.result;
							try {
								// A body that is not valid JSON is caught here and printed, so the
								// screen stays open.
								parse(con);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});
			break;
		}

	}

	protected void parse(String gsonString) throws JSONException {
		JSONObject jsonObject = new JSONObject(gsonString);
		// getString throws JSONException when "ret" is missing. Any value other than "200" leaves
		// the activity open without a message.
		if (jsonObject.getString("ret").equals("200")){
			Toast.makeText(getApplicationContext(), "修改成功", Toast.LENGTH_SHORT).show();
			finish();
		}
	}
}
