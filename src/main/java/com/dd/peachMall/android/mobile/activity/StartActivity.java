/*
 * Shows a one-time intro of full-screen images in a JazzyViewPager with a row of dots, then opens
 * LoginActivity. onCreate checks the "remember_start" preference and skips straight to login when
 * it is set. Otherwise initView builds the page views, one dot per page and the adapter, in that
 * order. The enter button on the last page sets the preference so later launches bypass the intro.
 */
package com.dd.peachMall.android.mobile.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dd.peachMall.android.mobile.R;
import com.dd.peachMall.android.mobile.base.BaseActivity;
import com.dd.peachMall.android.mobile.util.DensityUtils;
import com.dd.peachMall.android.mobile.util.ImageUtils;
import com.dd.peachMall.android.mobile.util.SharePreference;
import com.dd.peachMall.android.mobile.util.TDevice;
import com.dd.peachMall.android.mobile.util.UIHelper;
import com.dd.peachMall.android.mobile.view.jazzyLoopViewPager.JazzyViewPager;
import com.dd.peachMall.android.mobile.view.jazzyLoopViewPager.OutlineContainer;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 启动引导页
 */

public class StartActivity extends BaseActivity implements View.OnClickListener,
		ViewPager.OnPageChangeListener {
	private JazzyViewPager mPager;
	private MyPagerAdapter mAdapter;
	private List<View> pagers = new ArrayList<View>();
	private String[] img = new String[] {};

	/**
	 * Starting page, also the first page given to setCurrentItem.
	 */
	private int preIndex = 0;
	private ImageLoader imageLoader;
	private LinearLayout ll_focus_indicator_container;
	/**
	 * Holds the "launchBundle" extra when the launching intent carries one.
	 */
	private Bundle bundle = null;
	private TextView btn_on_app;

	/**
	 * Array order is page order; the last drawable gets the layout with the enter button.
	 */
	private int[] imgDrw = { R.drawable.yd_1, R.drawable.yd_2, R.drawable.yd_3 };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getIntent().getBundleExtra("launchBundle") != null)
			bundle = getIntent().getBundleExtra("launchBundle");
		UIHelper.moveTitleAndFullScreen(this);
		boolean hasStarted = SharePreference.getBooleanData(this,
				"remember_start");
		if (hasStarted) {
			startIntent(this, LoginActivity.class);
			finish();
		} else {
			setContentView(R.layout.start_activity);
			initView();
		}
	}

	private void initView() {
		ll_focus_indicator_container = (LinearLayout) findViewById(R.id.dot_layout);
		mPager = (JazzyViewPager) findViewById(R.id.pager);
		mPager.setTransitionEffect(JazzyViewPager.TransitionEffect.Tablet);
		// Pages must exist before initImgList, which creates one dot per page.
		initPagerList();
		initImgList(pagers);
		mAdapter = new MyPagerAdapter();
		mPager.setAdapter(mAdapter);
		mPager.setOnPageChangeListener(this);
		mPager.setCurrentItem(preIndex);
	}

	private void initPagerList() {
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);

		for (int i = 0; i < imgDrw.length; i++) {
			int resId = imgDrw[i];
			Bitmap bitmap = BitmapFactory.decodeResource(getResources(), resId);
			// Each image is scaled to the screen dimensions before FIT_XY display.
			bitmap = ImageUtils.zoomBitmap(bitmap, TDevice.getScreenHeight(),
					TDevice.getScreenWidth());
			if (i == imgDrw.length - 1) {
				View element = LayoutInflater.from(this).inflate(
						R.layout.layout_tutorial_1, null);
				ImageView img = (ImageView) element.findViewById(R.id.img);
				img.setScaleType(ImageView.ScaleType.FIT_XY);
				img.setImageBitmap(bitmap);
				btn_on_app = (TextView) element.findViewById(R.id.btn_in_app);
				btn_on_app.setOnClickListener(this);
				pagers.add(element);
			} else {
				ImageView img = new ImageView(this);
				img.setLayoutParams(layoutParams);
				img.setScaleType(ImageView.ScaleType.FIT_XY);
				img.setImageBitmap(bitmap);
				pagers.add(img);
			}
		}
	}

	// 显示底部导航指示条
	private void initImgList(List<View> list) {
		ll_focus_indicator_container.removeAllViews();
		for (int i = 0; i < list.size(); i++) {
			ImageView img = new ImageView(this);
			// Dot ids equal their page index.
			img.setId(i);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					DensityUtils.dp2px(this, 12.0F),
					DensityUtils.dp2px(this, 12.0F));
			img.setScaleType(ImageView.ScaleType.FIT_XY);
			img.setLayoutParams(layoutParams);
			img.setPadding(4, 4, 4, 4);
			img.setImageResource(R.drawable.yd_focus_select);
			img.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

				}
			});
			ll_focus_indicator_container.addView(img);
		}
		// Highlights the first dot to match the starting page.
		indicatorChange(ll_focus_indicator_container, 0);
	}

	/**
	 * The dot at position gets yd_focus and every other dot gets yd_focus_select, e.g. position 1
	 * of 3 highlights only the middle dot.
	 */
	private void indicatorChange(LinearLayout indicator, int position) {
		for (int i = 0; i < indicator.getChildCount(); i++) {
			ImageView item = (ImageView) indicator.getChildAt(i);
			if (i == position)
				item.setImageDrawable(getResources().getDrawable(
						R.drawable.yd_focus));
			else
				item.setImageDrawable(getResources().getDrawable(
						R.drawable.yd_focus_select));

		}
	}

	class MyPagerAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return pagers.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// When the page view is an OutlineContainer, its first child is compared with the key
			// object instead of the view itself.
			if (view instanceof OutlineContainer) {
				return ((OutlineContainer) view).getChildAt(0) == object;
			} else {
				return view == object;
			}
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Page views are built once in initPagerList and reused, so they are only attached
			// here, not inflated.
			container.addView(pagers.get(position));
			// Records the page for this position so destroyItem can look it up again through
			// findViewFromObject.
			mPager.setObjectForPosition(pagers.get(position), position);
			return pagers.get(position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(mPager.findViewFromObject(position));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_in_app:
			// The flag is stored before leaving, so the next launch goes straight to login from
			// onCreate.
			SharePreference.setBooleanData(this, "remember_start", true);
			startIntent(this, LoginActivity.class);
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageSelected(int arg0) {
		// Keeps the highlighted dot on the selected page.
		indicatorChange(ll_focus_indicator_container, arg0);
	}

	/**
	 * Starts activityClass from the given context with a plain intent carrying no extras.
	 */
	public static void startIntent(Context context, Class activityClass) {
		Intent intent = new Intent(context, activityClass);
		context.startActivity(intent);
	}

}
