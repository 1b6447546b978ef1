/*
 * Lets scrolling code use one API across platform versions: create returns a Scroller-based
 * adapter below API 9 and an OverScroller-based one otherwise.
 */
package com.selnevio.tvframe.albumsync;

import android.content.Context;
import android.os.Build;

public abstract class ScrollerCompat {
    public static ScrollerCompat create(Context context) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD)
            return new ScrollerAdapter(context);

            return new OverScrollerAdapter(context);
    }

    /**
     * overX and overY take effect only with the OverScroller adapter.
     */
    public abstract void fling(int startX, int startY, int velocityX, int velocityY, int minX, int maxX, int minY, int maxY, int overX, int overY);

    public abstract void forceFinished(boolean finished);

    public abstract boolean computeScrollOffset();

    public abstract int getCurrX();

    public abstract int getCurrY();
}
