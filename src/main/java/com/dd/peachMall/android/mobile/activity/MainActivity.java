/*
 * Hosts a four-tab bottom bar whose tabs swap fragments inside ly_content or launch other screens.
 * The home and me tabs build or show fragments directly. The distributor tab posts the stored user
 * id to the server and reads the reply's Gudong field. It then sends message 1 to the handler,
 * which either shows a new DistributorFragment or opens BecomeDistributorActivity. Results from
 * launched screens come back through onActivityResult, which re-clicks a tab to restore the view.
 * onCreate also posts a sign-in request with the stored id and only logs the reply.
 */
package com.dd.peachMall.android.mobile.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dd.peachMall.android.mobile.R;
import com.dd.peachMall.android.mobile.base.BaseApplication;
import com.dd.peachMall.android.mobile.fragment.DistributorFragment;
import com.dd.peachMall.android.mobile.fragment.HomeMainFragment;
import com.dd.peachMall.android.mobile.fragment.PersonalFragment;
import com.dd.peachMall.android.mobile.percent.PercentRelativeLayout;
import com.dd.peachMall.android.mobile.util.HttpHelper;
import com.dd.peachMall.android.mobile.util.SharePreference;
import com.dd.peachMall.android.mobile.util.TDevice;
import com.dd.peachMall.android.mobile.util.ToastUtil;
import com.dd.peachMall.android.mobile.view.EmptyLayout;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends FragmentActivity implements View.OnClickListener {
	private FrameLayout ly_content;
	private PercentRelativeLayout tv_home, tv_distributor, tv_ships, tv_me;
	private TextView distributortv;
	private HomeMainFragment homeFragment;
	private DistributorFragment becomeFragment;
	private PersonalFragment meFragment;
	private FragmentManager fManager;
	private BaseApplication mApplication;
	private long lastClickTime;
	private Context mContext;
	private String id;
	private String tel;
	/**
	 * Set only by refreshData from the server reply and read by the handler, so it is stale until
	 * a distributor check has finished.
	 */
	private boolean isDistributor;
	private Button id_register_btn;
	private String type;
	public static final String ACTION_NAME = "MENU_LOGIN_FINISH_ACTION";

	/**
	 * Created in a field initializer, so it runs messages on the looper of the thread that built
	 * the activity; only what == 1 is handled, and refreshData is its only sender.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				FragmentTransaction fTransaction = fManager.beginTransaction();
				hideAllFragment(fTransaction);
				// Both the server flag and a stored phone are needed; otherwise the
				// become-distributor screen opens with request code 0 and its result decides the
				// next tab.
				if (isDistributor && !TextUtils.isEmpty(tel)) {
					distributortv.setText("分销商");
					if (becomeFragment != null) {
						fTransaction.remove(becomeFragment);
					}
					// A new fragment replaces the old one on every check so its content is rebuilt
					// rather than merely unhidden.
					becomeFragment = new DistributorFragment();
					fTransaction.add(R.id.ly_content, becomeFragment);
				} else {
					distributortv.setText("成为分销商");
					Intent intent = new Intent(MainActivity.this, BecomeDistributorActivity.class);
					startActivityForResult(intent, 0);
				}
				// commitAllowingStateLoss avoids the IllegalStateException a plain commit throws
				// if the activity state is already saved.
				fTransaction.commitAllowingStateLoss();
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_interface);
		HttpHelper.init();
		id = SharePreference.getStringData(this, "id");
		tel = SharePreference.getStringData(this, "phone");

		fManager = getSupportFragmentManager();

		initTextView();
		// Runs onClick for the home tab so the first fragment is added and its tab marked selected
		// before anything else shows.
		tv_home.performClick();

		// 签到接口
		String qurl = "https://mall.example:8070/shop/app/qiandao.api";
		RequestParams params = new RequestParams();
		params.addBodyParameter("userId", id);
		Log.i("YU", "id---" + id);
		HttpHelper.getUtils().send(HttpRequest.HttpMethod.POST, qurl, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException exception, String message) {
				System.out.println("onFailure" + message);
			}

			@Override
			public void onSuccess(ResponseInfo<String> info) {
				String result = info.result;
				System.out.println(result);
			}
		});
	}

	/**
	 * A missing Gudong key counts as empty, so {"Gudong":""} or {} both leave the user a
	 * non-distributor; unparseable text shows the network error toast instead.
	 */
	private void initData() {
		String url = "https://mall.example:8070/shop/app/isDistribution.api";
		RequestParams params = new RequestParams();
		params.addBodyParameter("userId", id);
		HttpHelper.getUtils().send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException exception, String message) {
				System.out.println("onFailure" + message);
				ToastUtil.show(MainActivity.this, "网络错误，请稍候再试！", Toast.LENGTH_LONG);
			}

			@Override
			public void onSuccess(ResponseInfo<String> info) {
				String result = info.result;
				System.out.println(result);
				try {
					JSONObject object = new JSONObject(result);
					String gudong;
					if (object.has("Gudong")) {
						gudong = object.getString("Gudong");
					} else {
						gudong = "";
					}
					refreshData(gudong);
				} catch (JSONException e) {
					e.printStackTrace();
					ToastUtil.show(MainActivity.this, "网络错误，请稍候再试！", Toast.LENGTH_LONG);
				}
			}
		});
		
	}

	protected void refreshData(String gudong) {
		if (TextUtils.isEmpty(gudong)) {
			isDistributor = false;
		} else {
			isDistributor = true;
		}
		// Clears every tab's selection and marks the distributor tab before the handler swaps the
		// content.
		setSelected();
		tv_distributor.setSelected(true);
		Message msg = new Message();
		msg.what = 1;
		handler.sendMessage(msg);
	}

	private void initTextView() {
		distributortv = (TextView) findViewById(R.id.tv_distributor);
		tv_home = (PercentRelativeLayout) findViewById(R.id.tv_main_home);
		tv_distributor = (PercentRelativeLayout) findViewById(R.id.tv_main_distributor);
		tv_ships = (PercentRelativeLayout) findViewById(R.id.tv_main_chips);
		tv_me = (PercentRelativeLayout) findViewById(R.id.tv_main_me);
		ly_content = (FrameLayout) findViewById(R.id.ly_content);
		tv_home.setOnClickListener(this);
		tv_distributor.setOnClickListener(this);
		tv_ships.setOnClickListener(this);
		tv_me.setOnClickListener(this);
		int id = getIntent().getIntExtra("userId", -1);
	}

	/**
	 * Only accepted clicks move lastClickTime, so with clicks at 1000, 1400 and 1700 ms the second
	 * is rejected (400 < 600) and the third accepted (700). A gap of exactly 0 ms also passes the
	 * check.
	 */
	private boolean isFastDoubleClick() {
		long time = System.currentTimeMillis();
		long timeD = time - lastClickTime;
		if (0 < timeD && timeD < 600) {
			return true;
		}
		lastClickTime = time;
		return false;
	}

	@Override
	public void onClick(View v) {
		// Begun for every tab and committed at the end, though the distributor branch adds
		// nothing; the early returns on a fast double click skip the commit entirely.
		FragmentTransaction fTransaction = fManager.beginTransaction();
		Intent intent;
		switch (v.getId()) {
		case R.id.tv_main_home:
			hideAllFragment(fTransaction);
			setSelected();
			tv_home.setSelected(true);
			if (homeFragment == null) {
				homeFragment = new HomeMainFragment();
				fTransaction.add(R.id.ly_content, homeFragment);
			} else {
				fTransaction.show(homeFragment);
			}
			break;
		case R.id.tv_main_distributor:
			if (isFastDoubleClick()) {
				return;
			}
			// The distributor check is skipped whenever EmptyLayout reports error state 2;
			// otherwise it needs a connection.
			if (EmptyLayout.getErrorState() != 2) {
				if (TDevice.hasInternet()) {
					initData();
				} else {
					ToastUtil.show(this, "亲，没有可用的网络，开启网络试试！", Toast.LENGTH_LONG);
				}
			}
			break;
		case R.id.tv_main_chips:
			hideAllFragment(fTransaction);
			setSelected();
			tv_ships.setSelected(true);
			// The fragments stay hidden while the crowdfunding screen is open; its result then
			// re-selects a tab.
			intent = new Intent(this, CrowdfoundActivity.class);
			startActivityForResult(intent, 0);
			break;
		case R.id.tv_main_me:
			if (isFastDoubleClick()) {
				return;
			}
			hideAllFragment(fTransaction);
			setSelected();
			tv_me.setSelected(true);
			// Like the distributor tab, the personal fragment is recreated on each visit so it
			// reloads.
			if (meFragment != null) {
				fTransaction.remove(meFragment);
			}
				meFragment = new PersonalFragment();
				fTransaction.add(R.id.ly_content, meFragment);
			break;
		}
		fTransaction.commitAllowingStateLoss();

	}

	/**
	 * Each check is needed because fragments are created lazily the first time their tab is
	 * opened.
	 */
	private void hideAllFragment(FragmentTransaction fragmentTransaction) {
		if (homeFragment != null) {
			fragmentTransaction.hide(homeFragment);
		}
		if (becomeFragment != null) {
			fragmentTransaction.hide(becomeFragment);
		}
		if (meFragment != null) {
			fragmentTransaction.hide(meFragment);
		}
	}

	private void setSelected() {
		tv_home.setSelected(false);
		tv_distributor.setSelected(false);
		tv_ships.setSelected(false);
		tv_me.setSelected(false);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		System.out.println("arg1" + resultCode);
		// RESULT_CANCELED is 0, so a back press from either launched screen returns to home;
		// requestCode 3 is looked at only for other result codes.
		if (resultCode == 0) {
			tv_home.performClick();
		} else if (requestCode == 3) {
			tv_me.performClick();
		}
		// A result of 1 rereads the phone before re-running the distributor check, because the
		// handler tests tel and an outdated empty value would reopen the become-distributor
		// screen.
		if (resultCode == 1) {
			tel = SharePreference.getStringData(this, "phone");
			tv_distributor.performClick();
		}
	}
}
