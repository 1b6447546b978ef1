/*
 * When the prompt sound finishes, releases the player and calls the main activity's scheduleSplash
 * with 0.
 */
package com.selnevio.tvframe.activity;

import android.media.MediaPlayer;

/**
 * 提示音播放完成后的回调处理器
 */
class MainCompletionListener implements MediaPlayer.OnCompletionListener {
    final MainActivity activity;

    MainCompletionListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        mp.release();
        activity.scheduleSplash(0);
    }
}
