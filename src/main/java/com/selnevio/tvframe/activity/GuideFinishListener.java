package com.selnevio.tvframe.activity;

import android.media.MediaPlayer;

class GuideFinishListener implements MediaPlayer.OnCompletionListener{

		final SplashSoundThread owner;
		
		GuideFinishListener(SplashSoundThread owner){
			this.owner = owner;
		}

        /**
         * Releases mp, so mp must not be used afterwards. Then moves to the last page and sets the
         * new-photo mode and in-front flags.
         */
        @Override   
        public void onCompletion(MediaPlayer mp) {

        	mp.release();
        	
            owner.activity.viewPager.setCurrentItem(3);
            owner.activity.publicApp.setNewPicMode(1);
            owner.activity.publicApp.setInFront(true);
            
        }  

}
