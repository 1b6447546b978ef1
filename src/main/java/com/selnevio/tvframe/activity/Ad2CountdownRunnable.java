/*
 * Counts activity.holdTime down by 1000 each second on this thread and sends message 0 to
 * activity.handler after every step.
 */
package com.selnevio.tvframe.activity;

class Ad2CountdownRunnable implements Runnable{
	
	final Ad2Activity activity;
	
	Ad2CountdownRunnable(Ad2Activity ad){
		activity = ad;
    }
	
	public void run(){
		// Example: holdTime 2500 becomes 1500, 500, then -500, so three messages are sent before
		// the loop ends.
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
