/*
 * Lists the crowd entries the current user joined. It posts the stored user id to the mychip
 * endpoint, converts the reply's "list" array into JoinCrowd objects with Gson, and binds them to
 * a JoinCrowdAdapter. onAttach supplies mContext, which getIntent needs to read the saved id in
 * onCreateView. initListView starts the request and then binds an adapter over the empty list, and
 * the reply later replaces that adapter. The error image retries the request while the layout
 * shows no data or a load error.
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

import com.dd.peachMall.android.mobile.R;
import com.dd.peachMall.android.mobile.adapter.JoinCrowdAdapter;
import com.dd.peachMall.android.mobile.bean.JoinCrowd;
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
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 参与的foundation
 * 
 */
public class JoinCrowdFragment extends Fragment implements View.OnClickListener {

    /**
     * Set in onAttach. getIntent depends on it being set before onCreateView.
     */
    private Context mContext;
    private List<JoinCrowd> mList;
    private ListView listView;
    private JoinCrowdAdapter mAdapter;
    private EmptyLayout emptyLayout;
    private ImageView errorimg;
    private HttpHandler httpHandler;
    private String id;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without a parent, so the root's layout params are not resolved
        // against the container.
        View view = inflater.inflate(R.layout.fragment_join, null, false);
        getIntent();
        initListView(view);
        return view;
    }

    /**
     * Despite its name, this reads the user id from shared preferences under "id" and does not use
     * an Intent.
     */
    private void getIntent() {
        id = SharePreference.getStringData(mContext, "id");
    }

    private void initDate() {
        emptyLayout.setErrorType(2);
        // mList is reset to an empty list before the request, so a failed parse later falls back
        // to showing nothing.
        mList = new ArrayList<JoinCrowd>();
        String url = "https://api.mall.example:8070/shop/app/mychip.api";
        RequestParams params = new RequestParams();
        params.addBodyParameter("userId", id);
        httpHandler = HttpHelper.getUtils().send(HttpRequest.HttpMethod.POST, url, params,
                new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        System.out.println("onFailure" + msg);
                        emptyLayout.setErrorType(1);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> info) {
                        String result = info.result;
                        System.out.println(result);
                        // Parsing runs inside the success callback, after listView has been
                        // assigned in initListView.
                        parserData(result);
                    }

                });
    }

    protected void parserData(String result) {

        try {
            JSONObject object = new JSONObject(result);
            Gson gson = new Gson();
            // Only the "list" array of the reply is read. A missing key throws JSONException, and
            // mList then keeps the empty list from initDate.
            mList = gson.fromJson(object.getString("list"), new TypeToken<List<JoinCrowd>>() {
            }.getType());
        } catch (JSONException e) {
            e.printStackTrace();
            emptyLayout.setErrorType(5);
        }
        refreshData(mList);
        // This runs after the catch block too, so once any reply arrives the final type is always
        // 4, replacing the 5 set on a parse error.
        emptyLayout.setErrorType(4);

    }

    private void refreshData(List<JoinCrowd> mList) {
        // A null list, which Gson can return for a JSON null, leaves the current adapter bound.
        if (mList != null) {
            mAdapter = new JoinCrowdAdapter(mContext, mList);
            listView.setAdapter(mAdapter);
        }

    }

    private void initListView(View view) {
        emptyLayout = (EmptyLayout) view.findViewById(R.id.error_layout);
        errorimg = (ImageView) view.findViewById(R.id.img_error_layout);
        // The request starts before listView is looked up. This works because the reply always
        // arrives through an asynchronous callback, after this method has returned.
        initDate();
        listView = (ListView) view.findViewById(R.id.lv_join_list);
        // The initial adapter wraps the empty list that initDate just created, so the list shows
        // no rows until the reply replaces the adapter.
        mAdapter = new JoinCrowdAdapter(mContext, mList);
        listView.setAdapter(mAdapter);
        errorimg.setOnClickListener(this);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = getActivity();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.img_error_layout:
                // A retry happens only while the layout reports no data or a load error.
                if (emptyLayout.isNodata() || emptyLayout.isLoadError()) {
                    initDate();
                }
                break;

            default:
                break;
        }

    }

    @Override
    public void onDestroyView() {
        // Cancels only the request started most recently.
        httpHandler.cancel();
        super.onDestroyView();
    }
}
