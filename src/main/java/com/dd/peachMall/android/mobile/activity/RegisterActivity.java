/*
 * Registration screen that collects a name, phone number, SMS code, inviter and an optional
 * avatar, then uploads them through CloudApi. The avatar passes through two activity results: the
 * picker (request 1001) returns a file path, which is handed to the system crop screen (request
 * 1003). The crop's bitmap is compressed, shown, and kept as a JPEG stream in imgIs. The code
 * button requests an SMS code for a validated phone number. The register button sends everything,
 * and the shared handler reads the reply; on ret "200" it stores the user id, broadcasts
 * "toFinishLogin" and opens MainActivity.
 */
package com.dd.peachMall.android.mobile.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.dd.peachMall.android.mobile.R;
import com.dd.peachMall.android.mobile.api.CloudApi;
import com.dd.peachMall.android.mobile.base.AppManager;
import com.dd.peachMall.android.mobile.base.BaseActivity;
import com.dd.peachMall.android.mobile.util.CheckMobileNumberUtils;
import com.dd.peachMall.android.mobile.util.CircleImageViews;
import com.dd.peachMall.android.mobile.util.CodeTimeUtil;
import com.dd.peachMall.android.mobile.util.FileUtil;
import com.dd.peachMall.android.mobile.util.LoadingDialog;
import com.dd.peachMall.android.mobile.util.PicturCompressImage;
import com.dd.peachMall.android.mobile.util.RegisterLoginUtil;
import com.dd.peachMall.android.mobile.util.SharePreference;
import com.dd.peachMall.android.mobile.util.ToastUtil;
import com.google.gson.JsonSyntaxException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {
	private CircleImageViews avatarImg;
	/***
	 * 取消按钮
	 */
	private ImageView btn_rcancel;
	private ImageButton weixin_loginImg;
	/***
	 * 获取验证码
	 * 
	 */
	private Button id_btn_getCode;

	/***
	 * 注册、完成按钮
	 */
	private Button id_register_btn;
	/***
	 * 用户名
	 */
	private EditText et_userName;
	/***
	 * 年龄
	 */
	private EditText et_userAge;
	/***
	 * 电话号码
	 */
	private EditText register_phone;
	/***
	 * 邀请人
	 */
	private EditText et_userInvitation;
	/***
	 * 验证码
	 */
	private EditText register_code;
	/***
	 * 登录
	 */
	private Button id_toLogin;
	private Context mContext;
	private String number;
	/**
	 * Written only by the code-request callback: true when the server answered ret "200", false
	 * otherwise.
	 */
	private boolean isRegister;
	/***
	 * <p>
	 * 头像图片
	 */
	private InputStream imgIs;
	
	private final String SERVICE_BUSY ="网络繁忙，请稍候再试";
	private String photoString;
	
	private String resultStr = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_activity);
		AppManager.getAppManager().addActivity(this);
		initView();
	}

	private void initView() {
		// mContext must be set before any click arrives, because every toast and the loading
		// dialog use it.
		mContext=this;
		avatarImg = (CircleImageViews) findViewById(R.id.avatarImg);
		btn_rcancel = (ImageView) findViewById(R.id.btn_rcancel);
		id_btn_getCode = (Button) findViewById(R.id.id_btn_getCode);
		id_register_btn = (Button) findViewById(R.id.id_register_btn);
		et_userName = (EditText) findViewById(R.id.register_et_userName);
		et_userAge = (EditText) findViewById(R.id.register_et_userAge);
		register_phone = (EditText) findViewById(R.id.register_phone);
		register_code = (EditText) findViewById(R.id.register_code);
		et_userInvitation=(EditText) findViewById(R.id.et_userInvitation);
		
		weixin_loginImg = (ImageButton) findViewById(R.id.weixin_loginImg);

		avatarImg.setOnClickListener(this);
		btn_rcancel.setOnClickListener(this);
		id_btn_getCode.setOnClickListener(this);
		id_register_btn.setOnClickListener(this);
	}

	/**
	 * Set only in the 1001 branch, so it stays null if a crop result arrives without an earlier
	 * pick in this activity instance.
	 */
	Uri uri;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Bitmap bitmapTem,bitmap;
		switch (requestCode) {
		// The picker must reply with result code 1002 and a "CROP_PIC_URI" extra holding a plain
		// file path, which is wrapped with Uri.fromFile to feed the crop screen.
		case 1001:
			if (resultCode == 1002) {
				String uriImg = data.getStringExtra("CROP_PIC_URI");
				File file = new File(uriImg);
				uri = Uri.fromFile(file);
				// 下面这个文件是裁剪的图片，获取下面的目的是为了将图片名自已赋值，并得到一个uri
				String savePath = "file://"
						+ Environment.getExternalStorageDirectory()
								.getAbsolutePath() + "/yunshang/Camera/";
				// 判断保存图片的文件夹是否存在
				File savedir = new File(Uri.parse(savePath).getPath());
				if (!savedir.exists()) {
					savedir.mkdirs();
				}
				String largeFileName = FileUtil.getFileName(uriImg);// 照片命名
				String largeFilePath = savePath + largeFileName;// 裁剪照片的绝对路径
				// 这个uri就是要生成的新的图片的uri
				Uri newuri = Uri.parse(largeFilePath);
				startPhotoZoom(uri, newuri);// 开始对图片进行裁剪处理
			}
			break;
		case 1003:
			if (resultCode == RESULT_OK) {
				// When the crop returns no intent, the picture is
				// reloaded from the field uri, which holds the picked source file rather than the
				// crop output path. Any other result, such as a cancelled crop, leaves the avatar
				// unchanged.
				if (data != null) {
					// Because startPhotoZoom sets return-data, the cropped bitmap comes back
					// inline under "data"; it is compressed, encoded to a JPEG stream for upload,
					// and displayed.
					bitmapTem = data.getParcelableExtra("data");
					bitmap = PicturCompressImage.comp(bitmapTem);
					PicturCompressImage.bitmapToBase64(bitmap);
					imgIs = toByte(bitmap);
					avatarImg.setImageBitmap(bitmap);// 用ImageView显示出来
				} else {
					try {
						bitmapTem = MediaStore.Images.Media.getBitmap(
								getContentResolver(), uri);
						bitmap = PicturCompressImage.comp(bitmapTem);
						PicturCompressImage.bitmapToBase64(bitmap);
						LoadingDialog.showLoadingDialog(mContext, "正在上传图片，请稍候...", true);
						imgIs = toByte(bitmap);
						avatarImg.setImageBitmap(bitmap);// 用ImageView显示出来
						
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Placed after the try/catch so the dialog closes whether or not decoding the
					// file succeeded.
					LoadingDialog.closeLoadingDialog();
				}
			}
			break;

		default:
			break;
		}
	}

	/**
	 * 点击跳转进行裁剪，根据实际需要设置
	 */
	private void startPhotoZoom(Uri uri, Uri newUri) {
		// Asks for a 1:1 crop scaled to 150 by 150 pixels, returned both inline and written to
		// newUri; the reply comes back to onActivityResult as request 1003.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 150);
		intent.putExtra("outputY", 150);
		intent.putExtra("return-data", true);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, newUri);
		startActivityForResult(intent, 1003);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_rcancel:
			finish();
			break;
		case R.id.avatarImg:// 头像处理
			Intent intent = new Intent();
			intent.setClass(mContext, GridActivity.class);
			// The picker's answer is handled by the 1001 case of onActivityResult.
			startActivityForResult(intent, 1001); // 点击跳转选择图片界面。
			overridePendingTransition(R.anim.push_bottom_in,R.anim.push_bottom_out);
			break;
		case R.id.id_btn_getCode:// 获取验证码
			// Checks run in this order: network, non-empty phone, mobile-number format. The
			// countdown and the "sent" toast happen before the server answers, so a rejected
			// number still shows them.
			if (baseApplication.isNetConnected()) {
				if (!TextUtils.isEmpty(register_phone.getText().toString()
						.trim())) {
					if (CheckMobileNumberUtils.isMobileNumber(register_phone
							.getText().toString().trim())) {
						// The countdown is given 60000 ms in 1000 ms steps and the code button
						// itself.
						CodeTimeUtil codeTime = new CodeTimeUtil(mContext,
								60000L, 1000L, id_btn_getCode);
						codeTime.start();
						showToast(mContext, "验证码已发送，请注意查收！", 1000);
						GetCode(register_phone.getText().toString().trim());
					} else {
						ToastUtil.show(mContext, "请输入正确的手机号码", 1000);
					}
				} else {
					ToastUtil.show(mContext, "请先输入手机号码", 1000);
					register_phone.requestFocus();
				}

			} else {
				ToastUtil.show(mContext, "当前网络连接异常，请检查网络", 2000);
			}
			break;
		case R.id.id_register_btn:// 完成
			String name = et_userName.getText().toString().trim();
			// Age is always sent as "18"; the age field is never read.
			String age = "18";
			String phoneNum = register_phone.getText().toString().trim();
			String codeNum = register_code.getText().toString().trim();
			String userInvitation = et_userInvitation.getText().toString().trim();
			// Only phone and code are required, checked in that order before network and number
			// format; name and inviter may be empty strings.
			if (TextUtils.isEmpty(register_phone.getText().toString().trim())) {
				ToastUtil.show(mContext, "请先输入手机号码", 1000);
				register_phone.requestFocus();
				
			} else if (TextUtils.isEmpty(register_code.getText().toString()
					.trim())) {
				ToastUtil.show(mContext, "请先输入验证码", 1000);
				register_code.requestFocus();
			} else {
				if (baseApplication.isNetConnected()) {
					if (CheckMobileNumberUtils.isMobileNumber(register_phone
							.getText().toString().trim())) {
						ToastUtil.show(mContext, "正在提交信息中，请稍候！", 500);
						// With no avatar picked, the bundled personal_head drawable is
						// JPEG-encoded, so every request carries an image; the cast assumes that
						// drawable is a BitmapDrawable.
						if (imgIs == null){
							Drawable db = this.getResources()
									.getDrawable(R.drawable.personal_head);
							BitmapDrawable bd = (BitmapDrawable) db;
							Bitmap bit = bd.getBitmap();
							imgIs = toByte(bit);
						}
						Log.i("YU","imgIs"+imgIs);
						CloudApi.toRegister(imgIs, name, age, phoneNum, codeNum, userInvitation, handler);
						
					} else {
						ToastUtil.show(mContext, "手机格式不正确，请输入正确的手机号码", 1000);
					}

				} else {
					ToastUtil.show(mContext, "当前网络连接异常，请检查网络", 2000);
				}

			}
			break;
		}
	}
	/** 
     * 图片转成字节流
     * 
     * @param bitmap 
     * @return InputStream 输出流
     */
	private InputStream toByte(Bitmap bitmap) {
		// Quality 100 keeps full JPEG quality; the returned stream reads from a copy of the
		// encoded bytes, so the whole image sits in memory.
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// 质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		InputStream is = new ByteArrayInputStream(baos.toByteArray());
		return is;
	}
	
	
	/**
	 * Only HTTP 200 bodies are handled. They are decoded as UTF-8, and any parse exception is
	 * printed and swallowed, so a malformed reply gives the user no message. Transport failures
	 * are only logged.
	 */
	AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler() {
		
		@Override
		public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
			if (arg0 == 200) {
	             try {
	                     String result = null;
	                     result = new String(arg2,"utf-8"); 
	                     Log.i("YU","result--"+result);
	                     parseRe(result);
	            
	             } catch (Exception e) {
	                    e.printStackTrace();
	             }
	       }

		}

		@Override
		public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
			Log.i("YU","注册信息拜拜咯");
		}
	};
	   /**
	    * On ret "200" the user session is stored and MainActivity started before the
	    * "toFinishLogin" broadcast goes out. Otherwise "reson" is shown if non-empty. A missing
	    * "ret" or "reson" key throws JSONException up to onSuccess's catch.
	    */
	   private void parseRe(String result) throws JSONException{
		   JSONObject jsonObject = new JSONObject(result);
			if (jsonObject.getString("ret").equals("200")) {
				parseJson(jsonObject);
				Intent intent = new Intent();
				intent.setAction("toFinishLogin");
				sendBroadcast(intent);
			} else {
				if(!TextUtils.isEmpty(jsonObject.getString("reson")))
					ToastUtil.show(mContext,jsonObject.getString("reson"), 1000);
			}
	   }

	/**
	 * Reads user.id as an int and stores it as text. For example, id 42 is saved as preference
	 * "id" = "42" and sent as int extra userId = 42. The remember flag is also set, AppManager is
	 * asked to finish an activity, and MainActivity is started.
	 */
	private void parseJson(JSONObject jsonObject) throws JSONException {
		if (jsonObject.getString("ret").equals("200")) {
			JSONObject userobj = jsonObject.getJSONObject("user");
			int userId = userobj.getInt("id");
			Intent intent = new Intent(this, MainActivity.class);
			SharePreference.setStringData(this.getApplicationContext(), "id",""+userId);
			intent.putExtra("userId", userId);
			SharePreference.setBooleanData(this.getApplicationContext(), "remember", true);
			AppManager.getAppManager().finishActivity();
			startActivity(intent);
			showToast(mContext, "注册成功", 1000);
		} else {
			if(!TextUtils.isEmpty(jsonObject.getString("reson")))
			showToast(mContext, jsonObject.getString("reson"), 1000);
		}
	}

	/***
	 * 获取短信验证码
	 * 
	 * @param phone
	 */
	private void GetCode(String phone) {

		RegisterLoginUtil.GetCode(phone, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> result) {
				try {
					JSONObject jsonObject = new JSONObject(result.result);
					// getBooleanGJSON already toasts the server's reason on failure, so a non-200
					// reply shows two toasts: that reason and the already-registered message.
					isRegister = getBooleanGJSON(jsonObject);
					if (!isRegister) {
						ToastUtil.show(mContext, "该手机号码已被注册", 1000);
					}
				} catch (JSONException e1) {
					e1.printStackTrace();
				}

			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				System.out.println("arg0--" + arg0);
				// The failure toast does not stop the countdown started in onClick.
				ToastUtil.show(mContext, "网络繁忙，请稍候再试", 1000);
			}

		});

	}

	

	/**
	 * Returns true only when "ret" equals "200". Otherwise it shows "reson" with the application
	 * context and returns false. getString throws JSONException if either key is absent.
	 */
	protected boolean getBooleanGJSON(JSONObject jsonObject)
			throws JsonSyntaxException, JSONException {
		if (jsonObject.getString("ret").equals("200")) {
			return true;
		} else {
			ToastUtil.show(getApplicationContext(),
					jsonObject.getString("reson"), 1000);
			return false;
		}
	}

}
