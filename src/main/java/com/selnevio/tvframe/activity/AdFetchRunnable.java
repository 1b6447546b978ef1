package com.selnevio.tvframe.activity;

import android.content.Context;

import com.selnevio.tvframe.albumsync.AdsDownloadThread;
import com.selnevio.tvframe.albumsync.ApiClient;
import com.selnevio.tvframe.albumsync.AppUtils;

import org.json.JSONObject;

class AdFetchRunnable implements Runnable{
	
	final AdActivity activity;
	private final Context context;
	
	AdFetchRunnable(AdActivity ad,Context cxt){
		activity = ad;
		context = cxt;
    }
	
	/**
	 * Runs only while ready and online. Each call clears ready, with or without an
	 * exception, so it runs once.
	 */
	public void run(){
		
		while(activity.ready && AppUtils.isNetworkAvailable(context)){
			
            try { 
            	JSONObject json;
				// adTime is passed as the last argument. A null reply means there is nothing to
				// download.
				json = ApiClient.checkAds(context, activity.dbHelper.getCc(), 1, activity.adTime);
				if(json != null){
					
					new AdsDownloadThread(json,context).start();
	            }
				
				activity.ready = false;
			} catch (Exception e) {
				e.printStackTrace();
				activity.ready = false;
			}
		
		}
	}

}
