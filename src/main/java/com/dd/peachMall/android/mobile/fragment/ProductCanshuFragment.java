/*
 * Shows a product's parameter table. On view creation it reads the stored user id and the
 * "goodsId" argument, posts them with start "0" to the server, parses the JSON reply into a header
 * list and a key list, and binds each list to its own ListView through a separate adapter. The
 * EmptyLayout tracks the request: initData sets it before sending, and the callbacks update it on
 * failure, parse error or success. Tapping the error image re-runs the request only when the
 * layout reports no data or a load error, and onDestroyView cancels the pending request. initView
 * must run before initData, because the request reads id and userId and the callbacks use the
 * views that initView looks up.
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
import com.dd.peachMall.android.mobile.adapter.ProductCanshuTableStyleAdapter;
import com.dd.peachMall.android.mobile.adapter.ProductCanshuValueAdapter;
import com.dd.peachMall.android.mobile.bean.Goods;
import com.dd.peachMall.android.mobile.bean.GoodsParameterSortList;
import com.dd.peachMall.android.mobile.bean.GoodsParmeterKeyList;
import com.dd.peachMall.android.mobile.bean.ProductDetailsBean;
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
 * 描述：商品详情-产品参数
 *
 */
public class ProductCanshuFragment extends Fragment implements View.OnClickListener {
	private ListView table_style;
	private ListView table_name;
	/**
	 * Set in onAttach, which runs before onCreateView, so the adapters built in refreshProductBean
	 * receive a non-null context.
	 */
	private Context mContext;
	private String id;
	private Goods goods;
	private EmptyLayout emptyLayout;
	private ImageView loadImg;
	private ProductCanshuTableStyleAdapter styleAdapter;
	private ProductCanshuValueAdapter valueAdapter;
	/**
	 * Replaced on every parse; refreshProductBean takes its own parameter of the same name, which
	 * hides this field inside that method.
	 */
	private ProductDetailsBean pBean;
	private TextView tv_loadnone;
	/**
	 * Holds only the most recent request, so each retry replaces it and onDestroyView cancels
	 * whichever request was sent last.
	 */
	private HttpHandler httpHandler;
	private String userId;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.product_details_canshu, container,
				false);
		initView(view);
		initData();
		return view;

	}

	/**
	 * The fragment must be created with an arguments Bundle holding "goodsId", because this method
	 * reads that key directly.
	 */
	private void initView(View view) {
		userId = SharePreference.getStringData(getActivity(), "id");
		emptyLayout = (EmptyLayout) view
				.findViewById(R.id.detailscanshu_error_layout);
		loadImg = (ImageView) view.findViewById(R.id.img_error_layout);
		table_style = (ListView) view.findViewById(R.id.table_style);
		table_name = (ListView) view.findViewById(R.id.table_name);
		id = getArguments().getString("goodsId");
		tv_loadnone = (TextView) view.findViewById(R.id.tv_loadnone);
		loadImg.setOnClickListener(this);
	}

	private void initData() {
		emptyLayout.setErrorType(2);
				String url = "https://mall.example:8070/yunshang/app/showBuyHis.api";
				goods = new Goods();
				RequestParams params = new RequestParams();
				params.addBodyParameter("goodsId", id);
				params.addBodyParameter("start", "0");
				params.addBodyParameter("userId", userId);
				httpHandler = HttpHelper.getUtils().send(HttpRequest.HttpMethod.POST, url, params,
				        new RequestCallBack<String>() {					
					@Override
					public void onFailure(HttpException arg0, String message) {
						emptyLayout.setErrorType(5);
						System.out.println("获取参数失败咯");
					}
					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						ProductDetailsBean bean = null;
						String jsonCon = arg0.result;
						// A malformed reply or a missing key throws JSONException, which sets
						// error type 5 and returns before refreshProductBean, so the lists keep
						// whatever adapters they already had.
						try {
							bean = parseCanshu(jsonCon);
						} catch (JSONException e) {
							emptyLayout.setErrorType(5);
							e.printStackTrace();
							return;
						}
						refreshProductBean(bean);
						emptyLayout.setErrorType(4);
					}
				});
	}
	/**
	 * Expects "goodsParameterSortList" as an array of [id, name] pairs and "goodsParmeterKeyList"
	 * as an array of objects with id, goodsParameterSortId and property. For example, [[3,"Size"]]
	 * yields one header with id 3 and name "Size".
	 */
	private ProductDetailsBean parseCanshu(String jsonCon) throws JSONException {
		JSONObject jsonObj = new JSONObject(jsonCon);			
		pBean = new ProductDetailsBean();	
		// 解析表格头
		JSONArray Sort_array = jsonObj.getJSONArray("goodsParameterSortList");
		List<GoodsParameterSortList> list_sort = new ArrayList<GoodsParameterSortList>();
		for (int i = 0; i < Sort_array.length(); i++) {
			GoodsParameterSortList gSortBean = new GoodsParameterSortList();
			JSONArray sortJson = (JSONArray) Sort_array.get(i);
			int id = sortJson.getInt(0);
			String name = sortJson.getString(1);
			gSortBean.setId(id);
			gSortBean.setName(name);
			list_sort.add(gSortBean);
		}

		// 解析表格内容
		JSONArray Name_array = jsonObj.getJSONArray("goodsParameterKeyList");
		List<GoodsParmeterKeyList> list_key = new ArrayList<GoodsParmeterKeyList>();
		// Each key row keeps its goodsParameterSortId, which links it to a header id parsed in the
		// loop above.
		for (int j = 0; j < Name_array.length(); j++) {
			GoodsParmeterKeyList gKeyBean = new GoodsParmeterKeyList();
			JSONObject keyJson = (JSONObject) Name_array.get(j);
			int id = keyJson.getInt("id");
			int goodsParameterSortId = keyJson.getInt("goodsParameterSortId");
			String property = keyJson.getString("property");
			gKeyBean.setId(id);
			gKeyBean.setGoodsParameterSortId(goodsParameterSortId);
			gKeyBean.setProperty(property);
			list_key.add(gKeyBean);
		}

		pBean.setGoodsParameterSortList(list_sort);
		pBean.setGoodsParmeterKeyList(list_key);
		return pBean;
	}

	private void refreshProductBean(ProductDetailsBean pBean) {
		// The "nothing to show" text appears only when both lists are empty. With two headers and
		// no keys, both adapters are still built, giving two header rows and an empty value list.
		if (pBean.getGoodsParameterSortList().size()==0&&pBean.getGoodsParmeterKeyList().size()==0) {
			tv_loadnone.setVisibility(View.VISIBLE);
		}else {
			tv_loadnone.setVisibility(View.GONE);
			styleAdapter = new ProductCanshuTableStyleAdapter(mContext,
					pBean.getGoodsParameterSortList());
			table_style.setAdapter(styleAdapter);
			valueAdapter = new ProductCanshuValueAdapter(mContext,
					pBean.getGoodsParmeterKeyList());
			table_name.setAdapter(valueAdapter);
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
			// Retries only from the no-data or load-error states, so a tap while a request is
			// pending or after a successful load does nothing.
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
		// Cancelling stops a late callback from updating views that are being destroyed.
		httpHandler.cancel();
		emptyLayout.setErrorType(4);
		super.onDestroyView();
	}


	
}
