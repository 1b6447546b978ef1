/*
 * For AdActivity, turns message 0 into the remaining-time label: holdTime in whole seconds by
 * integer division, so 1999 shows 1, or 0 once holdTime is zero or below.
 */
package com.selnevio.tvframe.activity;

import android.os.Handler;
import android.os.Message;

class AdCountdownHandler extends Handler{
	
	final AdActivity activity;
	
	AdCountdownHandler(AdActivity ad){
		activity = ad;
    }
	
	public void handleMessage(Message msg) {
		if( msg.what == 0){
			
    		if(activity.holdTime>0){

    			activity.adText.setText("广告时间还有"+activity.holdTime/1000+"秒");
    		}else if(activity.holdTime <= 0){
    			activity.adText.setText("广告时间还有0秒");
   
    		}

		}
    	
        super.handleMessage(msg);
    }
}
