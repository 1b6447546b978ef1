/*
 * Polls for a binding code while activity.polling is set. Each round waits 5 seconds, and once a
 * cid is stored it fetches the album code and verification. A non-empty verification sends message
 * 1 to timeoutHandler and clears polling.
 */
package com.selnevio.tvframe.activity;

import com.selnevio.tvframe.albumsync.AlbumCodeManager;

class BindPollThread extends Thread{
	
	final SplashActivity activity; 
	
	BindPollThread(SplashActivity act){
		activity = act;
	}
	
	@Override
	public void run(){
		
		while(activity.polling){
			
			AlbumCodeManager acm = new AlbumCodeManager(activity);
			
            try {
                 Thread.sleep(5000);
            	if(!"".equals(activity.prefs.getCid())){
            		acm.getAlbumCode();
					activity.publicApp.setVerification(acm.fetchVerification());
					
					if(!"".equals(activity.publicApp.getVerification())){
						activity.timeoutHandler.sendEmptyMessage(1);
						activity.polling = false;
					}
					// After a fetch the thread sleeps 20 more seconds, even when polling was just
					// cleared; an exception skips the rest of the round and the loop goes on.
					Thread.sleep(20000);
            	}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}  
	}

}
