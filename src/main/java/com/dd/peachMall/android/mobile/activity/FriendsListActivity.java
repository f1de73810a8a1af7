/*
 * Lists the user's friends, optionally filtered by name, and gives the coupon passed in the
 * launching intent to the one selected. onCreate reads the coupon id and user id, then initDate
 * posts the list request; the response is parsed with Gson into untyped lists and handed to
 * FriendsListAdapter. The adapter's static isSelected map holds the single selection that a row
 * tap toggles. The confirm button reads the chosen row's first element as the friend id and calls
 * senddiscount, whose server flag picks the toast and, for known flags, closes the screen.
 */
package com.dd.peachMall.android.mobile.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.dd.peachMall.android.mobile.R;
import com.dd.peachMall.android.mobile.adapter.FriendsListAdapter;
import com.dd.peachMall.android.mobile.base.BaseActivity;
import com.dd.peachMall.android.mobile.bean.FriendsBean;
import com.dd.peachMall.android.mobile.util.HttpHelper;
import com.dd.peachMall.android.mobile.util.SharePreference;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 赠送消息提示
 */
public class FriendsListActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, View.OnClickListener {
	private Context mContext;
	private ListView mListView;
	private FriendsListAdapter mAdapter;
	/**
	 * Untyped list from Gson; each row is itself a List whose first element is the friend's id.
	 */
	private List mList;
	private FriendsBean mBean;

	private EditText editText;
	private ImageButton btn_search;
	private Button btn_sure;
	private String id;
	private String nametext;
	/**
	 * -1 when the intent carries no coupon id; it is still sent as is.
	 */
	private int mycouponsId;
	private CheckBox cb;
	private RelativeLayout mLayout;
	/**
	 * Handle of the latest friend-list request, cancelled in onDestroy.
	 */
	private HttpHandler httpHandler;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.friends_list);
		mContext = this;
		// 设置标题
		setTitle(getString(R.string.friends));
		initBackup();
		mycouponsId = getIntent().getIntExtra("com.dd.yunshang.discount.id", -1);
		//记忆数据用于登陆
		id = SharePreference.getStringData(this, "id");
		System.out.println(mycouponsId);
		// initDate only starts the request; mListView is assigned in initView before the response
		// is handled.
		initDate();
		initView();
	}

	private void initDate() {
		mList = new ArrayList<Object>();
		// 请求数据
		String url = "https://api.example:8070/yunshang/app/myFriend.api";// api地址
		RequestParams params = new RequestParams();
		// nametext is null on the first load and the search box text after a search.
		params.addBodyParameter("name", nametext);
		params.addBodyParameter("userId", id);
		httpHandler = HttpHelper.getUtils().send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String result = responseInfo.result;
				// 请求成功后，对返回的数据进行解析
				System.out.println(result);
				parseData(result);
			}
		});

	}

	/**
	 * On JSONException mList keeps the empty list set in initDate, so an empty adapter is shown.
	 */
	protected void parseData(String result) {
		JSONObject object;
		try {
			object = new JSONObject(result);
			Gson gson = new Gson();
			// A raw List token makes Gson build plain lists and maps, with JSON numbers turned
			// into Double.
			mList = gson.fromJson(object.getString("userObjList"),
					new TypeToken<List>() {
					}.getType());

		} catch (JSONException e) {
			e.printStackTrace();
		}
		resfreshData(mList);
	}

	/**
	 * 刷新视图
	 * 
	 * @param mList
	 */
	private void resfreshData(List mList) {
		if (mList != null) {
			mAdapter = new FriendsListAdapter(mContext, mList);
			mListView.setAdapter(mAdapter);
		}
	}

	private void initView() {
		cb = (CheckBox) findViewById(R.id.cb_ischeck_friend);
		mLayout = (RelativeLayout) findViewById(R.id.rl_friends_item);
		mListView = (ListView) findViewById(R.id.lv_friends_list);
		editText = (EditText) findViewById(R.id.et_search_friends);	
		btn_search = (ImageButton) findViewById(R.id.btn_search_friends);
		btn_sure = (Button) findViewById(R.id.btn_friends_sure);
		btn_search.setOnClickListener(this);
		btn_sure.setOnClickListener(this);
		mListView.setOnItemClickListener(this);

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		FriendsListAdapter.HolderView holderView = (FriendsListAdapter.HolderView) view
				.getTag();
		// 清除所选
		mAdapter.clearAllCheck();
		// 设置选择
		boolean ischeck = FriendsListAdapter.isSelected.get(position);
		holderView.ischeck.setChecked(!ischeck);
		boolean check = holderView.ischeck.isChecked();
		FriendsListAdapter.isSelected.put(position, check);
		
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_friends_sure:
			//选中了朋友赠送
			if (mAdapter != null && mAdapter.getCheck()!=-1) {
				// Gson yields the id as a Double, so its string looks like "12.0"; dropping the
				// last two characters gives "12".
				String userid = ((List) mAdapter.getItem(mAdapter.getCheck())).get(0)+"";			
				System.out.println(userid+"==1");
				userid = userid.substring(0,userid.length()-2);
				System.out.println(userid+"==2");
				senddiscount(userid);
			}
			//没有选中好友
			else {
				showToast(this, "请选择好友", 0);
			}
			break;
			
		case R.id.btn_search_friends:
			nametext = editText.getText().toString();
			// Searching reissues the list request, replacing httpHandler and later the adapter.
			initDate();
			break;

		default:
			break;
		}
	}
	
	/**
	 * 赠送优惠卷
	 * @param userid
	 */
	private void senddiscount(final String userid) {
		// 请求数据
		String url = "https://api.example:8070/yunshang/app/mycoupons/give.api";
		RequestParams params = new RequestParams();
		// userId is the receiving friend and giveuserId the current user.
		params.addBodyParameter("userId", userid);
		params.addBodyParameter("giveuserId", id);
		params.addBodyParameter("mycouponsId", mycouponsId+"");
		HttpHelper.getUtils().send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				System.out.println("onFailure"+msg);
            	
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String result = responseInfo.result;
				// 请求成功后，对返回的数据进行解析
				System.out.println(result);
				
				JSONObject object;
				try {
					object = new JSONObject(result);
					Gson gson = new Gson();
					int flag = gson.fromJson(object.getString("flag"),
							new TypeToken<Integer>() {
					}.getType());

					refrshdata(flag);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}

			private void refrshdata(int flag) {
				// 1 means already used, 2 expired, 3 given; each closes the screen, while any
				// other flag leaves it open with no message.
				switch (flag) {
				case 1:
					Toast.makeText(mContext, "该优惠卷已使用", Toast.LENGTH_SHORT).show();
					FriendsListActivity.this.finish();
					break;
				case 2:
					Toast.makeText(mContext, "该优惠卷已过期", Toast.LENGTH_SHORT).show();
					FriendsListActivity.this.finish();
					break;
				case 3:
					Toast.makeText(mContext, "已成功转赠", Toast.LENGTH_SHORT).show();
					FriendsListActivity.this.finish();
					break;
				}
				
			}
		});
		}
	@Override
	protected void onDestroy() {
		// Cancels the pending friend-list request so its callback does not touch a destroyed
		// screen.
		httpHandler.cancel();
		super.onDestroy();
	}
	}
