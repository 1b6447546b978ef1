/*
 * Leaves Ad2Activity for AlbumFirstActivity by starting it and finishing the ad screen, then sets
 * the fade transition, which applies to this switch because it follows both calls.
 */
package com.selnevio.tvframe.activity;

import android.content.Intent;

import com.selnevio.tvframe.R;

class Ad2FinishRunnable implements Runnable{
	
	final Ad2Activity activity;
	
	Ad2FinishRunnable(Ad2Activity ad){
		activity = ad;
    }
	
	public void run() {

		Intent intent = new Intent(activity, AlbumFirstActivity.class);
      	activity.startActivity(intent);
      	activity.finish();
	    activity.overridePendingTransition(R.anim.alpha_in,R.anim.alpha_out);
	}
}
