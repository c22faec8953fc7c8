/*
 * One Matrix holds the image's place: onSizeChanged fits it, pinches scale it about their focus,
 * one-finger moves translate it, and keepInView corrects it after each change and applies it. zoom
 * keeps pinches between 1 and MAX_ZOOM; lastX and lastY hold the previous one-finger point, NaN
 * meaning none.
 */
package com.example.util;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An image page that shows its image fitted to the view, zooms with a two-finger pinch from that
 * fitted size up to MAX_ZOOM times it, and pans with a drag while zoomed. It tells the pager,
 * through canScrollHorizontally, whether it can still pan in a drag's direction.
 */
public class TouchImageView extends ImageView {
	private static final float MAX_ZOOM = 4f;
	private final Matrix matrix = new Matrix();
	private final float[] values = new float[9];
	private final ScaleGestureDetector scaleDetector;
	/** Zoom over the fitted size; 1 is fitted. */
	private float zoom = 1f;
	private float lastX = Float.NaN, lastY;

	public TouchImageView(Context context) {
		super(context);
		setScaleType(ScaleType.MATRIX);
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				// Clamps the new total zoom, then converts it to a step: at zoom 3.5 a factor of
				// 1.5 gives 5.25, clamped to 4, a step of 4 / 3.5 ≈ 1.14.
				float factor = Math.max(1f, Math.min(MAX_ZOOM, zoom * detector.getScaleFactor())) / zoom;
				zoom *= factor;
				matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
				keepInView();
				return true;
			}
		});
	}

	/** Fits the image, centred, whenever the view gets its size. */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		Drawable d = getDrawable();
		if (d == null || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
			return;
		}
		// For an 800 by 400 image in a 400 by 800 view the scale is 0.5, so it shows 400 by 200,
		// centred 300 px from the top.
		float scale = Math.min((float) w / d.getIntrinsicWidth(), (float) h / d.getIntrinsicHeight());
		matrix.setScale(scale, scale);
		zoom = 1f;
		keepInView();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_POINTER_DOWN:
			// two fingers pinch this page; the pager must not take them for a swipe
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			// Only one-finger moves pan; during a pinch the detector alone moves the image.
			if (event.getPointerCount() == 1 && !Float.isNaN(lastX)) {
				matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
				keepInView();
			}
			break;
		}
		// a finger lifted from a pinch leaves another one whose last place is not known yet
		boolean single = event.getPointerCount() == 1 && event.getActionMasked() != MotionEvent.ACTION_UP;
		lastX = single ? event.getX() : Float.NaN;
		lastY = event.getY();
		return true;
	}

	@Override
	public boolean canScrollHorizontally(int direction) {
		matrix.getValues(values);
		float left = values[Matrix.MTRANS_X];
		float right = getDrawable() == null ? left : left + getDrawable().getIntrinsicWidth() * values[Matrix.MSCALE_X];
		// Half a pixel of slack absorbs float error, so an exactly fitted image reports no room
		// and lets the pager swipe.
		return direction < 0 ? left < -0.5f : right > getWidth() + 0.5f;
	}

	/**
	 * Centres the image on each axis where it is smaller than the view, and elsewhere moves it so
	 * that it leaves no gap at an edge.
	 */
	private void keepInView() {
		Drawable d = getDrawable();
		if (d == null) {
			return;
		}
		matrix.getValues(values);
		// MSCALE_X serves both axes because every scale applied here is uniform.
		float scale = values[Matrix.MSCALE_X];
		float dx = shift(values[Matrix.MTRANS_X], d.getIntrinsicWidth() * scale, getWidth());
		float dy = shift(values[Matrix.MTRANS_Y], d.getIntrinsicHeight() * scale, getHeight());
		matrix.postTranslate(dx, dy);
		setImageMatrix(matrix);
	}

	private static float shift(float start, float size, float view) {
		if (size <= view) {
			return (view - size) / 2 - start;
		}
		// Smaller: view 400, size 200, start 10 gives 90, centring it. Larger: view 400, size 800,
		// start 50 clamps to 0, giving −50; start −500 clamps to −400, giving +100.
		return Math.min(0, Math.max(view - size, start)) - start;
	}
}
