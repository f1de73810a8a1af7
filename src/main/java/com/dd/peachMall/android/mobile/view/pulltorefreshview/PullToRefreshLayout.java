/*
 * A single touch state machine drives the layout. dispatchTouchEvent turns finger moves into
 * pullDownY or pullUpY, and onLayout shifts the header, content and footer by their difference.
 * Releasing past barHeight moves state from INIT to REFRESHING or LOADING and calls the listener.
 * The finish methods move it to DONE and post the hide runnable, which slides both offsets to zero
 * and returns state to INIT. New pulls are accepted only in INIT.
 */
package com.dd.peachMall.android.mobile.view.pulltorefreshview;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dd.peachMall.android.mobile.R;

/**
 * Holds one Pullable content view (its only child in XML) and builds a header above it and a footer
 * below it. Pulling the content down past the header's height and releasing calls onRefresh; pulling
 * it up past the footer's height calls onLoadMore. refreshFinish/loadmoreFinish/loadAllFinish show
 * the result for a second and slide the header/footer away, after which the next pull works again.
 */
public class PullToRefreshLayout extends RelativeLayout {

	public interface OnRefreshListener {
		void onRefresh(PullToRefreshLayout pullToRefreshLayout);

		void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
	}

	/**
	 * INIT is the only state in which moves pull. REFRESHING and LOADING hold the bar at barHeight
	 * until a finish call, and DONE shows the result until hide ends.
	 */
	private static final int INIT = 0;
	private static final int REFRESHING = 1;
	private static final int LOADING = 2;
	private static final int DONE = 3;

	private int state = INIT;
	private OnRefreshListener mListener;
	private View pullableView;
	private TextView headView, loadmoreView;
	/**
	 * 60 dp in pixels: 180 px at density 3. It is both the bars' height and the pull distance
	 * needed to trigger.
	 */
	private final int barHeight;
	/** How far the content is pulled down (header shown) or up (footer shown), in pixels. */
	private float pullDownY, pullUpY;
	private float lastY;
	private boolean pulling;
	private final Handler handler = new Handler();

	/**
	 * Each run takes barHeight / 6 off both offsets and repeats every 16 ms. A full bar therefore
	 * closes in six steps, about 96 ms. State becomes INIT only after both offsets reach zero,
	 * unless a refresh or load has started meanwhile.
	 */
	private final Runnable hide = new Runnable() {
		@Override
		public void run() {
			float step = barHeight / 6f;
			pullDownY = Math.max(0, pullDownY - step);
			pullUpY = Math.max(0, pullUpY - step);
			requestLayout();
			if (pullDownY > 0 || pullUpY > 0) {
				handler.postDelayed(this, 16);
			} else if (state != REFRESHING && state != LOADING) {
				state = INIT;
			}
		}
	};

