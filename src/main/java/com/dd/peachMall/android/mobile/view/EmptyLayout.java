/*
 * A cover view driven by setErrorType. One int picks whether the cover shows, whether the spinner
 * or the image shows, and the picture and text for that state. The state is kept per instance for
 * isLoadError and isNodata, and also copied into a static field shared by all instances.
 */
package com.dd.peachMall.android.mobile.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dd.peachMall.android.mobile.R;

/**
 * The loading / error / no-data cover of a screen. It inflates view_error_layout, whose ImageView
 * img_error_layout the screens use as their retry button.
 */
public class EmptyLayout extends FrameLayout {
	/** Request failed. */
	private static final int NETWORK_ERROR = 1;
	/** Request under way. */
	private static final int NETWORK_LOADING = 2;
	/** Nothing to show. */
	private static final int NODATA = 3;
	/** Data shown: the cover is gone. */
	private static final int HIDE_LAYOUT = 4;
	/** Reply unreadable or empty; tap to retry. */
	private static final int NODATA_ENABLE_CLICK = 5;

	/** The state last set on any EmptyLayout. */
	private static int errorState;

	private int mErrorState;
	private ImageView img;
	private ProgressBar animProgress;
	private TextView tv;

	public EmptyLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Inflates into this FrameLayout, so the three lookups below depend on those ids in
		// view_error_layout.
		LayoutInflater.from(context).inflate(R.layout.view_error_layout, this);
		img = (ImageView) findViewById(R.id.img_error_layout);
		animProgress = (ProgressBar) findViewById(R.id.animProgress);
		tv = (TextView) findViewById(R.id.tv_error_layout);
	}

	/**
	 * Any other value leaves the cover visible with the image shown, and the picture and text
	 * unchanged.
	 */
	public void setErrorType(int type) {
		mErrorState = type;
		// The static copy is overwritten by every instance, so with two covers it holds whichever
		// changed last.
		errorState = type;
		setVisibility(type == HIDE_LAYOUT ? View.GONE : View.VISIBLE);
		// Spinner and image exclude each other: loading shows the spinner and the text only.
		animProgress.setVisibility(type == NETWORK_LOADING ? View.VISIBLE : View.GONE);
		img.setVisibility(type == NETWORK_LOADING ? View.GONE : View.VISIBLE);
		switch (type) {
		case NETWORK_ERROR:
			img.setImageResource(R.drawable.page_icon_network);
			tv.setText(R.string.error_view_network_error_click_to_refresh);
			break;
		case NETWORK_LOADING:
			// Loading keeps whatever picture was set before, just hidden.
			tv.setText(R.string.error_view_loading);
			break;
		case NODATA:
			img.setImageResource(R.drawable.page_icon_empty);
			tv.setText(R.string.error_view_no_data);
			break;
		case NODATA_ENABLE_CLICK:
			img.setImageResource(R.drawable.page_icon_empty);
			tv.setText(R.string.error_view_click_to_refresh);
			break;
		}
	}

	/**
	 * Reads this instance's state, not the shared static one.
	 */
	public boolean isLoadError() {
		return mErrorState == NETWORK_ERROR;
	}

	public boolean isNodata() {
		return mErrorState == NODATA || mErrorState == NODATA_ENABLE_CLICK;
	}

	/** The state last set on any EmptyLayout (2 while some screen is loading). */
	public static int getErrorState() {
		return errorState;
	}
}
