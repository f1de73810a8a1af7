/*
 * Shows the first goods item of an order and lets the user rate it and write a comment. The order
 * comes in as a Serializable intent extra, and initData fills the goods name, price, image and the
 * rating listener from it. On submit, iscomplete requires both a rating and some text; then
 * sendRequest posts order id, goods id, user id, level and content. A "200" reply shows a toast,
 * sets result code 10010 and finishes.
 */
package com.dd.peachMall.android.mobile.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dd.peachMall.android.mobile.R;
import com.dd.peachMall.android.mobile.base.BaseActivity;
import com.dd.peachMall.android.mobile.bean.OrderList;
import com.dd.peachMall.android.mobile.util.BitmapHelper;
import com.dd.peachMall.android.mobile.util.HttpHelper;
import com.dd.peachMall.android.mobile.util.SharePreference;
import com.dd.peachMall.android.mobile.util.StringUtil;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 评论页面
 * 
 */
public class EvaluationActivity extends BaseActivity implements View.OnClickListener {
	private TextView nametv;
	private TextView pricetv;
	private EditText contentedt;
	private String content;
	private Button submitbtn;
	private OrderList orderList;
	private String id;
	private ImageView img;
	private RatingBar bar;
	/**
	 * Rating as a string with its last two characters cut off. Stays null until the rating bar
	 * changes.
	 */
	private String level;
	/**
	 * Set by the rating listener and checked by iscomplete before any request is sent.
	 */
	boolean israting=false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.evaluation);
		initBackup();
		setTitle(getString(R.string.comment));
		initView();
		initData();
		// Loaded after initData, which does not use it; only sendRequest needs it.
		id = SharePreference.getStringData(this, "id");

	}

	private void initData() {
		orderList = (OrderList) (getIntent()
				.getSerializableExtra("com.yunshang.order.comment"));
		// Only the first entry of the goods list is shown and sent, even when the order has
		// several items.
		nametv.setText(orderList.getGoodsList().get(0).getGoods().getName());
		// The price is shown with two decimals behind the ￥ sign.
		pricetv.setText("￥" + StringUtil.set2Decimal(orderList.getGoodsList().get(0).getPrice()));
		if(TextUtils.isEmpty(orderList.getGoodsList().get(0).getGoods().getImgMore())){
			img.setImageResource(R.drawable.ic_launcher);
		}else{
			// imgMore is a comma-separated list; only the first name is appended to the image
			// host.
			String[] imgs=orderList.getGoodsList().get(0).getGoods().getImgMore().split(",");
			String url="https://img.shop.example/"+imgs[0];
			 BitmapHelper.getUtils().display(img, url);
		}
		
		bar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating,
					boolean fromUser) {
				level = String.valueOf(rating);
				// String.valueOf(3.0f) is "3.0" and cutting two characters leaves "3". A half
				// star, "3.5", also becomes "3", so the fraction is dropped.
				level = level.substring(0, level.length() - 2);
				System.out.println(level);
				// Set on any rating change; fromUser is not checked.
				israting=true;
			}
		});

	}

	private void initView() {
		nametv = (TextView) findViewById(R.id.goods_name);
		pricetv = (TextView) findViewById(R.id.goods_price);
		contentedt = (EditText) findViewById(R.id.content_edt);
		submitbtn = (Button) findViewById(R.id.submit_btn);
		img = (ImageView) findViewById(R.id.goods_img);
		bar = (RatingBar) findViewById(R.id.roomRatingBar);
		submitbtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.submit_btn:
			if (iscomplete()) {
				sendRequest();
			}

			break;
		}
		// The base class handles the click after the submit case.
		super.onClick(v);
	}

	protected void sendRequest() {
		String url = "https://shop.example:8070/mall/app/saveDiscuss.api";
		RequestParams params = new RequestParams();
		params.addBodyParameter("orderId",
				String.valueOf(orderList.getTorder().getId()));
		params.addBodyParameter(
				"goodsId",
				String.valueOf(orderList.getGoodsList()
						.get(0).getGoods().getId()));
		System.out.println(orderList.getGoodsList().get(0).getGoods().getId()
				+ "-----" + orderList.getTorder().getId());
		params.addBodyParameter("userId", id);
		params.addBodyParameter("level", level);
		// content was stored by iscomplete, so sendRequest must only run after that check has
		// passed.
		params.addBodyParameter("content", content);
		HttpHelper.getUtils().send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {

					}

					@Override
					public void onSuccess(ResponseInfo<String> info) {
						String result = info.result;
						System.out.println(result);
						try {
							JSONObject object=new JSONObject(result);
							if(object.getString("ret").equals("200")){
								Toast.makeText(EvaluationActivity.this, "评论成功",
										Toast.LENGTH_SHORT).show();
								// Result code 10010 tells the calling screen that a comment was
								// saved.
								EvaluationActivity.this.setResult(10010);
								finish();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});

	}

	private boolean iscomplete() {
		// The text is cached in the content field here for sendRequest to read.
		content = contentedt.getText().toString();
		// The rating is checked before the text, so only one toast shows at a time.
		if(!israting){
			showToast(this, "请评星级", 0);
		}else if(TextUtils.isEmpty(content)){
			showToast(this, "说些什么吧！", 0);
		}else{
			return true;
		}
		return false;
	}

}
