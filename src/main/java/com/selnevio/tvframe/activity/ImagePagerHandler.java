/*
 * Handles image pager messages. LONG_DELAY calls returnToFirstAlbum, and message 2 sets the
 * new-picture state to 1 in app state. The two checks are independent ifs.
 */
package com.selnevio.tvframe.activity;

import android.os.Handler;
import android.os.Message;

import com.selnevio.tvframe.albumsync.TaskScheduler;

/**
 * 图片浏览消息处理器
 */
class ImagePagerHandler extends Handler {
    final ImagePagerActivity activity;

    ImagePagerHandler(ImagePagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == TaskScheduler.LONG_DELAY) {
            activity.returnToFirstAlbum();
        }
        if (message.what == 2) {
            activity.appState.setNewPicState(1);
        }
    }
}
