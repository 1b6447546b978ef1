/*
 * Runnable that asks the server whether new pictures exist for this device and, when it gets a
 * reply, hands that reply to a download thread. It reads the device id from the activity and
 * clears the activity's picsPending flag.
 */
package com.selnevio.tvframe.activity;

import android.content.Context;

import com.selnevio.tvframe.albumsync.ApiClient;
import com.selnevio.tvframe.albumsync.AppUtils;
import com.selnevio.tvframe.albumsync.PicsDownloadThread;

import org.json.JSONObject;

/**
 * 异步任务：获取并下载新图片
 */
class AlbumFetchTask implements Runnable {
    final AlbumBasedActivity activity;
    private final Context context;

    AlbumFetchTask(AlbumBasedActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public void run() {
        // picsPending is cleared whether the check returns data, returns null or throws, so each
        // run makes one attempt.
        while (activity.picsPending) {
            try {
                // The third argument is the MD5 of the device id with "DMXALBUM" appended. A null
                // result starts no download thread.
                JSONObject local = ApiClient.checkNewPic(context, activity.database.getCc(), AppUtils.md5(activity.database.getCc() + "DMXALBUM"), 0);
                // 如果服务器返回的数据不为空，则启动下载线程
                if (local != null) {
                    new PicsDownloadThread(local, context).start();
                }
                activity.picsPending = false;
            } catch (Exception ex) {
                ex.printStackTrace();
                activity.picsPending = false;
            }
        }
    }
}
