/*
 * onCreateView builds the pager and the dot row, so it must run before setData or setWheel.
 * setCycle must come before setData, because setData picks the first page from it. The pager's
 * page events then keep currentPosition on a real page. onPageSelected maps an extra end page to
 * its twin. onPageScrollStateChanged jumps there once scrolling stops. The wheel runnable and the
 * click listeners both read currentPosition.
 */
package com.dd.peachMall.android.mobile.view.pager;

import java.util.ArrayList;
import java.util.List;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dd.peachMall.android.mobile.R;
import com.dd.peachMall.android.mobile.bean.Banner;

/**
 * A banner: pages of images with a dot per image, optionally looping and turning by itself.
 * With cycle on, the views passed to setData carry one extra page at each end: for banners A, B, C
 * the views are C, A, B, C, A; landing on an extra page jumps to the real page it shows.
 */
public class CycleViewPager extends Fragment implements OnPageChangeListener {

	/**
	 * Called with the Banner of the page showing when a page is tapped, its index in the banner
	 * list and the tapped view.
	 */
	public interface ImageCycleViewListener {
		void onImageClick(Banner info, int postion, View imageView);
	}

	/**
	 * Holds the pages in pager order, including the two extra pages when cycle is on, so its size
	 * can be two more than infos.
	 */
	private final List<ImageView> imageViews = new ArrayList<ImageView>();
	private List<Banner> infos;
	private ImageCycleViewListener mImageCycleViewListener;
	private ViewPager viewPager;
	private LinearLayout indicatorLayout;
	/**
	 * Made in onCreateView; setWheel and onDestroyView use it, so both fail with a null handler if
	 * called before onCreateView.
	 */
	private CycleViewPagerHandler handler;
	private boolean isCycle;
	private boolean isWheel;
	/**
	 * True only while the user's finger drags the pager; the wheel skips its turn then but keeps
	 * rescheduling.
	 */
	private boolean isDragging;
	private int time = 5000;
	/**
	 * Always a real page once onPageSelected has run. An extra end page is replaced at once by its
	 * twin here, and the pager follows when it goes idle.
	 */
	private int currentPosition;

	/**
	 * Reposts itself every time milliseconds for as long as isWheel is set and there are pages.
	 * Clearing isWheel or emptying the pages ends the chain at its next run.
	 */
	private final Runnable wheel = new Runnable() {
		@Override
		public void run() {
			if (isWheel && imageViews.size() > 0) {
				if (!isDragging) {
					// The modulo wraps the last page back to 0. In cycle mode with views C, A, B,
					// C, A, the position goes from 3 to 4, the extra A. onPageSelected then maps 4
					// to 1.
					viewPager.setCurrentItem((currentPosition + 1) % imageViews.size(), true);
				}
				handler.postDelayed(this, time);
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.view_cycle_viewpager_contet, container, false);
		viewPager = (ViewPager) view.findViewById(R.id.layout_viewager_content);
		indicatorLayout = (LinearLayout) view.findViewById(R.id.layout_viewpager_indicator);
		viewPager.setOnPageChangeListener(this);
		// The handler is made per view and is the one the wheel posts to, so onDestroyView can
		// cancel exactly those posts.
		handler = new CycleViewPagerHandler(getActivity());
		return view;
	}

	public void setCycle(boolean cycle) {
		isCycle = cycle;
	}

	/**
	 * Dots follow list, pages follow views. In cycle mode, views must be list's views plus the two
	 * end copies, or the dots and the click index drift from the pages. Calling it again replaces
	 * pages, dots and adapter, and starts back at the first real page.
	 */
	public void setData(List<ImageView> views, List<Banner> list, ImageCycleViewListener listener) {
		mImageCycleViewListener = listener;
		infos = list;
		imageViews.clear();
		imageViews.addAll(views);
		indicatorLayout.removeAllViews();
		// Each dot is 8 dp square with a 4 dp gap on each side. At density 2 that is 16 px dots
		// with 8 px margins.
		int size = (int) (8 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < infos.size(); i++) {
			ImageView dot = new ImageView(getActivity());
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
			params.setMargins(size / 2, 0, size / 2, 0);
			indicatorLayout.addView(dot, params);
		}
		// A fresh adapter each time makes the pager drop the views it instantiated from the old
		// list.
		viewPager.setAdapter(new ViewPagerAdapter());
		// In cycle mode, pager position 1 is the first real banner, since position 0 is the copy
		// of the last one.
		currentPosition = isCycle ? 1 : 0;
		viewPager.setCurrentItem(currentPosition, false);
		// Index 0 is right in both modes: currentPosition 1 maps to info 0 with cycle on, and 0
		// maps to 0 with it off.
		setIndicator(0);
	}

	/** Turns to the next page every setTime milliseconds, except while the user drags. */
	public void setWheel(boolean wheel) {
		isWheel = wheel;
		// Removing first means repeated calls never leave two chains running, which would turn the
		// pages twice as fast.
		handler.removeCallbacks(this.wheel);
		if (wheel) {
			handler.postDelayed(this.wheel, time);
		}
	}

	public void setTime(int time) {
		this.time = time;
	}

	public void setIndicatorCenter() {
		indicatorLayout.setGravity(Gravity.CENTER);
	}

	/**
	 * A new oval drawable is set on every dot each time, so only the dot at selected gets
	 * 0xFFFFFFFF. An index out of range leaves every dot in the other color.
	 */
	private void setIndicator(int selected) {
		for (int i = 0; i < indicatorLayout.getChildCount(); i++) {
			GradientDrawable dot = new GradientDrawable();
			dot.setShape(GradientDrawable.OVAL);
			dot.setColor(i == selected ? 0xFFFFFFFF : 0x80808080);
			((ImageView) indicatorLayout.getChildAt(i)).setImageDrawable(dot);
		}
	}

	/** The index in infos of a pager position. */
	private int infoIndex(int position) {
		return isCycle ? position - 1 : position;
	}

	@Override
	public void onPageSelected(int position) {
		currentPosition = position;
		// max is the last pager index. With views C, A, B, C, A it is 4, so position 0 maps to 3
		// (the real C) and position 4 maps to 1 (the real A).
		int max = imageViews.size() - 1;
		if (isCycle && position == 0) {
			currentPosition = max - 1;
		} else if (isCycle && position == max) {
			currentPosition = 1;
		}
		setIndicator(infoIndex(currentPosition));
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		isDragging = state == ViewPager.SCROLL_STATE_DRAGGING;
		// The jump waits for idle so the swipe onto the extra page finishes its animation first.
		// setCurrentItem without smoothScroll then swaps to the identical real page unseen.
		if (state == ViewPager.SCROLL_STATE_IDLE && viewPager.getCurrentItem() != currentPosition) {
			viewPager.setCurrentItem(currentPosition, false);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onDestroyView() {
		// Stops the wheel so it cannot post to the pager after its view is gone.
		handler.removeCallbacks(wheel);
		super.onDestroyView();
	}

	private class ViewPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return imageViews.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The same ImageView objects from imageViews are added to the container and removed
			// again in destroyItem. isViewFromObject can compare identity for that reason.
			final ImageView v = imageViews.get(position);
			v.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Uses currentPosition rather than this view's position, so a tap on an extra
					// page still reports the real banner's index.
					int index = infoIndex(currentPosition);
					mImageCycleViewListener.onImageClick(infos.get(index), index, v);
				}
			});
			container.addView(v);
			return v;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
