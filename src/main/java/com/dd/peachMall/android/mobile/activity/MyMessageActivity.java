/*
 * Shows the logged-in user's messages in a pull-to-refresh list and lets them add a reply to one
 * message. onCreate reads the stored user id and name, and initData fetches page 1 by POST and
 * binds MyMessageAdapter to the parsed list. Pulling down reloads page 1 in place, and pulling up
 * appends later pages while page is below totalpages. A row's reply button shows the shared reply
 * bar and posts a message to handler, which records position and myMessagen; the send button then
 * posts the reply and, on success, appends it locally to that message's JSON content. Touching the
 * list or the background hides the reply bar and the keyboard.
 */
package com.dd.peachMall.android.mobile.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dd.peachMall.android.mobile.R;
import com.dd.peachMall.android.mobile.adapter.GridViewAdapter;
import com.dd.peachMall.android.mobile.adapter.ReplyAdapter;
import com.dd.peachMall.android.mobile.base.BaseActivity;
import com.dd.peachMall.android.mobile.bean.MyMessage;
import com.dd.peachMall.android.mobile.bean.Reply;
import com.dd.peachMall.android.mobile.util.HttpHelper;
import com.dd.peachMall.android.mobile.util.SharePreference;
import com.dd.peachMall.android.mobile.util.StringUtil;
import com.dd.peachMall.android.mobile.util.ToastUtil;
import com.dd.peachMall.android.mobile.view.GridViewForListView;
import com.dd.peachMall.android.mobile.view.ListViewForListView;
import com.dd.peachMall.android.mobile.view.RoundImageView;
import com.dd.peachMall.android.mobile.view.SyncImageLoader;
import com.dd.peachMall.android.mobile.view.pulltorefreshview.PullToRefreshLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyMessageActivity extends BaseActivity implements
		View.OnClickListener, View.OnTouchListener {

	private ListView mlistView;
	private List<MyMessage> mDatas;
	private TextView msgcount;
	private LinearLayout my_msg_ll;
	private MyMessageAdapter adapter;
	/**
	 * 1-based number of the last page loaded; refresh resets it to 1 and load-more moves it
	 * forward.
	 */
	private int page;
	private PullToRefreshLayout pullToRefreshLayout;
	/**
	 * Page count reported by the server; compared with page to decide whether load-more sends a
	 * request.
	 */
	private int totalpages;
	/**
	 * Static so that adapter rows (which open the bar) and sendRequest (which clears the text)
	 * work on the same reply bar and input field.
	 */
	private static LinearLayout layout;
	private static EditText edt;
	private Button btn;
	/**
	 * Index in mDatas of the message being replied to, set by handler when a row's reply button is
	 * tapped.
	 */
	private int position;
	/**
	 * Null until a reply button has been tapped; onClick refuses to send while it is null.
	 */
	protected MyMessage myMessagen;
	public ReplyAdapter replyAdapter;
	/**
	 * Holds only the request started by initData, which is the one onDestroy cancels.
	 */
	private HttpHandler httpHandler;
	private String username;
	private String id;
	private RelativeLayout my_msg_rl;
	/**
	 * Integer parsed from the "unreadMessage" field and shown as text in msgcount.
	 */
	protected Object unreadMessage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.my_message_main);
		id = SharePreference.getStringData(this, "id");
		username = SharePreference.getStringData(this,"name");
		initBackup();
		setTitle(getString(R.string.mymassage));

		mDatas = new ArrayList<MyMessage>();
		// Runs before initData because initData sends the first request through
		// HttpHelper.getUtils().
		HttpHelper.init();
		// Called before initView, which finds mlistView and msgcount; the callbacks that use those
		// views must run after initView.
		initData();
		initView();
	}

	/**
	 * 使用xutils网络请求
	 */
	private void initData() {
		page = 1;
		mDatas.clear();
		String url = "https://api.example:8070/yunshang/app/mymessage.api";
		RequestParams params = new RequestParams();
		params.addBodyParameter("userId", id);
		params.addBodyParameter("pageNum", "" + page);
		httpHandler = HttpHelper.getUtils().send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String strInfo) {
						System.out.println("onFailure" + strInfo);
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						String info = arg0.result;
						System.out.println(info);
						parseData(info);
					}

					protected void parseData(String json) {
						try {
							JSONObject obj = new JSONObject(json);
							Gson gson = new Gson();
							// Replaces mDatas with the parsed list, and refreshData gives that
							// same list to the adapter, so later in-place changes to mDatas show
							// up in the list. If a field is missing, getString throws
							// JSONException and nothing is bound.
							mDatas = gson.fromJson(
									obj.getString("mlist"),
									new TypeToken<List<MyMessage>>() {
									}.getType());
							totalpages = gson.fromJson(obj
									.getString("totalPages"),
									new TypeToken<Integer>() {
									}.getType());
							unreadMessage = gson.fromJson(
									obj.getString("unreadMessage"),
									new TypeToken<Integer>() {
									}.getType());
							refreshData(mDatas);
						} catch (JSONException e1) {
							e1.printStackTrace();
						}
					}

					/**
					 * 刷新View
					 */
					private void refreshData(List<MyMessage> list) {
						if (list != null) {
							// Builds the first adapter; refreshDate reuses it as long as it is not
							// null.
							adapter = new MyMessageAdapter(MyMessageActivity.this, list);
							mlistView.setAdapter(adapter);
						}
						msgcount.setText("" + unreadMessage);
					}
				});
	}

	private void initView() {
		mlistView = (ListView) findViewById(R.id.my_msg_lv);
		msgcount = (TextView) findViewById(R.id.mymessage_count);
		my_msg_ll = (LinearLayout) findViewById(R.id.ll_popup);
		my_msg_rl = (RelativeLayout) findViewById(R.id.my_msg_rl);
		layout = (LinearLayout) findViewById(R.id.reply_layout);
		edt = (EditText) findViewById(R.id.item_reply);
		btn = (Button) findViewById(R.id.item_send);
		btn.setOnClickListener(this);
		my_msg_rl.setOnTouchListener(this);
		// Returning true marks every touch on this popup as handled.
		my_msg_ll.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		mlistView.setOnTouchListener(this);
		pullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.refreshLayout);
		pullToRefreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
				// 下拉刷新操作
				new Handler() {
					@Override
					public void handleMessage(Message msg) {
						refreshDate();
					}
				}.sendEmptyMessageDelayed(0, 500);
			}

			@Override
			public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
				// 加载操作
				new Handler() {
					@Override
					public void handleMessage(Message msg) {
						// With page 2 and totalpages 3, loadmoreDate requests page 3; on the next
						// pull 3 < 3 is false, so loadAllFinish is called instead.
						if (page < totalpages) {
							loadmoreDate();
						} else {
							pullToRefreshLayout.loadAllFinish();
						}
					}
				}.sendEmptyMessageDelayed(0, 500);
			}
		});

	}

	/**
	 * 刷新数据
	 */
	private void refreshDate() {
		page = 1;
		String url = "https://api.example:8070/yunshang/app/mymessage.api";
		RequestParams params = new RequestParams();
		params.addBodyParameter("userId", id);
		params.addBodyParameter("pageNum", "" + page);
		HttpHelper.getUtils().send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String strInfo) {
						System.out.println("onFailure" + strInfo);
						pullToRefreshLayout.refreshFinish(1);
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						String info = arg0.result;
						List<MyMessage> list = new ArrayList<MyMessage>();
						try {
							JSONObject obj = new JSONObject(info);
							Gson gson = new Gson();
							list = gson.fromJson(obj.getString("mlist"),new TypeToken<List<MyMessage>>() {}.getType());
							
							// Updates the page count and unread count so later load-more checks
							// and the badge match the newest response.
							totalpages = gson.fromJson(obj.getString("totalPages"),
									new TypeToken<Integer>() {}.getType());
							unreadMessage = gson.fromJson(obj.getString("unreadMessage"),
									new TypeToken<Integer>() {}.getType());
						} catch (JSONException e) {
							e.printStackTrace();
							pullToRefreshLayout.refreshFinish(1);
						}
						// Refills mDatas in place rather than replacing it, because the adapter
						// and handler hold this same list object.
						mDatas.clear();
						for (int i = 0; i < list.size(); i++) {
							mDatas.add(list.get(i));
						}
						// The adapter is still null here when the first load bound nothing, so it
						// is created over mDatas.
						if (adapter == null) {
							adapter = new MyMessageAdapter(MyMessageActivity.this, mDatas);
							mlistView.setAdapter(adapter);
						}
						adapter.notifyDataSetChanged();
						msgcount.setText(""+unreadMessage);
						// refreshFinish takes 0 for success and 1 for failure, as in onFailure.
						pullToRefreshLayout.refreshFinish(0);
						System.out.println(info);
					}
				});
	}

	private void loadmoreDate() {
		// Increments before sending so the request asks for the next page.
		page++;
		String url = "https://api.example:8070/yunshang/app/mymessage.api";
		RequestParams params = new RequestParams();
		params.addBodyParameter("userId", id);
		params.addBodyParameter("pageNum", "" + page);
		HttpHelper.getUtils().send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String strInfo) {
						System.out.println("onFailure" + strInfo);
						// Rolls page back so the next pull-up asks for the same page again.
						page--;
						pullToRefreshLayout.loadmoreFinish(1);
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						String info = arg0.result;
						parse(info);
						System.out.println(info);
						pullToRefreshLayout.loadmoreFinish(0);
					}

					private void parse(String info) {
						List<MyMessage> list = new ArrayList<MyMessage>();
						try {
							JSONObject obj = new JSONObject(info);
							Gson gson = new Gson();
							list = gson.fromJson(obj.getString("mlist"),
									new TypeToken<List<MyMessage>>() {
									}.getType());
						} catch (JSONException e) {
							e.printStackTrace();
							pullToRefreshLayout.loadmoreFinish(1);
						}
						// Appends to mDatas, the list the adapter already shows, then notifies it.
						for (int i = 0; i < list.size(); i++) {
							mDatas.add(list.get(i));
						}
						adapter.notifyDataSetChanged();
					}
				});
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.item_send:
			// Sends only when a message was chosen through a row's reply button and the input is
			// not empty; otherwise shows a prompt.
			if (myMessagen != null && !TextUtils.isEmpty(edt.getText().toString())) {
				sendRequest(edt.getText().toString());
			} else {
				ToastUtil.showMessage(MyMessageActivity.this, "请输入您的回复！");
			}
			break;
		}
	}

	private void sendRequest(String reply) {
		String url = "https://api.example:8070/yunshang/app/messagereply.api";
		RequestParams params = new RequestParams();
		// Identifies the message by id, and userName carries the stored login name.
		params.addBodyParameter("messageId", myMessagen.getId() + "");
		params.addBodyParameter("content", reply);
		params.addBodyParameter("userName", username);
		HttpHelper.getUtils().send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String strInfo) {
						System.out.println("onFailure" + strInfo);
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						String info = arg0.result;
						System.out.println(info);
						String name = null;
						// Uses the name of whichever side of the message (user or touser) has the
						// logged-in id; if neither matches, name stays null.
						if (Integer.parseInt(id) == myMessagen.getUser().getId()) {
							name = myMessagen.getUser().getName();
						} else if (Integer.parseInt(id) == myMessagen.getTouser().getId()) {
							name = myMessagen.getTouser().getName();
						}
						String content = mDatas.get(position).getContent();
						try {
							// Appends {name, reply text, empty createtime} to the message's
							// "content" array so the reply appears without a reload; if parsing
							// fails, the content is left unchanged.
							JSONObject obj = new JSONObject(StringUtil.getJson(content));
							obj.getJSONArray("content").put(new JSONObject().put("name", name)
									.put("content", MyMessageActivity.edt.getText().toString())
									.put("createtime", ""));
							content = obj.toString();
						} catch (JSONException e) {
							e.printStackTrace();
						}
						mDatas.get(position).setContent(content);
						// Rebinds a new adapter over the edited list, then clears the input and
						// scrolls back to the replied message.
						adapter = new MyMessageAdapter(MyMessageActivity.this, mDatas);
						mlistView.setAdapter(adapter);
						MyMessageActivity.edt.setText("");
						mlistView.requestFocus();
						mlistView.setItemChecked(position, true);
						mlistView.setSelection(position);
						mlistView.smoothScrollToPosition(position);
						rlgone();
					}
				});
	}

	/**
	 * 隐藏回复，输入法
	 */
	private void rlgone() {
		// Acts only while the reply bar is visible, so repeated touches do nothing once it is
		// hidden.
		if (layout.getVisibility() == View.VISIBLE) {
			layout.setVisibility(View.GONE);
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(edt.getWindowToken(), 0);
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (v.getId()) {
		case R.id.my_msg_rl:
			rlgone();
			break;
		case R.id.my_msg_lv:
			rlgone();
			break;
		}
		// Returns false so the list and background still handle the touch after the reply bar is
		// hidden.
		return false;
	}

	@Override
	protected void onDestroy() {
		httpHandler.cancel();
		super.onDestroy();
	}

	/**
	 * Binds each MyMessage to a row showing the avatar, sender name, message text, time, optional
	 * image grid and nested reply list. The message content is a JSON string whose "content" array
	 * holds the message itself followed by its replies.
	 */
	public class MyMessageAdapter extends BaseAdapter {
		private List<MyMessage> mDatas;
		private Context context;
		private SyncImageLoader imageLoader;
		private LayoutInflater inflater;
		/**
		 * Maps a row position to that row's replies only; it is passed whole to ReplyAdapter
		 * together with the position.
		 */
		private HashMap<Integer, List<Reply>> onlymap;

		public MyMessageAdapter(Context context, List<MyMessage> mDatas) {
			super();
			this.context = context;
			this.mDatas = mDatas;
			imageLoader = new SyncImageLoader(context);
			inflater = LayoutInflater.from(context);
			onlymap = new HashMap<Integer, List<Reply>>();
		}

		@Override
		public int getCount() {
			return mDatas.size();
		}

		@Override
		public Object getItem(int position) {
			return mDatas.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Row ids are just positions.
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder;
			MyMessage myMessage;

			// Inflates and caches child views only for new rows; recycled rows reuse their
			// ViewHolder from the tag.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.my_msg_item, null);
				holder = new ViewHolder();
				holder.img = (RoundImageView) convertView
						.findViewById(R.id.my_msg_head);
				holder.gv = (GridViewForListView) convertView
						.findViewById(R.id.my_msg_gridview);
				holder.lv = (ListViewForListView) convertView
						.findViewById(R.id.my_msg_listview);
				holder.title = (TextView) convertView
						.findViewById(R.id.my_msg_title);
				holder.content = (TextView) convertView
						.findViewById(R.id.my_msg_content);
				holder.date = (TextView) convertView
						.findViewById(R.id.my_msg_time);
				holder.btn = (Button) convertView.findViewById(R.id.my_msg_btn);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			myMessage = mDatas.get(position);
			imageLoader.displayImage(holder.img, myMessage.getUser()
					.getHeadImg());
			holder.title.setText(myMessage.getUser().getName());
			List<Reply> onlyreplys = new ArrayList<Reply>();
			List<Reply> replys = new ArrayList<Reply>();
			JSONObject obj;
			try {
				// Converts the stored content with StringUtil.getJson before parsing; if parsing
				// fails, replys stays empty and the text is blank.
				String jsonString = StringUtil.getJson(myMessage.getContent());
				obj = new JSONObject(jsonString);
				Gson gson = new Gson();
				replys = gson.fromJson(obj.getString("content"),
						new TypeToken<List<Reply>>() {
						}.getType());
				// 第一条是留言本身，其余为回复
				if (replys.size() > 1) {
					// With three entries, indices 1 and 2 are copied into onlyreplys, and entry 0
					// is shown as the message text.
					for (int i = 0; i < replys.size() - 1; i++) {
						onlyreplys.add(replys.get(i + 1));
					}
				} else {
					// Null means there are no replies, which hides the nested list below.
					onlyreplys = null;
				}
				onlymap.put(position, onlyreplys);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (onlyreplys != null) {
				holder.lv.setVisibility(View.VISIBLE);
				replyAdapter = new ReplyAdapter(context, onlymap, position);
				holder.lv.setAdapter(replyAdapter);
			} else {
				holder.lv.setVisibility(View.GONE);
			}
			// Shows the first entry as the message body, or an empty string when nothing was
			// parsed.
			holder.content.setText(replys.isEmpty() ? "" : replys.get(0).getContent());
			holder.date.setText(myMessage.getCreatetime());
			if (!TextUtils.isEmpty(myMessage.getImgs())) {// 有图片加载网络图片并设置
				// A value such as "a.jpg,b.jpg" becomes two full image URLs built with the fixed
				// image host prefix.
				String[] urls = myMessage.getImgs().split(",");
				final String[] imgs = new String[urls.length];
				for (int i = 0; i < urls.length; i++) {
					imgs[i] = "https://img.example:8070/" + urls[i];
				}
				GridViewAdapter adapter = new GridViewAdapter(context, imgs);
				holder.gv.setVisibility(View.VISIBLE);
				holder.gv.setAdapter(adapter);
				// Touching the image grid or the nested reply list hides the reply bar; returning
				// false lets the touch go on.
				holder.gv.setOnTouchListener(new View.OnTouchListener() {

					@Override
					public boolean onTouch(View arg0, MotionEvent arg1) {
						rlgone();
						return false;
					}
				});
				holder.lv.setOnTouchListener(new View.OnTouchListener() {

					@Override
					public boolean onTouch(View arg0, MotionEvent arg1) {
						Log.i("aaa", "holder.lv.setOnTouchListener");
						rlgone();
						return false;
					}
				});
				holder.gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> adapter, View view,
							int position, long id) {
						enterPhotoDetailed(imgs, position);

					}
				});
			} else {
				holder.gv.setVisibility(View.GONE);
			}
			// Opens the keyboard and the shared reply bar, then posts the position and the list to
			// handler so the send button knows which message to reply to.
			holder.btn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					InputMethodManager inputManager = (InputMethodManager) context
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
					layout.setVisibility(View.VISIBLE);
					edt.setFocusableInTouchMode(true);
					edt.requestFocus();
					
					// what = 1 is the only case handler handles; position is the final getView
					// parameter captured for this row.
					Message msg = new Message();
					msg.what = 1;
					msg.arg1 = position;
					msg.obj = mDatas;
					handler.sendMessage(msg);
				}
			});
			return convertView;
		}

		protected void enterPhotoDetailed(String[] imgs, int position2) {

		}

		/**
		 * Caches a row's child views so recycled rows skip findViewById.
		 */
		private class ViewHolder {
			RoundImageView img;
			GridViewForListView gv;
			ListViewForListView lv;
			TextView title;
			TextView content;
			TextView date;
			Button btn;
		}
	}
	// 记录当前要回复的留言
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				
				position = msg.arg1;
				mlistView.smoothScrollToPositionFromTop(position, 0);
				mDatas = (List<MyMessage>) msg.obj;
				// Setting myMessagen here allows the send button to go ahead.
				myMessagen = mDatas.get(position);
				break;
			}
		}
	};
}
