/*
 * Inflates the distributor page, binds its button through ButterKnife and registers the fragment
 * itself as that button's click listener.
 */
package com.dd.peachMall.android.mobile.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dd.peachMall.android.mobile.R;

public class BecomeDistributorFragment extends Fragment implements View.OnClickListener {

	@InjectView(R.id.bt_going_shop)
	Button going_shop;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.become_distributor_main, container, false);
		// bind the annotated views before they are used
		ButterKnife.inject(this, view);
		// Must run after inject, since going_shop stays null until binding fills it.
		initView();
		return view;
	}

	private void initView() {
		going_shop.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// A click on this button reaches this case and does nothing further.
		case R.id.bt_going_shop:
			break;

		default:
			break;
		}
	}
}
