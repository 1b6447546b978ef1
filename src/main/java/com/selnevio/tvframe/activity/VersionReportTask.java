package com.selnevio.tvframe.activity;

import android.content.Context;

import com.selnevio.tvframe.albumsync.AppUtils;
import com.selnevio.tvframe.albumsync.ApiClient;

/**
 * 异步任务：上报版本号
 */
class VersionReportTask implements Runnable {
    final AlbumBasedActivity activity;
    private final Context context;

    VersionReportTask(AlbumBasedActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public void run() {
        // Nothing is sent while the device id is empty. versionPending is cleared on success and on
        // failure, so the loop ends after one attempt.
        while (activity.versionPending && !activity.database.getCc().equalsIgnoreCase("")) {
            try {
                ApiClient.updateVersion(context, activity.database.getCc(), AppUtils.getVersionCode(context));
                activity.versionPending = false;
            } catch (Exception ex) {
                ex.printStackTrace();
                activity.versionPending = false;
            }
        }
    }
}
