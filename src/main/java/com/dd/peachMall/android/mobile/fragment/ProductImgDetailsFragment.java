/*
 * Requests the product's details as soon as the view is created and splits the returned picture
 * list on commas. Each name is prefixed with the image host, and the resulting array fills the
 * grid. The request handle is kept so onDestroyView can cancel a response that is still in flight.
 */
package com.dd.peachMall.android.mobile.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.dd.peachMall.android.mobile.R;
import com.dd.peachMall.android.mobile.adapter.GridViewAdapter;
import com.dd.peachMall.android.mobile.util.HttpHelper;
import com.dd.peachMall.android.mobile.util.SharePreference;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品详情-图文详情: the product's pictures (goods.imgMore of goods_info.api). It gets no arguments;
 * the product id is the host screen's extra "goodsId".
 */
public class ProductImgDetailsFragment extends Fragment {
	private GridView gridView;
	/**
	 * Assigned by initData during onCreateView. onDestroyView cancels through it, so initData must
	 * have run before the view is destroyed.
	 */
	private HttpHandler httpHandler;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.product_img_details, container, false);
		gridView = (GridView) view.findViewById(R.id.gv_img_details);
		// Runs only after gridView is found, because the response callback sets the adapter on it.
		initData();
		return view;
	}

	private void initData() {
		String url = "https://mall-api.example:8070/shop/app/goods_info.api";
		RequestParams params = new RequestParams();
		// getIntExtra returns -1 when the host intent has no goodsId, and that -1 is then sent as
		// the id.
		params.addBodyParameter("id", String.valueOf(getActivity().getIntent().getIntExtra("goodsId", -1)));
		// The user id is read from stored preferences under the key "id" and sent along with the
		// product id.
		params.addBodyParameter("userId", SharePreference.getStringData(getActivity(), "id"));
		httpHandler = HttpHelper.getUtils().send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> info) {
				try {
					// Throws JSONException, caught below, when goods or imgMore is missing; no
					// adapter is set then and the grid stays empty.
					String imgMore = new JSONObject(info.result).getJSONObject("goods").getString("imgMore");
					// Returning here leaves the grid without an adapter. Splitting an empty string
					// would instead produce one empty entry and a single broken image cell.
					if (TextUtils.isEmpty(imgMore)) {
						return;
					}
					// Example: "a.jpg,b.jpg" gives two entries. A trailing comma adds nothing
					// because split drops trailing empty strings, but "a.jpg,,b.jpg" yields an
					// empty middle entry.
					String[] imgs = imgMore.split(",");
					for (int i = 0; i < imgs.length; i++) {
						// Names are joined to the host as they are, with no trimming or encoding,
						// so a space after a comma stays in the URL.
						imgs[i] = "https://img.mall.example:8070/" + imgs[i];
					}
					gridView.setAdapter(new GridViewAdapter(getActivity(), imgs));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// Failures are only printed to stdout, and the grid simply stays empty.
				System.out.println("加载图文详情失败" + msg);
			}
		});
	}

	@Override
	public void onDestroyView() {
		// Cancels the pending request before the view is torn down, since the callback writes into
		// gridView.
		httpHandler.cancel();
		super.onDestroyView();
	}
}
