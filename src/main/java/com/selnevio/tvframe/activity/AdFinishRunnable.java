/*
 * Decides where AdActivity goes when its ad ends. With multiAd set, it reads the rows from
 * queryAdBeforeId for the current adId and keeps the last row's ads_time, hold_time and file name.
 * It then opens Ad2Activity with these values in a bundle, or opens AlbumFirstActivity when that
 * hold time is 0. Without multiAd it opens AlbumFirstActivity directly. Each path finishes the ad
 * screen and applies the fade transition.
 */
package com.selnevio.tvframe.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;

import com.selnevio.tvframe.R;

class AdFinishRunnable implements Runnable{
	
	final AdActivity activity;
	
	AdFinishRunnable(AdActivity ad){
		activity = ad;
    } 
	
	public void run() {
		
		if(activity.multiAd){
			Bundle bundle = new Bundle();
			String name = "";
			int htime = 0;
			int otime = 0;
			Cursor ad = activity.dbHelper.queryAdBeforeId(activity.adId);
			// Each row overwrites the previous values, so only the last row counts; with no rows
			// htime stays 0 and the album path is taken.
			while(ad.moveToNext()){
				otime = ad.getInt(ad
						.getColumnIndex("ads_time"));
				htime = ad.getInt(ad
						.getColumnIndex("hold_time"));
				name = ad.getString(ad
						.getColumnIndex("adfilename"));
				activity.nextHoldTime = htime;
			}
			ad.close();
			if(htime == 0){
				// no hold time: go straight to the album
				Intent intent = new Intent(activity, AlbumFirstActivity.class);
		      	activity.startActivity(intent);
		      	activity.finish();
		      	activity.overridePendingTransition(R.anim.alpha_in,R.anim.alpha_out);
				return; 		
			}
			bundle.putInt("oldtime", otime);
			bundle.putInt("htime", htime);
			bundle.putString("filename", name);
			
			Intent intent = new Intent(activity, Ad2Activity.class);
			intent.putExtras(bundle);
  		    activity.startActivity(intent);
  		    activity.finish();
  		    activity.overridePendingTransition(R.anim.alpha_in,R.anim.alpha_out);
		}else{
			Intent intent = new Intent(activity, AlbumFirstActivity.class);
	      	activity.startActivity(intent);
	      	activity.finish();
		    activity.overridePendingTransition(R.anim.alpha_in,R.anim.alpha_out); 
		}
	}
}
