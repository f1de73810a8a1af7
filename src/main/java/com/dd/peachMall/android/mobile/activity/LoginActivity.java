/*
 * Logs a user in either by phone number plus SMS code or through WeChat. If a "remember" flag was
 * saved earlier, the form is skipped and MainActivity opens at once. In the phone flow, the code
 * button validates the number, starts CodeTimeUtil on itself and requests a code; the login button
 * sends phone and code through RegisterLoginUtil. In the WeChat flow, the SDK receives an auth
 * request, and the Receiver then waits for an ACTION_NAME broadcast whose extras are forwarded to
 * CloudApi.sendWX. Both success paths store id, phone and name in SharePreference, set "remember",
 * open MainActivity and finish.
 */
package com.dd.peachMall.android.mobile.activity;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dd.peachMall.android.mobile.R;
import com.dd.peachMall.android.mobile.api.CloudApi;
import com.dd.peachMall.android.mobile.base.AppManager;
import com.dd.peachMall.android.mobile.base.BaseActivity;
import com.dd.peachMall.android.mobile.base.BaseApplication;
import com.dd.peachMall.android.mobile.bean.Constants;
import com.dd.peachMall.android.mobile.bean.User;
import com.dd.peachMall.android.mobile.util.CheckMobileNumberUtils;
import com.dd.peachMall.android.mobile.util.CodeTimeUtil;
import com.dd.peachMall.android.mobile.util.LoadingDialog;
import com.dd.peachMall.android.mobile.util.RegisterLoginUtil;
import com.dd.peachMall.android.mobile.util.SharePreference;
import com.dd.peachMall.android.mobile.util.ToastUtil;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
    /**
     * 登录
     */
    private EditText login_phone, login_code;
    private Button id_loginBtn, btn_login_getCode;
    private TextView id_toregister;
    private Context mContext;
    private BaseApplication myApplication;
    private String type;
    private int id, loginType;
    /**
     * Receiver matches incoming intents against these two action strings, so any broadcast meant
     * for it must carry exactly these actions.
     */
    public static final String ACTION_NAME = "WX_LOGIN_SUCESS_ACTION";
    public static final String ACTION_CANCEL = "WX_LOGIN_CANCEL";
    private String username;
    private IWXAPI api;
    private ImageButton weixin_loginImg;
    private String tel;
    private ProgressDialog dialog;
    /**
     * Boxed and null until the first code request gets a reply; only GetCode's success callback
     * assigns it.
     */
    private Boolean isRegister;
    private ImageView loginImg;
    /**
     * Closes this screen whenever a "toFinishLogin" broadcast arrives; it is registered in
     * initBroact.
     */
    private MyReceivertoFinish reFinish = new MyReceivertoFinish();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When "remember" is set, no layout is inflated and the activity finishes straight away.
        // The receivers are still registered on this path, so the two unregisterReceiver calls in
        // onDestroy find them and do not throw.
        if (SharePreference.getBooleanData(this, "remember")) {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            finish();
            initBroact();
        } else {
            setContentView(R.layout.login_activity);
            AppManager.getAppManager().addActivity(this);
            initView();
            initBroact();
        }
    }

    /**
     * One instance serves both WeChat actions; initBroact registers it twice, once per filter.
     */
    private Receiver receiver = new Receiver();

    private void initView() {
        mContext = getApplicationContext();
        login_phone = (EditText) findViewById(R.id.login_phone1);
        login_code = (EditText) findViewById(R.id.login_code);
        btn_login_getCode = (Button) findViewById(R.id.btn_login_getCode);
        id_loginBtn = (Button) findViewById(R.id.id_loginBtn);
        id_toregister = (TextView) findViewById(R.id.id_toregister);
        weixin_loginImg = (ImageButton) findViewById(R.id.weixin_loginImg);
        btn_login_getCode.setOnClickListener(this);
        id_loginBtn.setOnClickListener(this);
        id_toregister.setOnClickListener(this);
        weixin_loginImg.setOnClickListener(this);

        myApplication = new BaseApplication();
        btn_login_getCode = (Button) findViewById(R.id.btn_login_getCode);
        id_loginBtn = (Button) findViewById(R.id.id_loginBtn);
        btn_login_getCode.setOnClickListener(this);
        id_loginBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Both buttons read the same trimmed phone text. The code branch checks emptiness, then
        // the network, then the number format; the login branch checks the format before the code
        // and leaves the network check for last.
        switch (v.getId()) {
            case R.id.btn_login_getCode:
                if (!TextUtils.isEmpty(login_phone.getText().toString().trim())) {
                    if (baseApplication.isNetConnected()) {
                        if (CheckMobileNumberUtils.isMobileNumber(login_phone.getText().toString().trim())) {
                            // Given 60000 and 1000 with the code button, so the button is driven
                            // for 60000 ms in 1000 ms steps.
                            CodeTimeUtil codeTime = new CodeTimeUtil(mContext, 60000, 1000, btn_login_getCode);
                            codeTime.start();
                            // This toast is shown before GetCode even sends its request, so it
                            // appears even when the request later fails.
                            Toast.makeText(mContext, "验证码信息已发送，请注意查收！", Toast.LENGTH_SHORT).show();
                            GetCode(login_phone.getText().toString().trim());
                        } else {
                            ToastUtil.show(mContext, "请输入正确的手机号码", 1000);
                        }
                    } else {
                        ToastUtil.show(mContext, "当前网络连接异常，请检查网络", 2000);
                    }
                } else {
                    ToastUtil.show(mContext, "请先输入电话号码", 1000);
                    login_phone.requestFocus();
                }
                break;

            case R.id.id_loginBtn:
                if (!TextUtils.isEmpty(login_phone.getText().toString().trim())) {
                    if (CheckMobileNumberUtils.isMobileNumber(login_phone.getText().toString().trim())) {
                        if (!TextUtils.isEmpty(login_code.getText().toString().trim())) {
                            if (baseApplication.isNetConnected()) {
                                // The dialog is closed later by toLogin's onFailure, by a ret of
                                // "200" in parseLogin, or by an error reply that has a non-empty
                                // reson.
                                LoadingDialog.showLoadingDialog(this, "登录中...", true);
                                toLogin(login_phone.getText().toString().trim(), login_code.getText().toString().trim());

                            } else {
                                ToastUtil.show(mContext, "当前网络连接异常，请检查网络", 2000);
                            }

                        } else {
                            ToastUtil.show(mContext, "请输入验证码", 1200);
                            login_code.requestFocus();
                        }

                    } else {
                        ToastUtil.show(mContext, "请输入正确的手机号码", 1200);
                        login_phone.requestFocus();
                    }
                } else {
                    ToastUtil.show(mContext, "请先输入电话号码", 1200);
                    login_phone.requestFocus();

                }

                break;

            case R.id.id_toregister:
                Intent i = new Intent(mContext, RegisterActivity.class);
                startActivity(i);
                break;

            case R.id.weixin_loginImg:
                // This dialog is closed in sendWx when WeChat is missing, or by the Receiver on
                // ACTION_CANCEL.
                LoadingDialog.showLoadingDialog(this, "正在打开微信...", true);
                sendWx();
                break;

            default:
                break;
        }
    }

    /**
     * 发送微信登录信息
     */
    private void sendWx() {
        // On the first tap the API object is only created, and the install check is skipped;
        // isWXAppInstalled is consulted only from the second tap on.
        if (api == null) {
            api = WXAPIFactory.createWXAPI(mContext, Constants.WXAppID);
        } else {
            if (!api.isWXAppInstalled()) {
                LoadingDialog.closeLoadingDialog();
                ToastUtil.show(mContext, "请先安装微信APP", 1000);
                return;
            }
        }
        final SendAuth.Req req = new SendAuth.Req();
        // snsapi_userinfo asks WeChat for profile access. state is an opaque string that the
        // WeChat SDK passes back with its response.
        req.scope = "snsapi_userinfo";
        req.state = "ys_bieBB";
        api.sendReq(req);
    }

    /**
     * Handles the reply from CloudApi.sendWX. The body is decoded as UTF-8 JSON, and a ret of
     * "200" means the WeChat user is logged in.
     */
    AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler() {
        @Override
        public void onSuccess(int arg0, Header[] headerlist, byte[] resByte) {

            try {
                String result = new String(resByte, "UTF-8");

                JSONObject obj = new JSONObject(result);
                Intent intent = new Intent();
                // getString also accepts a numeric ret, because org.json turns it into text; so
                // both 200 and "200" count as success.
                if (obj.getString("ret").equals("200")) {
                    LoadingDialog.closeLoadingDialog();
                    intent.setClass(mContext, MainActivity.class);
                    JSONObject objUser = obj.getJSONObject("user");
                    int id = objUser.getInt("id");
                    String tel = objUser.getString("tel");
                    String username = objUser.getString("username");
                    User user = new User();
                    user.setId(id);
                    user.setTel(tel);
                    user.setUsername(username);
                    // Values are stored as strings, for example id 15 becomes "15". These three
                    // keys are the same ones parseLogin writes.
                    SharePreference.setStringData(getApplicationContext(), "id", id + "");
                    SharePreference.setStringData(getApplicationContext(), "phone", tel + "");
                    SharePreference.setStringData(getApplicationContext(), "name", username + "");
                    intent.putExtra("userId", id);
                    // With this flag saved, the next onCreate goes straight to MainActivity
                    // without showing the form.
                    SharePreference.setBooleanData(getApplicationContext(), "remember", true);
                    startActivity(intent);

                    LoginActivity.this.finish();
                } else {
                    // If reson is missing, getString throws JSONException; the catch below only
                    // prints the stack trace.
                    if (!TextUtils.isEmpty(obj.getString("reson"))) {
                        LoadingDialog.closeLoadingDialog();
                        ToastUtil.show(mContext, obj.getString("reson"), 1000);
                    }

                }
            } catch (Exception e) {

                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(int arg0, Header[] arg1, byte[] arg2,
                              Throwable arg3) {

        }
    };

    /**
     * Uses the unionid as username, and passes handler as the callback that finishes the WeChat
     * login.
     */
    private void WechatLogin(String type, String username, String name, String headimg) {
        CloudApi.sendWX(type, username, name, headimg, handler);
    }

    private void login(SHARE_MEDIA weixin2) {

    }


    class Receiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent.getAction().equals(ACTION_NAME)) {
                // Sets the activity's type field, not a local variable, before forwarding it as
                // the login type.
                LoginActivity.this.type = "wechat";
                // WeChat's unionid is what the server receives as the username.
                String username = intent.getStringExtra("unionid");
                String name = intent.getStringExtra("nickname");
                Log.i("YU", "---" + username);
                String headimg = intent.getStringExtra("headimgurl");
                try {
                    WechatLogin(LoginActivity.this.type, username, name, headimg);
                } catch (Exception e) {

                    e.printStackTrace();
                }
            }
            // A cancelled WeChat auth only closes the "opening WeChat" dialog; the form stays as
            // it was.
            if (intent.getAction().equals(ACTION_CANCEL)) {
                LoadingDialog.closeLoadingDialog();
            }

        }
    }

    private BroadcastReceiver receive() {
        return null;
    }

    private void initBroact() {
        IntentFilter filter = new IntentFilter(ACTION_NAME);
        IntentFilter filter1 = new IntentFilter(ACTION_CANCEL);
        // From API 33, RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app; older
        // versions get no flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, filter, RECEIVER_NOT_EXPORTED);
            registerReceiver(receiver, filter1, RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
            registerReceiver(receiver, filter1);
        }
        IntentFilter finiFilter = new IntentFilter();
        finiFilter.addAction("toFinishLogin");
        // Registered without an export flag on every API level.
        registerReceiver(reFinish, finiFilter);
    }

    private void toLogin(final String phoneNum, final String code) {
        // The server reply arrives as a JSON string. A parse failure is only printed, and no login
        // happens.
        RegisterLoginUtil.Login(phoneNum, code, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> results) {
                try {
                    String response = results.result;
                    JSONObject object = new JSONObject(response);
                    parseLogin(object);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                System.out.println("登录获取失败，网络连接异常，请检查网络");
                // The loading dialog opened by the login button is closed here on a network
                // failure.
                LoadingDialog.closeLoadingDialog();
                ToastUtil.show(mContext, "登录失败，网络连接异常，请检查网络", 1000);
            }
        });
    }


    /**
     * Returns "登录成功" only when ret is "200", otherwise an empty string. On success it also fills
     * the id, tel and username fields, saves them, and replaces this screen with MainActivity.
     */
    private String parseLogin(JSONObject object) throws JSONException {
        String login = "";
        if (object.getString("ret").equals("200")) {
            LoadingDialog.closeLoadingDialog();
            Intent intent = new Intent(LoginActivity.this, MainActivity.class);
            JSONObject userO = object.getJSONObject("user");
            id = userO.getInt("id");
            tel = userO.getString("tel");
            username = userO.getString("username");
            User user = new User();
            user.setId(id);
            user.setTel(tel);
            user.setUsername(username);
            SharePreference.setStringData(LoginActivity.this, "id", id + "");
            SharePreference.setStringData(LoginActivity.this, "phone", tel + "");
            SharePreference.setStringData(LoginActivity.this, "name", username + "");
            Log.i("AAA", "tel--" + tel);
            startActivity(intent);
            SharePreference.setBooleanData(LoginActivity.this, "remember", true);
            LoginActivity.this.finish();
            login = "登录成功";

        } else {
            // An error reply shows the server's reson text. A missing reson throws JSONException
            // up to toLogin's catch.
            if (!TextUtils.isEmpty(object.getString("reson"))) {
                LoadingDialog.closeLoadingDialog();
                ToastUtil.show(getApplicationContext(), object.getString("reson"), 1000);
            }


        }


        return login;
    }

    private void GetCode(String phoneNum) {
        RegisterLoginUtil.GetCode(phoneNum, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> result) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(result.result);
                    Log.i("AAA", "-jsonObject-" + jsonObject);
                    // Any ret other than "200" counts as unregistered. For example, ret "500" with
                    // reson "x" first shows "x" inside getBooleanGJSON, and then the
                    // not-registered toast below is shown as well.
                    isRegister = getBooleanGJSON(jsonObject);
                    if (!isRegister) {
                        ToastUtil.show(mContext, "该手机号码还没注册,请注册手机号码", 1000);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                // The countdown started in onClick keeps running after this failure toast.
                ToastUtil.show(mContext, "获取验证码失败，请稍候再试", 1000);
                Log.i("aa", "-----" + arg1.toString());
            }
        });
    }

    /**
     * Turns a code-request reply into true only for ret "200". Otherwise it shows the server's
     * reson and returns false; a missing reson throws JSONException to the caller.
     */
    private Boolean getBooleanGJSON(JSONObject jsonObject) throws JSONException {
        Boolean isRegister = false;
        if (jsonObject.getString("ret").equals("200")) {
            isRegister = true;
        } else {
            ToastUtil.show(getApplicationContext(), jsonObject.getString("reson"), 1000);

        }

        return isRegister;
    }

    //接收注册界面发来的关闭信息
    private class MyReceivertoFinish extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Finishes on any "toFinishLogin" broadcast, whatever extras it carries.
            LoginActivity.this.finish();
            Log.i("YU", "注册成功后销毁");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both receivers are registered in every onCreate branch, so these calls always have a
        // matching registration.
        unregisterReceiver(receiver);
        unregisterReceiver(reFinish);
    }
}
