/*
 * Wraps ViewPager touch interception so an IllegalArgumentException from the base class is logged
 * and treated as not intercepted, leaving the event to child views.
 */
package com.selnevio.tvframe.viewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;

public class SafeViewPager extends ViewPager{

	public SafeViewPager(Context context) {
		super(context);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean intercepted = true;
		try {
			intercepted = super.onInterceptTouchEvent(ev);
		} catch (IllegalArgumentException ex) {
			ex.printStackTrace();
			intercepted = false;
		}
		return intercepted;
	}
	
}
