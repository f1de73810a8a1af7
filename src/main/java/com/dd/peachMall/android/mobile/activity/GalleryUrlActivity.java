/*
 * Pages through picture views that another screen has already built, using a GalleryViewPager with
 * a row of dots beneath it that marks the current page. startIntent puts the start position and
 * the tag into the Intent. onCreate uses the tag to pick one of the static listViews, builds one
 * dot per view, and sets the adapter before jumping to the position so the pager has pages to move
 * to. The adapter hands out those same view objects, and each time a page becomes primary it
 * passes that page's image view to the pager.
 */
package com.dd.peachMall.android.mobile.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dd.peachMall.android.mobile.R;
import com.dd.peachMall.android.mobile.view.FileTouchImageView;
import com.dd.peachMall.android.mobile.view.gallery.GalleryViewPager;

import java.util.List;

/**
 * 图片轮播: pages through the picture views a screen prepared in its static listViews, named by
 * tag ("febact" FeelBackActivity, "msgbaty" MessageBoardActivity, "croact"
 * LaunchCrowdfoundActivity), from the given position, with one dot per picture.
 */
public class GalleryUrlActivity extends Activity {
	private GalleryViewPager mPager;
	private LinearLayout mDots;
	private List<View> mViews;

	/**
	 * Opens the gallery on the pictures named by tag, at position. isUrl is not read.
	 */
	public static void startIntent(Context context, int position, String tag, boolean isUrl) {
		Intent intent = new Intent(context, GalleryUrlActivity.class);
		intent.putExtra("position", position);
		intent.putExtra("tag", tag);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gallery_url);
		// Any tag other than the two matched below, null included, falls through to
		// LaunchCrowdfoundActivity.listViews; mViews then refers to that screen's list itself, not
		// a copy.
		String tag = getIntent().getStringExtra("tag");
		if ("febact".equals(tag)) {
			mViews = FeelBackActivity.listViews;
		} else if ("msgbaty".equals(tag)) {
			mViews = MessageBoardActivity.listViews;
		} else {
			mViews = LaunchCrowdfoundActivity.listViews;
		}
		mDots = (LinearLayout) findViewById(R.id.ll_focus_indicator_container);
		for (int i = 0; i < mViews.size(); i++) {
			View dot = new View(this);
			// Each dot is a 16 by 16 pixel square with 6 pixels of margin on either side; only
			// showDot gives it a colour.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(16, 16);
			params.setMargins(6, 0, 6, 0);
			mDots.addView(dot, params);
		}
		mPager = (GalleryViewPager) findViewById(R.id.gallery01);
		mPager.setAdapter(new GalleryAdapter());
		// The listener keeps the dots in step with swipes.
		mPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showDot(position);
			}
		});
		// Defaults to 0 when the extra is missing.
		int position = getIntent().getIntExtra("position", 0);
		mPager.setCurrentItem(position);
		// Called directly because the dots start with no colour, and the listener need not fire
		// for a page that is already current, such as position 0.
		showDot(position);
	}

	/**
	 * Paints the dot at position white and every other dot grey; a position past the last dot
	 * leaves them all grey.
	 */
	private void showDot(int position) {
		for (int i = 0; i < mDots.getChildCount(); i++) {
			mDots.getChildAt(i).setBackgroundColor(i == position ? Color.WHITE : Color.GRAY);
		}
	}

	class GalleryAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return mViews.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Pages are keyed by the views themselves, because instantiateItem returns the very
			// view it adds.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The same View object is added and returned as the page key, so destroyItem can
			// remove it by that key and a page the pager brings back is re-added rather than
			// rebuilt.
			container.addView(mViews.get(position));
			return mViews.get(position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		// GalleryViewPager reads the current page's image on every touch.
		@Override
		public void setPrimaryItem(ViewGroup container, int position, Object object) {
			super.setPrimaryItem(container, position, object);
			// The cast holds only while every view in the list is a FileTouchImageView.
			mPager.mCurrentView = ((FileTouchImageView) object).getImageView();
		}
	}
}
