/*
 * Draws its picture through one Matrix. fitImage resets it to a centred fit whenever the drawable
 * or view size changes, pinches post-scale it about the focus point within 1x–3x, and drags
 * post-translate it while zoomed. After every change fixTrans clamps the translation and records
 * whether the left or right edge is reached. saveScale is the zoom relative to the fit, and
 * origWidth/origHeight the fitted size, so their product is the drawn size.
 */
package com.dd.peachMall.android.mobile.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView showing its picture fitted and centred, zoomed by pinching (up to 3x) and moved by
 * dragging while zoomed. onLeftSide/onRightSide tell GalleryViewPager when the zoomed picture is
 * at an edge, so a swipe there may turn the page.
 */
public class TouchImageView extends ImageView {
	private static final float MIN_SCALE = 1f;
	private static final float MAX_SCALE = 3f;

	public boolean onLeftSide = true, onRightSide = true;

	private final Matrix matrix = new Matrix();
	private final float[] m = new float[9];
	private final PointF last = new PointF();
	private ScaleGestureDetector mScaleDetector;
	private float saveScale = MIN_SCALE;
	/** Size of the picture when fitted (scale 1). */
	private float origWidth, origHeight;

	public TouchImageView(Context context) {
		super(context);
		setScaleType(ScaleType.MATRIX);
		mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				float factor = detector.getScaleFactor();
				// The requested scale is clamped and the applied factor worked out again from it,
				// so at 3x a further pinch of 1.2 gives factor 1 and nothing changes.
				float scale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, saveScale * factor));
				factor = scale / saveScale;
				saveScale = scale;
				// Scaling about the fingers' focus point keeps that point under them; fixTrans may
				// then shift the picture to close a gap.
				matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
				fixTrans();
				return true;
			}
		});
	}

	/** True when not zoomed, so the pager may take every swipe. */
	public boolean pagerCanScroll() {
		// An exact float compare is enough, because fitting and the lower clamp both set exactly
		// MIN_SCALE.
		return saveScale == MIN_SCALE;
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		// ImageView.setImageBitmap goes through here too, so every new picture is fitted again.
		super.setImageDrawable(drawable);
		fitImage();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		fitImage();
	}

	private void fitImage() {
		Drawable d = getDrawable();
		saveScale = MIN_SCALE;
		// saveScale is reset first, so zoom never carries over to a new picture. Without a
		// drawable or before layout there is nothing to fit; onSizeChanged calls again once the
		// view has a size.
		if (d == null || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0 || getWidth() == 0 || getHeight() == 0) {
			return;
		}
		// Fit-inside scale: a 2000×1000 picture in a 1000×1000 view gets min(0.5, 1) = 0.5, is
		// drawn 1000×500, and fixTrans centres it with 250 above.
		float scale = Math.min((float) getWidth() / d.getIntrinsicWidth(), (float) getHeight() / d.getIntrinsicHeight());
		origWidth = d.getIntrinsicWidth() * scale;
		origHeight = d.getIntrinsicHeight() * scale;
		matrix.setScale(scale, scale);
		fixTrans();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The detector sees every event first, so a pinch is tracked even while moves are not used
		// for dragging.
		mScaleDetector.onTouchEvent(event);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			last.set(event.getX(), event.getY());
			break;
		case MotionEvent.ACTION_MOVE:
			// Panning happens only when zoomed and not mid-pinch; at scale 1 the picture stays
			// still.
			if (!mScaleDetector.isInProgress() && saveScale > MIN_SCALE) {
				matrix.postTranslate(event.getX() - last.x, event.getY() - last.y);
				fixTrans();
			}
			// last is updated on every move, even unused ones, so the first drag step after a
			// pinch starts from where the finger is now.
			last.set(event.getX(), event.getY());
			break;
		}
		// Consuming every event, DOWN included, keeps the rest of the gesture coming to this view.
		return true;
	}

	/** Keeps the picture over the view (centred where it is smaller) and updates the side flags. */
	private void fixTrans() {
		matrix.getValues(m);
		// Drawn size comes from the fitted size times the zoom, not from the matrix.
		float width = origWidth * saveScale, height = origHeight * saveScale;
		matrix.postTranslate(fix(m[Matrix.MTRANS_X], getWidth(), width), fix(m[Matrix.MTRANS_Y], getHeight(), height));
		matrix.getValues(m);
		// One pixel of tolerance absorbs float rounding, so an edge reached exactly still counts.
		onLeftSide = m[Matrix.MTRANS_X] >= -1;
		onRightSide = m[Matrix.MTRANS_X] + width <= getWidth() + 1;
		setImageMatrix(matrix);
	}

	/**
	 * Returns the shift to add to trans on one axis. With view 1000 and content 1500: trans 100
	 * returns -100 to close the left gap; trans -700 is below -500 and returns 200; anything from
	 * -500 to 0 returns 0.
	 */
	private static float fix(float trans, float viewSize, float contentSize) {
		if (contentSize <= viewSize) {
			return (viewSize - contentSize) / 2 - trans;
		}
		if (trans > 0) {
			return -trans;
		}
		if (trans < viewSize - contentSize) {
			return viewSize - contentSize - trans;
		}
		return 0;
	}
}
