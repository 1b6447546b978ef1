/*
 * After the new-picture sound ends, releases the player and posts message 2 to the pager
 * activity's handler 120000 ms (two minutes) later.
 */
package com.selnevio.tvframe.activity;

import android.media.MediaPlayer;

class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
    final NewPicSoundThread thread;

    PlaybackCompletionListener(NewPicSoundThread thread) {
        this.thread = thread;
    }

    @Override
    public void onCompletion(MediaPlayer player) {
        player.release();
        this.thread.activity.handler.sendEmptyMessageDelayed(2, 120000L);
    }
}