	public PullToRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		barHeight = (int) (60 * getResources().getDisplayMetrics().density);
		headView = newBar(context);
		loadmoreView = newBar(context);
	}

	private TextView newBar(Context context) {
		TextView bar = new TextView(context);
		bar.setGravity(Gravity.CENTER);
		bar.setTextColor(0xff666666);
		return bar;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The XML child must be in place before the bars are added, so the content stays child 0.
		// The layout expects exactly one XML child.
		pullableView = getChildAt(0);
		addView(headView, new LayoutParams(LayoutParams.MATCH_PARENT, barHeight));
		addView(loadmoreView, new LayoutParams(LayoutParams.MATCH_PARENT, barHeight));
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		mListener = listener;
	}

	/** @param refreshResult 0 success, 1 failure */
	public void refreshFinish(int refreshResult) {
		headView.setText(refreshResult == 0 ? R.string.refresh_succeed : R.string.refresh_fail);
		finish();
	}

	/** @param refreshResult 0 success, 1 failure */
	public void loadmoreFinish(int refreshResult) {
		loadmoreView.setText(refreshResult == 0 ? R.string.load_succeed : R.string.load_fail);
		finish();
	}

	/** Ends loading with "no more data"; later pulls still call onLoadMore. */
	public void loadAllFinish() {
		loadmoreView.setText(R.string.load_nodata);
		finish();
	}

	/**
	 * Any hide already scheduled is dropped, so the result text always stays a full 1000 ms before
	 * sliding away.
	 */
	private void finish() {
		state = DONE;
		handler.removeCallbacks(hide);
		handler.postDelayed(hide, 1000);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getY();
			pulling = false;
			// A touch in INIT stops a slide-back in progress, so the new pull continues from where
			// the bar is. In DONE the result slide is left alone.
			if (state == INIT) {
				handler.removeCallbacks(hide);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// Halving makes the content follow at half the finger's speed: a 100 px move pulls 50
			// px.
			float dy = (ev.getY() - lastY) / 2;
			lastY = ev.getY();
			// Moves do nothing outside INIT, or when the content does not implement Pullable. Such
			// a layout never pulls at all.
			if (state != INIT || !(pullableView instanceof Pullable)) {
				break;
			}
			Pullable pullable = (Pullable) pullableView;
			// A pull already under way keeps its direction even when the finger reverses; the
			// offset is clamped at 0. A new pull-down starts only from rest with a downward move
			// at the content's top.
			if (pullDownY > 0 || (pullUpY == 0 && dy > 0 && pullable.canPullDown())) {
				pullDownY = Math.max(0, pullDownY + dy);
				headView.setText(pullDownY >= barHeight ? R.string.release_to_refresh : R.string.pull_to_refresh);
			} else if (pullUpY > 0 || (dy < 0 && pullable.canPullUp())) {
				pullUpY = Math.max(0, pullUpY - dy);
				loadmoreView.setText(pullUpY >= barHeight ? R.string.release_to_load : R.string.pullup_to_load);
			} else {
				break;
			}
			pulling = true;
			requestLayout();
			// The content gets a cancel, so it neither scrolls nor takes a click.
			ev.setAction(MotionEvent.ACTION_CANCEL);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Only a gesture that actually pulled can trigger or swallow the release. A plain tap
			// reaches the content unchanged.
			if (pulling) {
				pulling = false;
				if (pullDownY >= barHeight && mListener != null) {
					state = REFRESHING;
					// Snapping to barHeight leaves exactly the header visible while the listener's
					// work runs.
					pullDownY = barHeight;
					headView.setText(R.string.pull_refreshing);
					requestLayout();
					mListener.onRefresh(this);
				} else if (pullUpY >= barHeight && mListener != null) {
					state = LOADING;
					pullUpY = barHeight;
					loadmoreView.setText(R.string.pull_loading);
					requestLayout();
					mListener.onLoadMore(this);
				}
				ev.setAction(MotionEvent.ACTION_CANCEL);
			}
			// A release short of the threshold, or with no listener, leaves state INIT, and the
			// bar slides back from where it was let go.
			if (state == INIT) {
				handler.removeCallbacks(hide);
				handler.post(hide);
			}
			break;
		}
		// Every event is handed on, possibly turned into a cancel. Returning true keeps the whole
		// gesture coming to this layout.
		super.dispatchTouchEvent(ev);
		return true;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		if (pullableView == null) {
			super.onLayout(changed, l, t, r, b);
			return;
		}
		// Only one offset is normally nonzero. With pullDownY 90 and barHeight 180, the header
		// spans -90 to 90 and the content starts at 90.
		int offset = (int) (pullDownY - pullUpY);
		int width = r - l;
		int contentBottom = offset + pullableView.getMeasuredHeight();
		headView.layout(0, offset - barHeight, width, offset);
		pullableView.layout(0, offset, pullableView.getMeasuredWidth(), contentBottom);
		loadmoreView.layout(0, contentBottom, width, contentBottom + barHeight);
	}
}
