/*
 * Shows the signed-in user's saved goods as a list, lets the user check rows and remove them, and
 * opens a product's detail page when a row is tapped. onCreate reads the user id, binds the views,
 * then posts the list request. paseresult parses the response, and refreshData turns it into
 * MyCollection rows held by a new CollectionAdapter. The adapter's editable flag is shared state:
 * the edit button toggles it, list taps check rows while it is on, and both back paths leave edit
 * mode before they finish the activity. Deleting sends the checked collection ids to the server
 * and updates the adapter in the same click.
 */
package com.dd.peachMall.android.mobile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dd.peachMall.android.mobile.R;
import com.dd.peachMall.android.mobile.adapter.CollectionAdapter;
import com.dd.peachMall.android.mobile.base.BaseActivity;
import com.dd.peachMall.android.mobile.bean.MyCollection;
import com.dd.peachMall.android.mobile.util.HttpHelper;
import com.dd.peachMall.android.mobile.util.SharePreference;
import com.dd.peachMall.android.mobile.view.EmptyLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * 个人中心--我的收藏
 * 
 */
public class MyCollectionActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	private ListView lv;
	private CollectionAdapter adapter;
	private TextView edit;
	private Button btn_delete;
	/**
	 * Null until the first list response has been handled; the edit button uses this to tell
	 * whether anything has loaded yet.
	 */
	private ArrayList<MyCollection> mDatas;
	private ImageView img;
	private EmptyLayout emptyLayout;
	  /**
	   * Holds only the list request, not the delete request, so that onDestroy can cancel it.
	   */
	  private HttpHandler httpHandler;
	  /**
	   * User id read from shared preferences and sent as userId in both the list request and the
	   * delete request.
	   */
	  private String id;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.collection_main);
		setTitle(getString(R.string.collection));
		initBackup();
		id = SharePreference.getStringData(this, "id");
		HttpHelper.init();
		// initView must run before initData, because initData sets emptyLayout straight away and
		// its callbacks use emptyLayout and lv.
		initView();
		initData();

	}

	private void initData() {
		emptyLayout.setErrorType(2);
				String url = "https://mall.example:8070/yunshang/app/listKepp.api";
				RequestParams params = new RequestParams();
				params.addBodyParameter("userId",id);
				params.addBodyParameter("type", "g");
				// Asynchronous POST with userId and type "g"; on success the body goes to
				// paseresult, and on failure only the empty layout is switched.
				httpHandler = HttpHelper.getUtils().send(HttpRequest.HttpMethod.POST,
						url, params, new RequestCallBack<String>() {

							@Override
							public void onFailure(HttpException arg0, String arg1) {
								System.out.println("onFailure--" + arg1 + "arg0" +arg0);
								emptyLayout.setErrorType(1);
							}

							@Override
							public void onSuccess(ResponseInfo<String> results) {
								String result = results.result;
								paseresult(result);
								System.out.println(result);

							}
						});
	     
		

	}

	/**
	 * Expects a "pl" field whose value is itself a JSON string holding a "data" array, which Gson
	 * reads untyped so that each row is a list of mixed values. If either JSON step throws, the
	 * list stays empty and refreshData builds an empty adapter.
	 */
	protected void paseresult(String result) {
		ArrayList list = new ArrayList();
		try {
			JSONObject json = new JSONObject(result);
             Gson gson=new Gson();
             JSONObject jsons = new JSONObject(json.getString("pl"));
			 // 每条收藏是一个数组,按位置取字段
			 list = gson.fromJson(jsons.getString("data"), new TypeToken<ArrayList>(){}.getType());

		} catch (JSONException e) {
			e.printStackTrace();
			emptyLayout.setErrorType(5);
		}
		refreshData(list);
		emptyLayout.setErrorType(4);
	}
     
	/**
	 * Rebuilds mDatas and the adapter from scratch on every load, so a retry replaces the rows
	 * instead of adding to them. Fields are read by position: 0 goods id, 1 name, 2 and 3 the two
	 * prices, 4 image, 5 collection id.
	 */
	private void refreshData(ArrayList list) {
		mDatas = new ArrayList<MyCollection>();
		for(int i = 0;i<list.size();i++){
			String gid=((ArrayList) list.get(i)).get(0).toString();
			String name=((ArrayList) list.get(i)).get(1).toString();
			String price1=((ArrayList) list.get(i)).get(2).toString();
			String price2=((ArrayList) list.get(i)).get(3).toString();
			String img=((ArrayList) list.get(i)).get(4).toString();
			String cid=((ArrayList) list.get(i)).get(5).toString();
			
			MyCollection collection = new MyCollection();
			// 数字经Gson解析为double,去掉末尾的".0"
			collection.setGid(gid.substring(0, gid.length()-2));
			collection.setCid(cid.substring(0, cid.length()-2));
			collection.setGname(name);
			collection.setImg(img);
			collection.setPrice1(price1);
			collection.setPrice2(price2);
			// Every row starts unchecked, so a reload also clears any earlier selection.
			collection.setmChecked(false);
			mDatas.add(collection);
		}
			adapter = new CollectionAdapter(this, mDatas);
		lv.setAdapter(adapter);
	}
	private void initView() {
		edit = (TextView) findViewById(R.id.collection_btn);
		lv = (ListView) findViewById(R.id.collection_lv);
		btn_delete = (Button) findViewById(R.id.btn_delete);
		emptyLayout = (EmptyLayout) findViewById(R.id.error_layout);
		img = (ImageView) findViewById(R.id.img_error_layout);
		btn_delete.setOnClickListener(this);
		img.setOnClickListener(this);
		edit.setOnClickListener(this);
		lv.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// If edit mode is on, back only leaves it and unchecks all rows, so a second press closes
		// the screen; with no adapter yet it finishes at once.
		case R.id.ib_back:
			if (adapter == null) {
				this.finish();
			} else {
				if (adapter.isEditable()) {
					adapter.setEditable(false);
					btn_delete.setVisibility(View.GONE);
					edit.setTextColor(getResources().getColor(R.color.text_gray));
					adapter.setAllItemChecked(false);
				} else {
					this.finish();
				}
			}
			break;
		case R.id.collection_btn:
			// 如果还没有数据不进行编辑
			if(mDatas==null){
			showToast(this, "没有可编辑的商品!", Toast.LENGTH_SHORT);
				break;
			}
			if (adapter.isEditable()) {
				adapter.setEditable(false);
				btn_delete.setVisibility(View.GONE);
				edit.setTextColor(getResources().getColor(R.color.text_gray));

				// 当取消编辑的时候,保证所有的CheckBox都是没有选中状态
				adapter.setAllItemChecked(false);
			} else {
				adapter.setEditable(true);
				btn_delete.setVisibility(View.VISIBLE);
				edit.setTextColor(getResources().getColor(R.color.text_red)); 
			}
			break;
			
		
		case R.id.btn_delete:
			ArrayList<MyCollection> beans = adapter.getCheckedDatas();
			// Joins the checked rows' collection ids with commas, e.g. ids 7 and 9 give "7,9"; the
			// last id is appended on its own, so there is no trailing comma.
			StringBuffer buffer = new StringBuffer();
			for (int i = 0; i < beans.size(); i++) {
				System.out.println(beans.get(i).getCid());
				if (i == beans.size() - 1) {
					buffer.append(beans.get(i).getCid());
				} else {
					buffer.append(beans.get(i).getCid()).append(",");
				}
			}
			// With nothing checked the buffer is empty, so the user is asked to pick items and no
			// request is sent.
			if (TextUtils.isEmpty(buffer)) {
				showToast(MyCollectionActivity.this, "请选择要取消收藏的商品！",
						Toast.LENGTH_SHORT);
				return;
			}
			String ids = buffer.toString();
			sendDel(ids);
			// Runs right after the request is queued, not in its callback, so the local list
			// changes whatever the server answers.
			adapter.deleteDatasAndUpate();
			break;
		case R.id.img_error_layout:
			
			// Retry fires only when the empty layout reports no data or a load error; taps in any
			// other state do nothing.
			if(emptyLayout.isNodata() || emptyLayout.isLoadError()){
				//如果没有数据---请求数据
			initData();
           }
		}
	}

	/**
	 * Posts the user id and the comma-joined ids; both callbacks only log the outcome.
	 */
	private void sendDel(String ids) {
		String url = "https://mall.example:8070/yunshang/app/delKeep.api";
		RequestParams params = new RequestParams();
		params.addBodyParameter("userId", id);
		params.addBodyParameter("ids", ids);
		System.out.println(ids+"------------ids");
		HttpHelper.getUtils().send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						System.out.println("onFailure--" + arg1);
					}

					@Override
					public void onSuccess(ResponseInfo<String> results) {
						String result = results.result;
						System.out.println(result);

					}
				});

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		switch (parent.getId()) {
		case R.id.collection_lv:
			if (adapter.isEditable()) {
				adapter.toggleItemCheckedState(position);
			} else {
				// 点击item进入商品详情页面
				
				 Intent intent=new Intent(this,ProductDetailsActivity.class);
				 // goodsId is passed as an int, so gid must be the plain integer string left by
				 // the trimming in refreshData.
				 intent.putExtra("goodsId", Integer.parseInt(mDatas.get(position).getGid()));
				 System.out.println("mDatas.get(position).getGid()"+Integer.parseInt(mDatas.get(position).getGid()));
				 startActivity(intent);
			}
			break;
		}
	}

	@Override
	protected void onDestroy() {
		emptyLayout.setErrorType(4);
        // Stops the stored list request before the activity is torn down.
        httpHandler.cancel();
		super.onDestroy();
	}

	/**
	 * Consumes the back key press and applies the same rule as the on-screen back button: leave
	 * edit mode if it is on, otherwise finish. Other keys get the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN){
			if (adapter == null) {
				this.finish();
			} else {
				if (adapter.isEditable()) {
					adapter.setEditable(false);
					btn_delete.setVisibility(View.GONE);
					edit.setTextColor(getResources().getColor(R.color.text_gray));
					adapter.setAllItemChecked(false);
				} else {
					this.finish();
				}
			}
			result = true;
		}else{
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
	

}
