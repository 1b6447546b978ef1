package com.selnevio.tvframe;

import android.view.ScaleGestureDetector;

/**
 * Scale callbacks of ScaleGestureHandler's detector. Each step passes the scale factor and its
 * focus on to the handler's listener.
 */
class ScaleListener implements ScaleGestureDetector.OnScaleGestureListener {
	final GestureHandler handler;

	ScaleListener(GestureHandler handler) {
		this.handler = handler;
	}

	@Override
	public boolean onScale(ScaleGestureDetector detector) {
		handler.listener.onScale(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
		return true;
	}

	@Override
	public boolean onScaleBegin(ScaleGestureDetector detector) {
		return true;
	}

	@Override
	public void onScaleEnd(ScaleGestureDetector detector) {
	}
}
