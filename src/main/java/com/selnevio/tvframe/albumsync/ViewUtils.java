/*
 * On API 16 and above the runnable goes to AnimationHelper.postAnimation; older versions post it
 * after 16 ms.
 */
package com.selnevio.tvframe.albumsync;

import android.os.Build;
import android.view.View;

public class ViewUtils {
	public static void post(View v, Runnable r){
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
			AnimationHelper.postAnimation(v, r);
		else
			v.postDelayed(r, 16);
	}
}
