package com.selnevio.tvframe;

/**
 * Drag deltas are per event; fling velocities are pixels per second, negated.
 */
public interface GestureListener {

	/**
	 * Called on gesture drag
	 */
	public void onDrag(float deltaX, float deltaY);

	/**
	 * Called on gesture fling
	 */
	public void onFling(float x, float y, float velocityX, float velocityY);

	/**
	 * Called on gesture scale
	 */
	public void onScale(float scaleFactor, float focusX, float focusY);
}
