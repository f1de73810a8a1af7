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
import com.dd.peachMall.android.mobile.view.EmptyLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 参与的foundation
 * 
 */
public class JoinCrowdFragment extends Fragment implements View.OnClickListener {

    private Context mContext;
    private List<JoinCrowd> mList;
    private ListView listView;
    private JoinCrowdAdapter mAdapter;
    private EmptyLayout emptyLayout;
    private ImageView errorimg;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_join, null, false);
        return view;
    }

    private void getIntent() {

    }

    private void initDate() {

    }

    protected void parserData(String result) {

        try {
            JSONObject object = new JSONObject(result);
            Gson gson = new Gson();
            mList = gson.fromJson(object.getString("list"), new TypeToken<List<JoinCrowd>>() {
            }.getType());
        } catch (JSONException e) {
            e.printStackTrace();
            emptyLayout.setErrorType(5);
        }
        refreshData(mList);
        emptyLayout.setErrorType(4);

    }

    private void refreshData(List<JoinCrowd> mList) {
        if (mList != null) {
            mAdapter = new JoinCrowdAdapter(mContext, mList);
            listView.setAdapter(mAdapter);
        }

    }

    private void initListView(View view) {
        emptyLayout = (EmptyLayout) view.findViewById(R.id.error_layout);
        errorimg = (ImageView) view.findViewById(R.id.img_error_layout);
        initDate();
        listView = (ListView) view.findViewById(R.id.lv_join_list);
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
                if (emptyLayout.isNodata() || emptyLayout.isLoadError()) {
                    initDate();
                }
                break;

            default:
                break;
        }

    }
}
