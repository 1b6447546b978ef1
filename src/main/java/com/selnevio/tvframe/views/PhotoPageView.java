/*
 * An ImageView that draws its photo through one matrix. Fitting resets the matrix to a centred
 * fit, while drags, pinches and fling steps add to it. Gestures come from the GestureHandler; a
 * fling is run by posting this view as a Runnable once each frame until the scroller stops.
 */
package com.selnevio.tvframe.views;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.selnevio.tvframe.GestureHandler;
import com.selnevio.tvframe.GestureListener;
import com.selnevio.tvframe.albumsync.ScrollerCompat;
import com.selnevio.tvframe.albumsync.ViewUtils;

/**
 * The pager's photo. It starts fitted to the view; drags move it, pinches scale it about their
 * focus and a fling keeps it moving, one step a frame.
 */
public class PhotoPageView extends ImageView implements GestureListener, Runnable {
	private final GestureHandler gestureHandler;
	/**
	 * The only transform in use; fitToView replaces it outright, and each gesture composes onto
	 * what is there.
	 */
	private final Matrix matrix = new Matrix();
	/**
	 * Null until the first fling; each fling makes a new one.
	 */
	private ScrollerCompat scroller;
	/**
	 * Scroller position at the previous step, so each step moves by the difference only.
	 */
	private int lastX, lastY;

	public PhotoPageView(Context context) {
		super(context);
		setScaleType(ScaleType.MATRIX);
		gestureHandler = GestureHandler.create(context, this);
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		fitToView();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		fitToView();
	}

	private void fitToView() {
		Drawable drawable = getDrawable();
		// Before layout the size is 0; onSizeChanged fits again once a real size arrives. Example:
		// a 1000×500 drawable in a 500×500 view scales by 0.5 and sits 125 px down.
		if (drawable == null || getWidth() == 0 || getHeight() == 0) {
			return;
		}
		matrix.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
				new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
		setImageMatrix(matrix);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A new touch stops any running fling, so the finger takes over at once.
		if (event.getAction() == MotionEvent.ACTION_DOWN && scroller != null) {
			scroller.forceFinished(true);
		}
		return gestureHandler.onTouchEvent(event);
	}

	@Override
	public void onDrag(float deltaX, float deltaY) {
		matrix.postTranslate(deltaX, deltaY);
		setImageMatrix(matrix);
	}

	@Override
	public void onScale(float scaleFactor, float focusX, float focusY) {
		matrix.postScale(scaleFactor, scaleFactor, focusX, focusY);
		setImageMatrix(matrix);
	}

	@Override
	public void onFling(float x, float y, float velocityX, float velocityY) {
		// The listener gets the velocities negated; the photo moves the way the finger went.
		scroller = ScrollerCompat.create(getContext());
		lastX = 0;
		lastY = 0;
		// The fling starts at 0,0 and may travel at most one view width or height either way.
		scroller.fling(0, 0, (int) -velocityX, (int) -velocityY, -getWidth(), getWidth(),
				-getHeight(), getHeight(), 0, 0);
		ViewUtils.post(this, this);
	}

	/** One fling step. */
	@Override
	public void run() {
		if (scroller != null && scroller.computeScrollOffset()) {
			// Passes only the movement since the last step, since onDrag adds to the matrix.
			onDrag(scroller.getCurrX() - lastX, scroller.getCurrY() - lastY);
			lastX = scroller.getCurrX();
			lastY = scroller.getCurrY();
			// Posts itself again for the next frame; once computeScrollOffset is false the chain
			// stops.
			ViewUtils.post(this, this);
		}
	}
}
