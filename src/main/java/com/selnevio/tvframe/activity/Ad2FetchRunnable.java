package com.selnevio.tvframe.activity;

import android.content.Context;

import com.selnevio.tvframe.albumsync.AdsDownloadThread;
import com.selnevio.tvframe.albumsync.ApiClient;
import com.selnevio.tvframe.albumsync.AppUtils;

import org.json.JSONObject;

class Ad2FetchRunnable implements Runnable{
	
	final Ad2Activity activity;
	private final Context context;
	
	Ad2FetchRunnable(Ad2Activity ad,Context cxt){
		activity = ad;
		context = cxt;
    }
	
	public void run(){
		
		// Runs only while ready and online. Each call clears ready, with or without an exception,
		// so it runs once.
		while(activity.ready && AppUtils.isNetworkAvailable(context)){
			
            try { 
            	JSONObject json;
				// A null reply means there is nothing to download.
				json = ApiClient.checkAds(context, activity.dbHelper.getCc(), 1, activity.oldTime);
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
