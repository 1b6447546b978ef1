package com.selnevio.tvframe.activity;

import android.content.Context;

import com.selnevio.tvframe.albumsync.AppUtils;
import com.selnevio.tvframe.albumsync.ApiClient;

/**
 * 异步任务：上报版本号
 */
class AlbumSaveTask implements Runnable {
    final AlbumBasedActivity activity;
    private final Context context;

    AlbumSaveTask(AlbumBasedActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public void run() {
        // Nothing is sent while the device id is empty. newAlbumFlag is cleared on success and on
        // failure, so the loop ends after one attempt.
        while ((activity).newAlbumFlag && !activity.database.getCc().equalsIgnoreCase("")) {
            try {
                ApiClient.updateVersion(context, activity.database.getCc(), AppUtils.getVersionCode(context));
                (activity).newAlbumFlag = false;
            } catch (Exception ex) {
                ex.printStackTrace();
                (activity).newAlbumFlag = false;
            }
        }
    }
}
