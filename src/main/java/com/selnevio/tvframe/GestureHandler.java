/*
 * Chooses a touch handler by platform level: a single-pointer drag handler before Eclair, a
 * multi-pointer drag handler before Froyo, and one that also detects pinch scaling from Froyo on.
 * The factory sets the listener after construction, so handlers made through create report to it.
 */
package com.selnevio.tvframe;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.view.MotionEvent;

@SuppressLint("FloatMath")
public abstract class GestureHandler {

	/**
	 * Receives drag, fling and scale callbacks; set only by create.
	 */
	GestureListener listener;

	public static GestureHandler create(Context context, GestureListener listener) {
		GestureHandler handler;
		final int sdkVersion = Build.VERSION.SDK_INT;
		if (sdkVersion < Build.VERSION_CODES.ECLAIR) {
			handler = new DragGestureHandler(context);
		} else if (sdkVersion < Build.VERSION_CODES.FROYO) {
			handler = new PointerGestureHandler(context);
		} else {
			handler = new ScaleGestureHandler(context);
		}
		handler.listener = listener;
		return handler;
	}

	public abstract boolean onTouchEvent(MotionEvent event);

	/**
	 * Whether a scale is in progress
	 */
	public abstract boolean isInProgress();
}
