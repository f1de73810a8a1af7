/*
 * Shows and edits the signed-in user's profile. onCreate reads the stored user id, loads the
 * province tree from the base class, binds the views, and then posts the id to fetch the profile,
 * which fills the form. Three cascading pop-up lists pick province, city and district, and the
 * isChoose flags decide which list may open and whether saving is allowed. Tapping the avatar
 * starts GridActivity (request 1001), whose picture goes to the system crop action (request 1003).
 * The cropped bitmap is compressed, encoded as JPEG and uploaded through CloudApi, and a
 * successful upload reloads the profile. The confirm button runs isPerfect, which validates and
 * copies the field texts that sendRequest posts.
 */
package com.dd.peachMall.android.mobile.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.dd.peachMall.android.mobile.api.CloudApi;
import com.dd.peachMall.android.mobile.base.BaseAdressActivity;
import com.dd.peachMall.android.mobile.bean.User;
import com.dd.peachMall.android.mobile.util.FileUtil;
import com.dd.peachMall.android.mobile.util.HttpHelper;
import com.dd.peachMall.android.mobile.util.LoadingDialog;
import com.dd.peachMall.android.mobile.util.PicturCompressImage;
import com.dd.peachMall.android.mobile.util.SharePreference;
import com.dd.peachMall.android.mobile.util.StringUtil;
import com.dd.peachMall.android.mobile.util.ToastUtil;
import com.dd.peachMall.android.mobile.view.EmptyLayout;
import com.dd.peachMall.android.mobile.view.RoundImageView;
import com.dd.peachMall.android.mobile.view.SyncImageLoader;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Inherits the province, city and district lists (mProvinceDatas, provinceList, cityList,
 * mCitisDatas, mDistrictDatas and the mCurrent names) that the pop-ups read and refill, plus the
 * click handling that onClick forwards to.
 */
