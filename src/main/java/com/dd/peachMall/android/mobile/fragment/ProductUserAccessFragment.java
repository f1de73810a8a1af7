/*
 * Shows the user reviews of a product. On view creation it reads the stored user id and the
 * "goodsId" argument and posts them with start "0" to the server. It parses the reply's "json"
 * array into ProductAccessBean items and shows them in a ListView through ProductAccessAdapter, or
 * shows an end-of-list text when there are none. The EmptyLayout tracks the request state, tapping
 * the error image retries only from the no-data or load-error states, and onDestroyView cancels
 * the pending request. initView must run before initData, because the request uses id and userId.
 */
package com.dd.peachMall.android.mobile.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dd.peachMall.android.mobile.R;
import com.dd.peachMall.android.mobile.adapter.ProductAccessAdapter;
import com.dd.peachMall.android.mobile.bean.Goods;
import com.dd.peachMall.android.mobile.bean.ProductAccessBean;
import com.dd.peachMall.android.mobile.util.HttpHelper;
import com.dd.peachMall.android.mobile.util.SharePreference;
import com.dd.peachMall.android.mobile.view.EmptyLayout;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：商品详情-用户评价
 *
 */
public class ProductUserAccessFragment extends Fragment implements
		View.OnClickListener {
	private String id;
	private Goods goods;
	private Context mContext;
	private EmptyLayout emptyLayout;
	private ImageView loadImg;
	private ProductAccessAdapter adapter;
	private ListView id_lv_user_assess;
	/**
	 * Assigned both by parseAccess and by onSuccess. refresh reads its own parameter rather than
	 * this field.
	 */
	private List<ProductAccessBean> list;
	/**
	 * Reused for every loop iteration, so after parsing it holds only the last review.
	 */
	private ProductAccessBean accessBean;
	private String userId ;
	private TextView tv_loadend;
	private HttpHandler httpHandler;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.product_user_assess_main,
				container, false);
		initView(view);
		initData();
		return view;

	}

	private void initView(View view) {
		userId = SharePreference.getStringData(getActivity(), "id");
		emptyLayout = (EmptyLayout) view.findViewById(R.id.canshu_error_layout);
		loadImg = (ImageView) view.findViewById(R.id.img_error_layout);
		id_lv_user_assess = (ListView) view.findViewById(R.id.id_lv_user_assess);
		// The creator must supply an arguments Bundle containing "goodsId".
		id = getArguments().getString("goodsId");
		tv_loadend = (TextView) view.findViewById(R.id.tv_loadend);
		loadImg.setOnClickListener(this);
	}

	private void initData() {
		emptyLayout.setErrorType(2);
		String accessUrl = "https://mall.example:8070/yunshang/app/showGDis.api";
		goods = new Goods();
		RequestParams params = new RequestParams();
		params.addBodyParameter("goodsId", id);
		params.addBodyParameter("start", "0");
		params.addBodyParameter("userId", userId);
		httpHandler = HttpHelper.getUtils().send(HttpRequest.HttpMethod.POST, accessUrl, params,
		        new RequestCallBack<String>() {				
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						// A network failure sets type 1, while a parse failure sets type 5. The
						// retry check in onClick accepts either no-data or load-error.
						emptyLayout.setErrorType(1);
						System.out.println("获取用户评价错误");
					}
					@Override
					public void onSuccess(ResponseInfo<String> result) {
						String yu = result.result;
						// On JSONException the method returns before refresh, so the list keeps
						// any adapter it already had.
						try {
							list = parseAccess(yu);
						} catch (JSONException e) {
							emptyLayout.setErrorType(5);
							e.printStackTrace();
							return;
						}
						refresh(list);
						emptyLayout.setErrorType(4);
					}
				});
	}

	/**
	 * Each element of "json" must be an object with userName, date and content, or a JSONException
	 * is thrown. For example, {"json":[{"userName":"a","date":"d","content":"c"}]} yields one
	 * bean, and an empty array yields an empty list, which refresh shows as the end-of-list text.
	 */
	private List<ProductAccessBean> parseAccess(String yu) throws JSONException {
		JSONObject jsonObj = new JSONObject(yu);
		JSONArray json = jsonObj.getJSONArray("json");
		list = new ArrayList<ProductAccessBean>();
		for (int i = 0; i < json.length(); i++) {
			accessBean = new ProductAccessBean();
			JSONObject jsonBean = (JSONObject) json.get(i);
			String userName = jsonBean.getString("userName");
			String date = jsonBean.getString("date");
			String content = jsonBean.getString("content");
			accessBean.setUserName(userName);
			accessBean.setDate(date);
			accessBean.setContent(content);
			list.add(accessBean);
		}

		return list;
	}

	protected void refresh(List<ProductAccessBean> list) {
		// An empty list leaves any earlier adapter in place and only makes tv_loadend visible.
		if (list.size()==0) {
			tv_loadend.setVisibility(View.VISIBLE);
		}else {
			tv_loadend.setVisibility(View.GONE);
			adapter = new ProductAccessAdapter(mContext, list);
			id_lv_user_assess.setAdapter(adapter);
		}
		
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mContext = this.getActivity();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_error_layout:
			// Taps while loading or after success are ignored, so no duplicate request is sent.
			if (emptyLayout.isNodata() || emptyLayout.isLoadError()) {
				initData();
			}

			break;

		default:
			break;
		}
	}


	@Override
	public void onDestroyView() {
		// Cancels before the views go away so a late response cannot touch them.
		httpHandler.cancel();
		emptyLayout.setErrorType(4);
		super.onDestroyView();
	}


	
}
