/*
 * When the sound finishes, releases that player and moves the handler's guide pager to page index
 * 3.
 */
package com.selnevio.tvframe;

import android.media.MediaPlayer;

class PlayerCompletionListener implements MediaPlayer.OnCompletionListener {
	final GuideHandler handler;
	PlayerCompletionListener(GuideHandler handler){
		this.handler = handler;
	}
	
	@Override
	public void onCompletion(MediaPlayer player) {
		player.release();
		 handler.viewPager.setCurrentItem(3);
	}
}