public class PersonalInformation extends BaseAdressActivity implements
		View.OnClickListener {

	private LinearLayout ll_province;
	private LinearLayout ll_city;
	private LinearLayout ll_district;
	private EditText nameEdt;
	private EditText telEdt;
	private EditText qqEdt;
	private EditText emailEdt;
	private EditText addressEdt;
	private TextView city;
	private TextView district;
	private TextView province;
	private Button surebrn;
	private ListView lv;
	/**
	 * Each flag is set to true only when a row is picked in the matching pop-up and is never
	 * reset. An area loaded from the server therefore does not count as chosen, and the user must
	 * pick a province and city again before isPerfect allows saving.
	 */
	boolean isChoose1 = false;
	boolean isChoose2 = false;
	boolean isChoose3 = false;
	private String name;
	/**
	 * User id read from SharePreference in onCreate. It is sent as userId when loading, as id when
	 * saving, and with the avatar upload.
	 */
	private String id;
	/**
	 * File uri of the picture returned by GridActivity. It is kept so that the crop result can
	 * reload the bitmap when the crop returns no data.
	 */
	Uri uri;
	private ProviceListAdapter adapter1;
	private CityListAdapter adapter2;
	private DistrictListAdapter adapter3;
	private TextView nametv;
	private TextView leveltv;
	private RoundImageView headimg;
	private PopupWindow window1;
	private PopupWindow window2;
	private PopupWindow window3;
	private String tel;
	private String qq;
	private String email;
	/**
	 * isPerfect fills these from the three TextViews, and sendRequest posts them as ProvinceID,
	 * CityID and AreaID. They hold the displayed names.
	 */
	private String sheng;
	private String shi;
	private String qu;
	private String address;
	private String photoString;
	private Context context = this;
	public final static String TYPEL = "LO";
	private SyncImageLoader imageLoader;
	private EmptyLayout emptyLayout;
	private ImageView errorimg;
	/**
	 * Handle of the profile-load request only, which onDestroy cancels. The save request's handle
	 * is not kept.
	 */
	private HttpHandler httpHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal_information_main);
		// initProvinceDatas must run before any pop-up opens, because showPopupWindow1 reads
		// mProvinceDatas. id is read before initData because initData posts it.
		initBackup();
		setTitle(this.getString(R.string.information));
		id = SharePreference.getStringData(this, "id");
		imageLoader = new SyncImageLoader(this);
		initProvinceDatas();
		initView();
		initData();
	}

	// 请求数据
	private void initData() {
		// Moves the empty layout to state 2 before posting. Failure sets state 1, and success
		// passes the body to parseData. Called from onCreate, from the retry image and after a
		// successful avatar upload.
		emptyLayout.setErrorType(2);
		String url = "https://shop.example:8070/yunshang/app/getUser.api";
		RequestParams userParams = new RequestParams();
		userParams.addBodyParameter("userId", id);
		httpHandler = HttpHelper.getUtils().send(HttpRequest.HttpMethod.POST, url, userParams,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {
						System.out.println("onFailure" + msg);
						emptyLayout.setErrorType(1);
					}

					@Override
					public void onSuccess(ResponseInfo<String> info) {
						String result = info.result;
						System.out.println(result);
						parseData(result);
					}
				});
	}

	// 解析数据
	protected void parseData(String str) {
		// The body must be a JSON object with a "user" member. getString returns that member as
		// text, and Gson maps the text to User. A body that is not JSON, or has no "user", throws
		// JSONException, and the layout goes to state 5.
		User personal = new User();
		try {
			JSONObject json = new JSONObject(str);
			Gson gson = new Gson();
			personal = gson.fromJson(json.getString("user"),
					new TypeToken<User>() {
					}.getType());
			refreshData(personal);
		} catch (JSONException e) {
			e.printStackTrace();
			emptyLayout.setErrorType(5);
		}
	}

	// 展示数据
	private void refreshData(User personal) {
		// A null user leaves the form as it is but still sets state 4.
		if (personal != null) {
			if (TextUtils.isEmpty(personal.getHeadImg())) {
				headimg.setImageResource(R.drawable.head_img2x);
			} else {
				imageLoader.displayImage(headimg, personal.getHeadImg());
			}
			StringUtil.textNoData(nametv, "低调君", personal.getName());
			String gudong = personal.getGudong();
			// Only the exact values "big" and "small" give the two shareholder labels. Anything
			// else, including null or empty, gets the ordinary-user label.
			if (!TextUtils.isEmpty(gudong) && gudong.equals("big")) {
				leveltv.setText("大股东");
			} else if (!TextUtils.isEmpty(gudong) && gudong.equals("small")) {
				leveltv.setText("小股东");
			} else {
				leveltv.setText("普通用户");
			}
			nameEdt.setText(personal.getNikeName());
			telEdt.setText(personal.getTel());
			qqEdt.setText(personal.getQq());
			addressEdt.setText(personal.getAddress());
			emailEdt.setText(personal.getEmail());
			// The area is a comma-separated triple, so "A,B,C" puts A, B and C into the province,
			// city and district views. Only the texts change, and the isChoose flags stay false.
			String area = personal.getArea();
			if (!TextUtils.isEmpty(area)) {
				String[] s = area.split(",");
				String sheng = s[0];
				String shi = s[1];
				String qu = s[2];
				province.setText(sheng);
				city.setText(shi);
				district.setText(qu);
			}
		}
		emptyLayout.setErrorType(4);
	}

	private void initView() {
		emptyLayout = (EmptyLayout) findViewById(R.id.error_layout);
		errorimg = (ImageView) findViewById(R.id.img_error_layout);
		province = (TextView) findViewById(R.id.information_province_tv);
		city = (TextView) findViewById(R.id.information_city_tv);
		district = (TextView) findViewById(R.id.information_dis_tv);
		nametv = (TextView) findViewById(R.id.information_head_name);
		leveltv = (TextView) findViewById(R.id.information_head_level);
		headimg = (RoundImageView) findViewById(R.id.information_head_img);
		nameEdt = (EditText) findViewById(R.id.information_name);
		qqEdt = (EditText) findViewById(R.id.information_qq);
		emailEdt = (EditText) findViewById(R.id.information_email);
		telEdt = (EditText) findViewById(R.id.information_tel);
		addressEdt = (EditText) findViewById(R.id.information_adress);
		ll_province = (LinearLayout) findViewById(R.id.information_province_ll);
		ll_city = (LinearLayout) findViewById(R.id.information_city_ll);
		ll_district = (LinearLayout) findViewById(R.id.information_dis_ll);
		surebrn = (Button) findViewById(R.id.information_sure);
		surebrn.setOnClickListener(this);
		ll_province.setOnClickListener(this);
		ll_city.setOnClickListener(this);
		ll_district.setOnClickListener(this);
		errorimg.setOnClickListener(this);
		// Request code 1001 links this launch to onActivityResult, which expects result code 1002
		// and a CROP_PIC_URI extra.
		headimg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(PersonalInformation.this, GridActivity.class);
				startActivityForResult(intent, 1001);
				overridePendingTransition(R.anim.push_bottom_in,
						R.anim.push_bottom_out);
			}
		});
	}

	/**
	 * The window is built once, using the list and the anchor width from the first call, and is
	 * reused afterwards. The item listener is set again on every call.
	 */
	@SuppressWarnings("deprecation")
	public void showPopupWindow1(final TextView textView,
			final List<String> list1) {
		// PopupWindow对象
		if (window1 == null) {
			// 没有缓存则初始化
			LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(
					this).inflate(R.layout.type_select_spanner_dropdown, null);
			lv = (ListView) linearLayout.findViewById(R.id.listview);
			adapter1 = new ProviceListAdapter(this, list1);
			lv.setAdapter(adapter1);
			window1 = new PopupWindow(linearLayout);
			window1.setWidth(textView.getWidth());
			window1.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		// A background drawable together with outside-touchable lets a touch outside the pop-up
		// dismiss it. Focusable lets the list take the touch.
		window1.setBackgroundDrawable(new BitmapDrawable());
		window1.setOutsideTouchable(true);
		window1.setFocusable(true);
		// 设置显示在下拉View的位置
		window1.showAsDropDown(textView);

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position indexes both list1 and provinceList, so the two lists must be in the
				// same order. mCitisDatas and mDistrictDatas are cleared and refilled in place, so
				// the same list objects later passed to showPopupWindow2 and showPopupWindow3 hold
				// the new province's data.
				mCurrentProviceName = list1.get(position);
				cityList = provinceList.get(position).getCityList();
				mCitisDatas.clear();
				for (int j = 0; j < cityList.size(); j++) {
					String cityName = cityList.get(j).getName();
					mCitisDatas.add(cityName);
				}
				if (cityList != null && !cityList.isEmpty()) {
					districtList = cityList.get(0).getDistrictList();
					mDistrictDatas.clear();
					for (int k = 0; k < districtList.size(); k++) {
						String districtName = districtList.get(k).getName();
						mDistrictDatas.add(districtName);
					}
				}
				// Picking a province also selects its first city and that city's first district.
				// For example, position 2 shows the first city of the third province and that
				// city's first district. The province must have at least one city, and the first
				// city at least one district, or get(0) throws.
				mCurrentCityName = cityList.get(0).getName();
				mCurrentDistrictName = cityList.get(0).getDistrictList().get(0)
						.getName();
				textView.setText(mCurrentProviceName);
				city.setText(mCurrentCityName);
				district.setText(mCurrentDistrictName);
				isChoose1 = true;
				window1.dismiss();
			}
		});
	}

	public void showPopupWindow2(final TextView textView,
			final List<String> list2) {
		if (window2 == null) {
			LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(
					this).inflate(R.layout.type_select_spanner_dropdown, null);
			lv = (ListView) linearLayout.findViewById(R.id.listview);
			adapter2 = new CityListAdapter(this, list2);
			lv.setAdapter(adapter2);
			window2 = new PopupWindow(linearLayout);
			window2.setWidth(textView.getWidth());
			window2.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		window2.setBackgroundDrawable(new BitmapDrawable());
		window2.setOutsideTouchable(true);
		window2.setFocusable(true);
		window2.showAsDropDown(textView);

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position indexes cityList of the province chosen last. The district list is
				// rebuilt, and its first entry is shown as the current district, so the district
				// list needs at least one entry.
				mCurrentCityName = list2.get(position);
				districtList = cityList.get(position).getDistrictList();
				System.out.println(districtList.size() + "");
				mDistrictDatas.clear();
				for (int k = 0; k < districtList.size(); k++) {
					String districtName = districtList.get(k).getName();
					mDistrictDatas.add(districtName);
					System.out.println(mDistrictDatas.get(k));
				}
				mCurrentDistrictName = districtList.get(0).getName();
				textView.setText(mCurrentCityName);
				district.setText(mCurrentDistrictName);
				isChoose2 = true;
				window2.dismiss();
			}
		});
	}

	public void showPopupWindow3(final TextView textView,
			final List<String> list3) {
		if (window3 == null) {
			LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(
					this).inflate(R.layout.type_select_spanner_dropdown, null);
			lv = (ListView) linearLayout.findViewById(R.id.listview);
			adapter3 = new DistrictListAdapter(this, list3);
			lv.setAdapter(adapter3);
			window3 = new PopupWindow(linearLayout);
			window3.setWidth(textView.getWidth());
			window3.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		window3.setBackgroundDrawable(new BitmapDrawable());
		window3.setOutsideTouchable(true);
		window3.setFocusable(true);
		window3.showAsDropDown(textView);

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Only the text and the flag change here. No lower level has to be rebuilt.
				mCurrentDistrictName = list3.get(position);
				textView.setText(mCurrentDistrictName);
				isChoose3 = true;
				window3.dismiss();
			}
		});
	}

	@Override
	public void onClick(View v) {
		// The city list opens only after a province pick, and the district list only after a city
		// pick. Otherwise a toast asks for the missing level. Every click then reaches
		// super.onClick.
		switch (v.getId()) {
		case R.id.information_province_ll:
			showPopupWindow1(province, mProvinceDatas);
			break;
		case R.id.information_city_ll:
			if (isChoose1) {
				showPopupWindow2(city, mCitisDatas);
			} else {
				Toast.makeText(PersonalInformation.this, "请选择省份", Toast.LENGTH_SHORT)
						.show();
			}
			break;
		case R.id.information_dis_ll:
			if (isChoose2) {
				showPopupWindow3(district, mDistrictDatas);
			} else {
				Toast.makeText(PersonalInformation.this, "请选择市区", Toast.LENGTH_SHORT)
						.show();
			}
			break;
		case R.id.information_sure:
			// isPerfect both checks the form and captures the values that sendRequest posts, so it
			// must run first.
			if (isPerfect()) {
				sendRequest();
			}
			break;
		case R.id.img_error_layout:
			// Retries only when the empty layout reports no data or a load error.
			if (emptyLayout.isNodata() || emptyLayout.isLoadError()) {
				initData();
			}
		default:
			break;
		}
		super.onClick(v);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1001:
			// Builds a path under external storage /yunshang/Camera/ with the picked file's name.
			// The crop reads the picked file, and this path is given as the crop output.
			if (resultCode == 1002) {
				String uriImg = data.getStringExtra("CROP_PIC_URI");
				File file = new File(uriImg);
				uri = Uri.fromFile(file);
				String savePath = "file://"
						+ Environment.getExternalStorageDirectory()
								.getAbsolutePath() + "/yunshang/Camera/";
				File savedir = new File(savePath);
				if (!savedir.exists()) {
					savedir.mkdirs();
				}
				// 获取文件名
				String largeFileName = FileUtil.getFileName(uriImg);
				// 大图保存路径
				largeFilePath = savePath + largeFileName;
				Uri newuri = Uri.parse(largeFilePath);
				startPhotoZoom(uri, newuri);
			}
			break;
		case 1003:
			// The crop was asked for return-data, so the bitmap normally arrives in the "data"
			// extra. With no intent, the picture is reloaded from uri, the file picked before
			// cropping. Both paths compress it and upload it as a JPEG stream through
			// Imagehandler.
			if (resultCode == RESULT_OK) {
				if (data != null) {
					Bitmap bitmapTem = data.getParcelableExtra("data");
					Bitmap bitmap = PicturCompressImage.comp(bitmapTem);
					PicturCompressImage.bitmapToBase64(bitmap);
					InputStream is = toByte(bitmap);
					CloudApi.setUserHeadImg(id, is, Imagehandler);
				} else {
					try {

						Bitmap bitmapTem = MediaStore.Images.Media.getBitmap(
								this.getContentResolver(), uri);
						Bitmap bitmap = PicturCompressImage.comp(bitmapTem);
						PicturCompressImage.bitmapToBase64(bitmap);
						LoadingDialog.showLoadingDialog(context,
								"正在上传图片，请稍候...", true);
						InputStream is = toByte(bitmap);
						CloudApi.setUserHeadImg(id, is, Imagehandler);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Encodes the bitmap as JPEG at quality 100 into memory and returns a stream over those bytes.
	 * The whole image is held in the byte array.
	 */
	private InputStream toByte(Bitmap bitmap) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		InputStream is = new ByteArrayInputStream(baos.toByteArray());
		return is;
	}

	/**
	 * Only status 200 is parsed. Any other success status goes to onFailure with a null error,
	 * which closes the loading dialog and shows a toast.
	 */
	AsyncHttpResponseHandler Imagehandler = new AsyncHttpResponseHandler() {
		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			if(statusCode == 200)
			{
				try {
					LoadingDialog.closeLoadingDialog();
					String string = new String(responseBody, "utf-8");
					Log.i("YU", "result---" + string);
					parse(string);
				} catch (Exception e) {
					e.printStackTrace();
 				}
			}
			else
				onFailure(statusCode, headers, responseBody, null);
		}
		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
			Log.i("YU", "上传头像失败");
			LoadingDialog.closeLoadingDialog();
			ToastUtil.show(context, "上传头像失败，请稍候再试", 1000);
		}

		// Success means the "ret" string equals "200". The profile is then reloaded, a broadcast
		// with action KAKA is sent, and a toast is shown. Any other value shows the server's
		// "reson" text. A missing key throws, and onSuccess catches it.
		private void parse(String json) throws JSONException {
			JSONObject obj = new JSONObject(json);
			String ret = obj.getString("ret");
			if (ret.equals("200")) {
				obj.getString("headImg");
				// 上传成功后重新拉取用户信息
				initData();
				Intent intent = new Intent();
				intent.setAction("KAKA");
				sendBroadcast(intent);
				ToastUtil.show(context, "头像设置成功", 1000);
			} else {
				ToastUtil.show(context, obj.getString("reson"), 1000);
			}
		}
	};

	/**
	 * Crop output path, set when the 1001 result is handled.
	 */
	private String largeFilePath;

	/**
	 * Asks the crop activity for a 1:1 crop scaled to 150 by 150, returned in the result intent
	 * and also written to newuri. The result comes back with request code 1003.
	 */
	private void startPhotoZoom(Uri uri, Uri newuri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 150);
		intent.putExtra("outputY", 150);
		intent.putExtra("return-data", true);
		intent.putExtra("output", newuri);
		startActivityForResult(intent, 1003);
	}

	/**
	 * Reads every field before checking, so each call replaces the values sendRequest will post.
	 * Province and city must have been picked on this screen, and the address must be non-empty.
	 * District, name, phone, QQ and email are not checked. The submitted toast appears before the
	 * request is sent.
	 */
	public boolean isPerfect() {
		boolean isperfect = false;
		name = nameEdt.getText().toString();
		tel = telEdt.getText().toString();
		qq = qqEdt.getText().toString();
		email = emailEdt.getText().toString();
		address = addressEdt.getText().toString();
		sheng = province.getText().toString();
		shi = city.getText().toString();
		qu = district.getText().toString();
		if (!isChoose1) {
			Toast.makeText(PersonalInformation.this, "请选择省份", Toast.LENGTH_SHORT)
					.show();
		} else if (!isChoose2) {
			Toast.makeText(PersonalInformation.this, "请选择城市", Toast.LENGTH_SHORT)
					.show();
		} else if (!TextUtils.isEmpty(address)) {
			isperfect = true;
			Toast.makeText(PersonalInformation.this, "修改已提交", Toast.LENGTH_SHORT)
					.show();
		} else {
			Toast.makeText(PersonalInformation.this, "请输入详细地址",
					Toast.LENGTH_SHORT).show();
		}
		return isperfect;
	}

	/**
	 * Posts the values that the last successful isPerfect captured. Success only logs the body and
	 * does not reload the form. A network failure shows a toast.
	 */
	private void sendRequest() {
		String url = "https://shop.example:8070/yunshang/app/editUser.api";
		RequestParams params = new RequestParams();

		params.addBodyParameter("address", address);
		params.addBodyParameter("qq", qq);
		params.addBodyParameter("email", email);
		params.addBodyParameter("tel", tel);
		params.addBodyParameter("ProvinceID", sheng);
		params.addBodyParameter("CityID", shi);
		params.addBodyParameter("AreaID", qu);
		params.addBodyParameter("nikeName", name);
		params.addBodyParameter("id", id);
		System.out.println("-----" + id);
		HttpHelper.getUtils().send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						System.out.println("onFailure" + msg);
						ToastUtil.show(context, "修改失败，网络连接异常，请重试", 1000);
					}

					@Override
					public void onSuccess(ResponseInfo<String> info) {
						String result = info.result;
						System.out.println("修改" + result);
					}
				});
	}

	@Override
	protected void onDestroy() {
		// Cancels the pending profile load before the activity goes away, then sets the layout to
		// state 4.
		httpHandler.cancel();
		emptyLayout.setErrorType(4);
		super.onDestroy();
	}

}
