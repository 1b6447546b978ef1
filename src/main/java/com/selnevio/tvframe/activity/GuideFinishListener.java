package com.selnevio.tvframe.activity;

import android.media.MediaPlayer;

class GuideFinishListener implements MediaPlayer.OnCompletionListener{

		final SplashSoundThread owner;
		
		GuideFinishListener(SplashSoundThread owner){
			this.owner = owner;
		}

        /**
         * Releases mp, so mp must not be used afterwards. Then moves to the last page and sets the
         * new-count and loading flags.
         */
        @Override   
        public void onCompletion(MediaPlayer mp) {

        	mp.release();
        	
            owner.activity.viewPager.setCurrentItem(3);
            owner.activity.publicApp.setNewCount(1);
            owner.activity.publicApp.setLoading(true);
            
        }  

}
