/*
 * Adds pinch detection on top of pointer-tracked dragging. Every event goes first to a
 * ScaleGestureDetector built around a ScaleListener for this handler, then through the same drag
 * and fling path. isInProgress reports the detector's own state.
 */
package com.selnevio.tvframe;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * A gesture handler that supports scaling
 */
@TargetApi(Build.VERSION_CODES.FROYO)
class ScaleGestureHandler extends PointerGestureHandler {

	/**
	 * Field initializers run before the constructor body, so this listener exists when the
	 * detector is built.
	 */
	private final ScaleGestureDetector.OnScaleGestureListener scaleListener = new ScaleListener(this);

	private final ScaleGestureDetector scaleDetector;

	public ScaleGestureHandler(Context context) {
		super(context);
		scaleDetector = new ScaleGestureDetector(context, scaleListener);
	}

	@Override
	public boolean isInProgress() {
		return scaleDetector.isInProgress();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// let scaleDetector inspect all events
		scaleDetector.onTouchEvent(event);

		return super.onTouchEvent(event);
	}
}
