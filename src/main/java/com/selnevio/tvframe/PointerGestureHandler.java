/*
 * Tracks one active pointer across multi-touch so drags follow a single finger. On each event it
 * updates the active pointer id from DOWN, UP, CANCEL and POINTER_UP, resolves that id to an
 * index, then hands the event to the drag logic. That logic reads coordinates through the
 * overridden getters. When the active finger lifts, the other finger takes over and the last point
 * moves to it so the drag continues without a jump.
 */
package com.selnevio.tvframe;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.MotionEvent;

/**
 * Drag gesture handler for supporting multiple pointers
 */
@TargetApi(Build.VERSION_CODES.ECLAIR)
class PointerGestureHandler extends DragGestureHandler {

	/**
	 * Id of the finger being followed; -1 means no gesture is active.
	 */
	private int activePointerId = -1;
	private int activePointerIndex = 0;

	public PointerGestureHandler(Context context) {
		super(context);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			activePointerId = event.getPointerId(0);
			break;

		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			// Event complete
			activePointerId = -1;
			break;
		case MotionEvent.ACTION_POINTER_UP:
			// When active pointer up, look for another
			int pointerIndex = (event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
			if (event.getPointerId(pointerIndex) == activePointerId) {
				// Change active pointer
				final int newPointerIndex = (pointerIndex == 0) ? 1 : 0;
				activePointerId = event.getPointerId(newPointerIndex);
				lastX = event.getX(newPointerIndex);
				lastY = event.getY(newPointerIndex);
			}
			break;
		}

		// Falls back to pointer id 0 when no gesture is active; findPointerIndex gives -1 if the
		// id is absent from this event.
		activePointerIndex = event.findPointerIndex(activePointerId != -1 ? activePointerId : 0);
		return super.onTouchEvent(event);
	}

	@Override
	float getEventX(MotionEvent event) {
		// An invalid index such as -1 makes getX throw, and the catch then uses the first
		// pointer's coordinates.
		try {
			return event.getX(activePointerIndex);
		} catch (Exception e) {
			return event.getX();
		}
	}

	@Override
	float getEventY(MotionEvent event) {
		try {
			return event.getY(activePointerIndex);
		} catch (Exception e) {
			return event.getY();
		}
	}
}
