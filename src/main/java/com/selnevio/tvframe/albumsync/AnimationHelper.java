/*
 * Posts a runnable to run on a view's next animation frame, using the API 16 call.
 */
package com.selnevio.tvframe.albumsync;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;

public class AnimationHelper {
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static void postAnimation(View view, Runnable runnable) {
            view.postOnAnimation(runnable);
    }
}
