/*
 * Handles album-screen messages. A SHORT_DELAY message opens a randomly numbered album activity,
 * but only while the static isForeground flag is set. Message 3 sets that flag.
 */
package com.selnevio.tvframe.activity;

import android.os.Handler;
import android.os.Message;

import com.selnevio.tvframe.albumsync.TaskScheduler;

/**
 * 相册视图消息处理器
 */
class AlbumHandler extends Handler {
    final AlbumBasedActivity activity;

    AlbumHandler(AlbumBasedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == TaskScheduler.SHORT_DELAY && AlbumBasedActivity.isForeground) {
            // 随机选取1到7之间的序号
            int index = (int) (Math.random() * 7.0) + 1;
            // Math.random() is below 1, so the index never passes 7. For example, 0.99 gives 6.93,
            // which truncates to 6, plus 1 is 7.
            activity.openActivity(index);
        }
        if (msg.what == 3) {
            AlbumBasedActivity.isForeground = true;
        }
    }
}
