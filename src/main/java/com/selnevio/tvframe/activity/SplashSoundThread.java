package com.selnevio.tvframe.activity;

import android.media.MediaPlayer;

import com.selnevio.tvframe.R;

class SplashSoundThread extends Thread {
    final SplashActivity activity;

    SplashSoundThread(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        while (this.activity.waitingForBind) {
            if (this.activity.prefs.isBind()) {
                // 绑定完成后播放提示音
                try {
                    // waitingForBind is cleared only after the player starts. A failure here retries
                    // after the 1.5 s pause.
                    SplashActivity.sharedPlayer = MediaPlayer.create(this.activity.appContext, R.raw.bindcomplete);
                    SplashActivity.sharedPlayer.start();
                    // The completion listener takes over from here. This thread exits once
                    // waitingForBind is false.
                    SplashActivity.sharedPlayer.setOnCompletionListener(new GuideFinishListener(this));
                    this.activity.waitingForBind = false;
                } catch (Exception ex) {
                    ex.getMessage();
                }
                try {
                    Thread.sleep(1500L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
