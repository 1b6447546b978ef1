/*
 * Polls while the activity's started flag is set. Each cycle waits 5 seconds; if a device id
 * exists, it asks AlbumCodeManager for the album code. It then fetches verification when none is
 * stored locally, and stops once the app holds a verification value. Any exception also stops the
 * loop.
 */
package com.selnevio.tvframe.activity;

import com.selnevio.tvframe.albumsync.AlbumCodeManager;

/**
 * 轮询绑定状态的线程
 */
class MainPollThread extends Thread {
    final MainActivity activity;

    MainPollThread(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        while (activity.started) {
            AlbumCodeManager albumCodeManager = new AlbumCodeManager(activity);
            try {
                Thread.sleep(5000L);
                if (!"".equals(activity.prefs.getCc())) {
                    albumCodeManager.getAlbumCode();
                    // 本地尚无绑定信息时，获取验证信息
                    if (activity.prefs.getVerificationCode().equalsIgnoreCase("")) {
                        albumCodeManager.getAlbumCode();
                        activity.publicApp.setVerification(albumCodeManager.fetchVerification());
                    }
                    // 获取到验证信息后停止轮询
                    if (!"".equals(activity.publicApp.getVerification())) {
                        activity.started = false;
                    }
                    // A cycle with a device id therefore takes about 25 seconds. A cycle without
                    // one takes 5.
                    Thread.sleep(20000L);
                }
            } catch (Exception e) {
                activity.started = false;
                e.printStackTrace();
            }

        }
    }
}
