/*
 * Shows the signed-in user's invite page: avatar, name, own inviting code and, when one exists,
 * the inviter's name and code, and lets the user submit an inviter's code. onCreate reads the
 * stored user id, and initData posts it; parseData then hands the JSON "user" and optional
 * "fatherUser" to refreshData, which fills the views. A button click leads to sendRequest, which
 * looks the code up and asks for confirmation with the inviter's name. Once confirmed, sureRequest
 * binds the code and posts message 1 to handler, which reruns initData to reload the page. The
 * fields id and canedit carry state between these steps.
 */
package com.dd.peachMall.android.mobile.activity;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dd.peachMall.android.mobile.R;
import com.dd.peachMall.android.mobile.activity.dialog.CustomDialog;
import com.dd.peachMall.android.mobile.base.BaseActivity;
import com.dd.peachMall.android.mobile.bean.User;
import com.dd.peachMall.android.mobile.util.BitmapHelper;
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人二维码
 */
public class QRCodeActivity extends BaseActivity implements View.OnClickListener {
	private ImageView headimg;
	private TextView myname,fathername,mycode;
	private EditText facode;
	private Button btn;
	private LinearLayout orthercode;
	private String id;
	/**
	 * Set only by refreshData: true when the user has a level id and a share user id. It is read
	 * later in refreshData when no inviter came back.
	 */
	private boolean canedit;
	/**
	 * Holds only the profile request from initData, which onDestroy cancels. The check and invite
	 * requests are not kept here.
	 */
	private HttpHandler httpHandler;
	/**
	 * Message 1 is sent after a successful invite request and reloads the whole page through
	 * initData.
	 */
	private Handler handler = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				initData();
				break;
			}
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qr_code_main);
		initBackup();
		setTitle(getString(R.string.qrcode));
		id = SharePreference.getStringData(this, "id");
		// The request starts before initView assigns the views. The callback reaches parseData on
		// the main thread only after onCreate returns, so the views are set by then.
		initData();
		initView();
	}
	private void initView() {
		headimg= (ImageView) findViewById(R.id.qr_code_headimg);
		myname= (TextView) findViewById(R.id.qr_code_myname);
		fathername= (TextView) findViewById(R.id.qr_code_fathername);
		mycode=(TextView) findViewById(R.id.my_invitingCode);
		facode=(EditText) findViewById(R.id.fa_invitingCode);
		orthercode=(LinearLayout) findViewById(R.id.orthercode);
		btn=(Button) findViewById(R.id.invitingCode_btn);
		btn.setOnClickListener(this);
	}
	private void initData() {
		String url="https://api.example:8070/yunshang/app/qrCode.api";
		RequestParams params = new RequestParams();
			params.addBodyParameter("userId", id);
			System.out.println(url+params);
			// On failure the result is only logged, so the page stays unfilled.
			httpHandler=HttpHelper.getUtils().send(HttpRequest.HttpMethod.POST,url,params, new RequestCallBack<String>() {
				@Override
				public void onFailure(HttpException arg0, String str) {
					System.out.println("onFailure"+str);
				}

				@Override
				public void onSuccess(ResponseInfo<String> arg0) {
					String result=arg0.result;
					System.out.println(result);
					parseData(result);
				}
			});
	}
	protected void parseData(String result) {
		System.out.println(result);
		User user=new User();
		User fatherUser = new User();
		try {
			JSONObject object=new JSONObject(result);
			Gson gson=new Gson();
			// A missing "user" key throws JSONException, which is caught below, so refreshData is
			// not called.
			user=gson.fromJson(object.getString("user"),new TypeToken<User>(){}.getType());
			if(object.has("fatherUser")){
				fatherUser=gson.fromJson(object.getString("fatherUser"),new TypeToken<User>(){}.getType());
			}else{
				// A null inviter sends refreshData into its no-inviter branch.
				fatherUser=null;
			}
			refreshData(user,fatherUser);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	private void refreshData(User user, User fatherUser) {
		if(user!=null){
			if(TextUtils.isEmpty(user.getHeadImg())){
				headimg.setImageResource(R.drawable.personal_head);
			}else{
				BitmapHelper.getUtils().display(headimg,user.getHeadImg());
			}
			myname.setText(setRedColor(R.string.qr_code_myname, user.getName()));
			mycode.setText(user.getInvitingCode());
			// If the level id is empty or there is no share user id, the button and the input row
			// are shown and canedit is false. Otherwise the button is hidden, the input is locked
			// and canedit is true.
			if(TextUtils.isEmpty(user.getLevelId())||user.getShareUserId()==null){
				btn.setVisibility(View.VISIBLE);
				orthercode.setVisibility(View.VISIBLE);
				canedit=false;
			}else{
				btn.setVisibility(View.GONE);
				facode.setEnabled(false);
				canedit=true;
			}
		}
		// With an inviter, that inviter's name and code fill the row and the button reads 修改.
		// Without one, and with canedit true, the row is hidden and a fixed notice is written into
		// facode.
		if(fatherUser!=null){
			fathername.setText(setRedColor(R.string.qr_code_fathername, fatherUser.getName()));
			facode.setText(fatherUser.getInvitingCode());
			btn.setText("修改");
		}else{
			if(canedit==true){
				orthercode.setVisibility(View.GONE);
				facode.setText("你已经成为股东,不能再填写邀请码！");
			}
		}
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.invitingCode_btn:
			String text = facode.getText().toString();
			// An empty code only shows a toast; no request is sent.
			if(TextUtils.isEmpty(text)){
				showToast(this, "请输入邀请人的邀请码！", 0);
			}else{
				sendRequest(text);
			}
			break;
		}
	}
	private void sendRequest(final String text) {
		// A new builder is made per click and shared by both dialogs below: the not-found notice
		// and the confirmation.
		final CustomDialog.Builder builder = new CustomDialog.Builder(this);
		String url="https://api.example:8070/yunshang/app/checkInvite.api";
		RequestParams params=new RequestParams();
		params.addBodyParameter("inviteCode", text);
		HttpHelper.getUtils().send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String s) {
				System.out.println("onFailure"+s);
				Toast.makeText(QRCodeActivity.this, "网络连接错误，请重试。", Toast.LENGTH_SHORT).show();
				
			}
			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				String string=arg0.result;
				System.out.println(string);
				// Parsing is skipped once the activity is finishing, because parsing may show a
				// dialog.
				if (isFinishing()) return;
				parse(string);
			}
			private void parse(String string) {
				User user = new User();
				try {
					JSONObject object = new JSONObject(string);
					Gson gson=new Gson();
					// A "user" key in the reply means the code matched someone. Without it, the
					// not-found dialog is shown, and both of its buttons only dismiss it.
					if(object.has("user")){
						user = gson.fromJson(object.getString("user"),new TypeToken<User>() {}.getType());
						refresh(user);
					}else{
						builder.setMessage("邀请人不存在，请重新填写!");
						builder.setTitle("注意！");
						builder.setPositiveButton("确定",
								new android.content.DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog,
											int which) {
										dialog.dismiss();
									}
								});
						builder.setNegativeButton("取消",
								new android.content.DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog,
											int which) {
										dialog.dismiss();
									}
								});
								builder.create().show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			private void refresh(final User user) {
				// Confirming runs sureRequest and then dismisses the dialog. Cancelling only
				// dismisses it.
				builder.setMessage("您填写的邀请码是："+text+"，邀请人："+user.getName()+"，请确认!");
				builder.setTitle("注意！");
				builder.setPositiveButton("确定",
						new android.content.DialogInterface.OnClickListener() {
							public void onClick(
									DialogInterface dialog,
									int which) {
								sureRequest();
								dialog.dismiss();
							}
							
							private void sureRequest() {
								String url="https://api.example:8070/yunshang/app/invite.api";
								RequestParams params=new RequestParams();
								// Sends the stored user id together with the same code that was
								// just checked.
								params.addBodyParameter("userId", id);
								params.addBodyParameter("inviteCode", text);
								HttpHelper.getUtils().send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
									@Override
									public void onFailure(HttpException arg0,
											String arg1) {
										System.out.println("onFailure"+arg1);
										Toast.makeText(QRCodeActivity.this, "网络错误，请重试！", Toast.LENGTH_SHORT).show();
									}
									@Override
									public void onSuccess(ResponseInfo<String> arg0) {
										String str=arg0.result;
										System.out.println(str);
										JSONObject object;
										try {
											object = new JSONObject(str);
											// The server's "msg" is shown if present. The reload
											// below runs even when the reply can't be parsed.
											if(object.has("msg")){
												String msg=new JSONObject(str).getString("msg");
												ToastUtil.show(QRCodeActivity.this, msg, 0);
											}
										} catch (JSONException e) {
											e.printStackTrace();
										}
										//刷新数据
										Message msg = new Message();
										msg.what=1;
										handler.sendMessage(msg);
									}
								});
							}
						});
				builder.setNegativeButton("取消",
						new android.content.DialogInterface.OnClickListener() {
							public void onClick(
									DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
						builder.create().show();
			}
		});
	}
	/**
	 * Formats the string resource with the value and colors the first place the value occurs. For
	 * example, if the formatted text is "name: Ann" and the value is "Ann", indexOf gives 6 and
	 * the span covers 6 to 9. A null value becomes "", which gives a zero-length span at 0.
	 */
	public SpannableStringBuilder setRedColor(int id, String string) {
		if (string == null) string = "";
		String str = String.format(getResources().getString(id), string);
		SpannableStringBuilder style = null;
		int textLength1 = string.length();
		int[] startIndex = { 0 };
		startIndex[0] = str.indexOf(string);
		style = new SpannableStringBuilder(str);
		style.setSpan(
				new ForegroundColorSpan(Color.parseColor("#fe4250")),
				startIndex[0], startIndex[0] + textLength1,
				Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		return style;
	}
	@Override
	protected void onDestroy() {
		// Cancels only the profile request started by initData.
		httpHandler.cancel();
		super.onDestroy();
	}
	
}
