/*
 * Background countdown for AdActivity that takes 1000 off activity.holdTime each second and sends
 * message 0 to activity.handler until holdTime is no longer positive.
 */
package com.selnevio.tvframe.activity;

class AdCountdownRunnable implements Runnable{
	
	final AdActivity activity;
	
	AdCountdownRunnable(AdActivity ad){
		activity = ad;
    }
	
	public void run(){
		while(activity.holdTime > 0){

			try {
				Thread.sleep(1000);
				activity.holdTime -= 1000;
				activity.handler.sendEmptyMessage(0);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}
