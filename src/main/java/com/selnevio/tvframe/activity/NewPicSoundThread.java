/*
 * Plays the new-picture sound through ImagePagerActivity's static mediaPlayer and attaches a
 * completion listener that releases it. Any failure is only printed.
 */
package com.selnevio.tvframe.activity;

import android.media.MediaPlayer;

import com.selnevio.tvframe.R;

/**
 * 播放新图片提示音的线程
 */
class NewPicSoundThread extends Thread {
    final ImagePagerActivity activity;

    NewPicSoundThread(ImagePagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            ImagePagerActivity.mediaPlayer = MediaPlayer.create(activity, R.raw.newpic);
            ImagePagerActivity.mediaPlayer.start();
            ImagePagerActivity.mediaPlayer.setOnCompletionListener(new PlaybackCompletionListener(this));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


}
