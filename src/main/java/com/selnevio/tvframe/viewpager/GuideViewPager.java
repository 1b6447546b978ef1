package com.selnevio.tvframe.viewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.selnevio.tvframe.consts.PublicApp;

public class GuideViewPager extends ViewPager {
	private float lastX = 0.0f;
	private boolean moving = false;
	private PublicApp publicApp;

	public GuideViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GuideViewPager(Context context) {
		super(context);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean result = false;
		publicApp = PublicApp.getInstance();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastX = event.getX();
			moving = false;
			result = super.onTouchEvent(event);
			break;
		case MotionEvent.ACTION_MOVE:
			// moving is true unless this step went right by 20 px or more; e.g. lastX 100 and x
			// 115 gives true, while x 130 gives false.
			if (lastX > (event.getX() - 20))
				moving = true;
			else
				moving = false;
			lastX = event.getX();
		// ACTION_MOVE falls through to here, so each move also passes the gate below. The pager
		// gets the event only on clip state 1, on state 0 with pages left, or when not moving.
		default:
			lastX = event.getX();
			if (publicApp.getClipState() == 1) {
				result = super.onTouchEvent(event);
			} else if (publicApp.getClipState() == 0 && publicApp.getFurthestPage() - publicApp.getPageNumber() > 0) {
				result = super.onTouchEvent(event);
			} else if (!moving) {
				result = super.onTouchEvent(event);
			}
			break;
		}
		return result;
	}

}
