/*
 * Turns raw touch events into drag and fling callbacks on the inherited listener. ACTION_DOWN
 * starts a VelocityTracker and records the start point, and ACTION_MOVE reports nothing until
 * movement passes the touch slop, then reports the delta since the last reported point. ACTION_UP
 * turns tracked speed into a fling when it is fast enough. UP and CANCEL both recycle the tracker.
 * Subclasses override getEventX/getEventY to choose which pointer's coordinates feed this logic.
 */
package com.selnevio.tvframe;

import android.content.Context;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

class DragGestureHandler extends GestureHandler {

	final float minFlingVelocity;
	final float touchSlop;
	/**
	 * Becomes true once movement passes touch slop and stays true until the next ACTION_DOWN
	 * resets it.
	 */
	private boolean dragging;
	/**
	 * Point of the last reported drag step; a subclass also resets it when the tracked pointer
	 * changes so the next delta doesn't jump.
	 */
	float lastX;
	float lastY;

	private VelocityTracker velocityTracker;

	public DragGestureHandler(Context context) {
		final ViewConfiguration configuration = ViewConfiguration.get(context);
		minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
		touchSlop = configuration.getScaledTouchSlop();
	}

	@Override
	public boolean isInProgress() {
		// This handler never scales; only the scale subclass reports true.
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Create velocity tracker
			velocityTracker = VelocityTracker.obtain();
			velocityTracker.addMovement(event);

			lastX = getEventX(event);
			lastY = getEventY(event);

			dragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			final float eventX = getEventX(event);
			final float eventY = getEventY(event);
			final float deltaX = eventX - lastX;
			final float deltaY = eventY - lastY;

			// Determine if the drag is large enough to be considered dragging
			if (!dragging) {
				// lastX/lastY stay at the down point until slop is passed, so distance accumulates
				// from there; e.g. deltas 3 and 4 give 5, which starts a drag only if touchSlop is
				// 5 or less.
				dragging = FloatMath.sqrt(deltaX * deltaX + deltaY * deltaY) >= touchSlop;
			}

			// If dragging then handle event
			if (dragging) {
				// The first reported delta includes the whole distance travelled while under the
				// slop.
				listener.onDrag(deltaX, deltaY);
				lastX = eventX;
				lastY = eventY;

				if (velocityTracker != null) {
					velocityTracker.addMovement(event);
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			// If dragging then handle
			if (dragging) {
				if (velocityTracker != null) {
					lastX = getEventX(event);
					lastY = getEventY(event);
					// Add final movement
					velocityTracker.addMovement(event);
					// Velocity is in pixels per second
					velocityTracker.computeCurrentVelocity(1000);
					final float velocityX = velocityTracker.getXVelocity();
					final float velocityY = velocityTracker.getYVelocity();
					// A fling needs only one axis at or above the system minimum, e.g. 900 px/s
					// horizontal with a minimum of 50 qualifies even with no vertical speed.
					if (Math.max(Math.abs(velocityX), Math.abs(velocityY)) >= minFlingVelocity) {
						// The listener gets the release point and the tracker velocities with
						// their signs flipped.
						listener.onFling(lastX, lastY, -velocityX, -velocityY);
					}
				}
			}

			if (velocityTracker != null) {
				velocityTracker.recycle();
				velocityTracker = null;
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			if (velocityTracker != null) {
				velocityTracker.recycle();
				velocityTracker = null;
			}
			break;
		}
		// Every event is consumed, including ACTION_DOWN, so the view keeps receiving the rest of
		// the gesture.
		return true;
	}

	/**
	 * Default reads the first pointer; PointerGestureHandler overrides this to read the active
	 * pointer.
	 */
	float getEventX(MotionEvent event) {
		return event.getX();
	}

	float getEventY(MotionEvent event) {
		return event.getY();
	}
}
