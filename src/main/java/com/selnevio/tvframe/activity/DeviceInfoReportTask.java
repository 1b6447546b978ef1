package com.selnevio.tvframe.activity;

import android.content.Context;

import com.selnevio.tvframe.albumsync.ApiClient;

/**
 * 异步任务：上报设备信息
 */
class DeviceInfoReportTask implements Runnable {
    final AlbumBasedActivity activity;
    private final Context context;

    DeviceInfoReportTask(AlbumBasedActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public void run() {
        // deviceInfoPending is cleared on success and on failure, so a failed report is not retried
        // within this run.
        while (activity.deviceInfoPending) {
            try {
                ApiClient.updateDeviceInfo(context, activity.database.getCc());
                activity.deviceInfoPending = false;
            } catch (Exception ex) {
                ex.printStackTrace();
                activity.deviceInfoPending = false;
            }
        }
    }
}
